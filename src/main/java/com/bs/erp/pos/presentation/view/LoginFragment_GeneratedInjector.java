/*
 * Declares one method that takes a LoginFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
