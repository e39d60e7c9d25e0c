/*
 * Declares one method that takes an AccountsReportFragment to inject its fields.
 */
package com.bs.erp.pos.presentation.view;

public interface AccountsReportFragment_GeneratedInjector {
  void injectAccountsReportFragment(AccountsReportFragment accountsReportFragment);
}
