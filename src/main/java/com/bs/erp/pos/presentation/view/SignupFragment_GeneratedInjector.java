/*
 * Declares one method that takes a SignupFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface SignupFragment_GeneratedInjector {
  void injectSignupFragment(SignupFragment signupFragment);
}
