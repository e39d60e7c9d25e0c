package com.bs.erp.login.view;

/**
 * Injection entry point for {@link LoginActivity}.
 */
public interface LoginActivity_GeneratedInjector {
  /**
   * Fills the injected members of the given LoginActivity.
   */
  void injectLoginActivity(LoginActivity loginActivity);
}
