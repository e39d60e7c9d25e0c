package com.bs.erp.login.view;

/**
 * Injection entry point for {@link LoginActivity2}.
 */
public interface LoginActivity2_GeneratedInjector {
  /**
   * Fills the injected members of the given LoginActivity2.
   */
  void injectLoginActivity2(LoginActivity2 loginActivity2);
}
