/*
 * Sets the accountsReportService field of an AccountsReportFragment through Dagger's
 * MembersInjector. The constructor keeps a Provider. Each injectMembers call takes one service
 * from that Provider and passes it to the static setter. The setter can also be called on its own
 * with a service built elsewhere.
 */
package com.bs.erp.pos.presentation.view;

import com.bs.erp.pos.service.AccountsReportService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountsReportFragment_MembersInjector implements MembersInjector<AccountsReportFragment> {
  private final Provider<AccountsReportService> accountsReportServiceProvider;

  public AccountsReportFragment_MembersInjector(
      Provider<AccountsReportService> accountsReportServiceProvider) {
    this.accountsReportServiceProvider = accountsReportServiceProvider;
  }

  public static MembersInjector<AccountsReportFragment> create(
      Provider<AccountsReportService> accountsReportServiceProvider) {
    return new AccountsReportFragment_MembersInjector(accountsReportServiceProvider);
  }

  @Override
  public void injectMembers(AccountsReportFragment instance) {
    // get() runs on every call, so whether several fragments share one service depends on how the
    // provider is scoped.
    injectAccountsReportService(instance, accountsReportServiceProvider.get());
  }

  public static void injectAccountsReportService(AccountsReportFragment instance,
      AccountsReportService accountsReportService) {
    // Writes the field directly, so the field must not be private. A null instance throws
    // NullPointerException, and a null service is stored unchanged.
    instance.accountsReportService = accountsReportService;
  }
}
