/*
 * Holds the signed-in user's profile and the outcome of profile updates as LiveData, filled by
 * coroutines in viewModelScope that call the injected repository. Each call to loadProfile or
 * updateProfile launches its own coroutine and maps the ApiResult to Success or Error values on
 * the private mutable fields. errorMessage is shared by both operations, so whichever call
 * finishes last sets or clears it.
 */
package com.bs.erp.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.profile.model.ApiResult
import com.bs.erp.profile.model.ProfileupdateRequest
import com.bs.erp.profile.model.User
import com.bs.erp.profile.model.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repository: UserRepository
) : ViewModel() {

    private val _user = MutableLiveData<User?>()
    val user: LiveData<User?> get() = _user

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> get() = _errorMessage

    /**
     * Created with no initial value, so observers receive nothing until the first update
     * completes.
     */
    private val _updateSuccess = MutableLiveData<Boolean>()
    val updateSuccess: LiveData<Boolean> get() = _updateSuccess


    fun loadProfile(version_code: String, email: String, countryId: Int) {
        viewModelScope.launch {
            // ApiResult is matched without an else branch, so only Success and Error are handled
            // here.
            when (val result = repository.fetchProfile(version_code, email, countryId)) {
                is ApiResult.Success -> {
                    _user.value = result.data
                    _errorMessage.value = null
                }
                is ApiResult.Error -> {
                    // A failed load clears any earlier profile, so user is null whenever
                    // errorMessage comes from a load.
                    _user.value = null
                    _errorMessage.value = result.message
                }
            }
        }
    }

    fun updateProfile(updatedUser: ProfileupdateRequest) {
        viewModelScope.launch {
            when (val result = repository.updateProfile(updatedUser)) {
                is ApiResult.Success -> {
                    _updateSuccess.value = true
                    _errorMessage.value = null
                }
                is ApiResult.Error -> {
                    _updateSuccess.value = false
                    _errorMessage.value = result.message
                }
            }
        }
    }
}
