/*
 * Declares one entry point, injectSignUpActivity, that takes the SignUpActivity to be injected.
 */
package com.bs.erp.signup.presentation.view;

public interface SignUpActivity_GeneratedInjector {
  void injectSignUpActivity(SignUpActivity signUpActivity);
}
