/*
 * Runs sign-up in the view model's coroutine scope and publishes each step as a SignupState
 * through a read-only StateFlow: Loading first, then Success or Error depending on the result.
 */
package com.bs.erp.signup.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.signup.data.model.SignupRequest
import com.bs.erp.signup.data.model.SignupState
import com.bs.erp.signup.domain.usecase.SignupUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SignupViewModel @Inject constructor(
    private val signupUseCase: SignupUseCase
) : ViewModel() {

    /**
     * Starts at Idle so observers have a value before any signup call.
     */
    private val _signupState = MutableStateFlow<SignupState>(SignupState.Idle)
    val signupState: StateFlow<SignupState> = _signupState

    fun signup(signUpRequest: SignupRequest) {
        viewModelScope.launch {
            _signupState.value = SignupState.Loading

            try {
                val result = signupUseCase.invoke(signUpRequest)
                // A result whose success flag is false becomes Error carrying the result's
                // message.
                _signupState.value = if (result.success) {
                    SignupState.Success(
                        result.userId,
                        result.token,
                        result.message
                    )
                } else {
                    SignupState.Error(result.message)
                }
            } catch (e: Exception) {
                // A thrown exception with a null message falls back to a fixed text.
                _signupState.value = SignupState.Error(e.message ?: "Unknown error occurred")
            }
        }
    }

}
