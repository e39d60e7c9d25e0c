/*
 * Builds AccountsReportService objects for Dagger from three data access providers: accounts,
 * journal entries and journal entry lines. The get method pulls one value from each provider and
 * hands them to newInstance, which calls the constructor. The create method only stores the
 * providers in a new factory, so nothing is built until get is called.
 */
package com.bs.erp.pos.service;

import com.bs.erp.pos.data.dao.AccountDao;
import com.bs.erp.pos.data.dao.JournalEntryDao;
import com.bs.erp.pos.data.dao.JournalEntryLineDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsReportService_Factory implements Factory<AccountsReportService> {
  private final Provider<AccountDao> accountDaoProvider;

  private final Provider<JournalEntryDao> journalEntryDaoProvider;

  private final Provider<JournalEntryLineDao> journalEntryLineDaoProvider;

  public AccountsReportService_Factory(Provider<AccountDao> accountDaoProvider,
      Provider<JournalEntryDao> journalEntryDaoProvider,
      Provider<JournalEntryLineDao> journalEntryLineDaoProvider) {
    this.accountDaoProvider = accountDaoProvider;
    this.journalEntryDaoProvider = journalEntryDaoProvider;
    this.journalEntryLineDaoProvider = journalEntryLineDaoProvider;
  }

  @Override
  public AccountsReportService get() {
    // The providers are read in constructor order (account, entry, line) on every call, so each
    // call builds a new service. Any scoping or reuse would have to come from whoever calls get.
    return newInstance(accountDaoProvider.get(), journalEntryDaoProvider.get(), journalEntryLineDaoProvider.get());
  }

  public static AccountsReportService_Factory create(Provider<AccountDao> accountDaoProvider,
      Provider<JournalEntryDao> journalEntryDaoProvider,
      Provider<JournalEntryLineDao> journalEntryLineDaoProvider) {
    return new AccountsReportService_Factory(accountDaoProvider, journalEntryDaoProvider, journalEntryLineDaoProvider);
  }

  public static AccountsReportService newInstance(AccountDao accountDao,
      JournalEntryDao journalEntryDao, JournalEntryLineDao journalEntryLineDao) {
    return new AccountsReportService(accountDao, journalEntryDao, journalEntryLineDao);
  }
}
