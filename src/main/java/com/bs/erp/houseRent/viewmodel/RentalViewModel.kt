/*
 * Exposes rental-post creation, post listing and dropdown loading to the UI as LiveData, and
 * starts each call in viewModelScope. loading is raised around dropdown and create calls only.
 * loadPosts reports progress by posting ApiResult.Loading into rentalResponse instead. All updates
 * use postValue, so values posted in quick succession may reach observers as only the last one.
 */
package com.bs.erp.houseRent.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.houseRent.commot.model.ApiResult
import com.bs.erp.houseRent.commot.model.DropdownResponse
import com.bs.erp.houseRent.commot.model.RentalAdRequest
import com.bs.erp.houseRent.commot.model.RentalAdResult
import com.bs.erp.houseRent.commot.model.RentalDropDownRequest
import com.bs.erp.houseRent.commot.model.RentalResponse
import com.bs.erp.houseRent.commot.model.RentalSearchFilters
import com.bs.erp.houseRent.usecase.RentalUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RentalViewModel @Inject constructor(
    private val repository: RentalUseCase
) : ViewModel() {

    /**
     * Shared by loadDropdownData and addRentalAd; if both run at once, whichever finishes first
     * posts false while the other is still working.
     */
    private val _loading = MutableLiveData<Boolean>()
    /**
     * Holds both outcomes of addRentalAd, so observers must check the result's success flag rather
     * than treat any value as success.
     */
    private val _success = MutableLiveData<RentalAdResult>()
    val loading: LiveData<Boolean> get() = _loading



    private val _rentalResponse = MutableLiveData<ApiResult<RentalResponse>>()
    val rentalResponse: LiveData<ApiResult<RentalResponse>> get() = _rentalResponse

    val success: LiveData<RentalAdResult> get() = _success
    /**
     * Written only by loadDropdownData; create and listing failures travel through success and
     * rentalResponse instead.
     */
    private val _error = MutableLiveData<String>()
    val error: LiveData<String> get() = _error
    private val _dropdownData = MutableLiveData<DropdownResponse>()
    val dropdownData: LiveData<DropdownResponse> = _dropdownData


    fun loadDropdownData(request: RentalDropDownRequest) {
        viewModelScope.launch {
            _loading.postValue(true)
            try {
                // Loading or any other ApiResult subtype lands in the else branch and is reported
                // as an error, not as data.
                when (val result = repository.getDropdownData(request)) {
                    is ApiResult.Success -> _dropdownData.postValue(result.data)
                    is ApiResult.Error -> _error.postValue(result.message)
                    else -> _error.postValue("Unexpected error")
                }
            } catch (e: Exception) {
                _error.postValue(e.localizedMessage ?: "Failed to load dropdown data")
            } finally {
                // Runs on success and on failure alike, so the spinner state is always cleared.
                _loading.postValue(false)
            }
        }
    }



    fun addRentalAd(ad: RentalAdRequest) {
        viewModelScope.launch {
            _loading.postValue(true)
            try {
                // invoke already turns its own failures into a RentalAdResult, so both paths post
                // into _success.
                val result = repository.invoke(ad)
                _success.postValue(result)
            } catch (e: Exception) {
                val failure = RentalAdResult(false, e.message ?: "Unknown error")
                _success.postValue(failure)
            } finally {
                _loading.postValue(false)
            }
        }
    }

    fun loadPosts(version_code: String,email: String, lat: Double, lon: Double, countryId: Int, filters: RentalSearchFilters) {
        viewModelScope.launch {
            _rentalResponse.postValue(ApiResult.Loading)
            try {
                val result = repository.fetchRentalPosts(version_code,email,lat, lon, countryId, filters)
                _rentalResponse.postValue(result)
            } catch (e: Exception) {
                // Any exception becomes ApiResult.Error, so rentalResponse moves from Loading to
                // either the returned result or an error.
                _rentalResponse.postValue(ApiResult.Error(e.message ?: "Unknown error"))
            }
        }
    }


}
