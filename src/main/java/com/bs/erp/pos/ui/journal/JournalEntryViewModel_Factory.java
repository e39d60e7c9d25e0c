/*
 * Builds JournalEntryViewModel objects for Dagger from a JournalEntryRepository provider and a
 * JournalEntryService provider. The get method takes one value from each and passes them,
 * repository first, to newInstance, which calls the constructor. The create method only wraps the
 * providers in a new factory.
 */
package com.bs.erp.pos.ui.journal;

import com.bs.erp.pos.data.repository.JournalEntryRepository;
import com.bs.erp.pos.data.service.JournalEntryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JournalEntryViewModel_Factory implements Factory<JournalEntryViewModel> {
  private final Provider<JournalEntryRepository> journalEntryRepositoryProvider;

  private final Provider<JournalEntryService> journalEntryServiceProvider;

  public JournalEntryViewModel_Factory(
      Provider<JournalEntryRepository> journalEntryRepositoryProvider,
      Provider<JournalEntryService> journalEntryServiceProvider) {
    this.journalEntryRepositoryProvider = journalEntryRepositoryProvider;
    this.journalEntryServiceProvider = journalEntryServiceProvider;
  }

  @Override
  public JournalEntryViewModel get() {
    // Both providers are asked again on each call, so every call returns a new view model. Whether
    // the repository or service is shared between view models depends on how those providers are
    // bound.
    return newInstance(journalEntryRepositoryProvider.get(), journalEntryServiceProvider.get());
  }

  public static JournalEntryViewModel_Factory create(
      Provider<JournalEntryRepository> journalEntryRepositoryProvider,
      Provider<JournalEntryService> journalEntryServiceProvider) {
    return new JournalEntryViewModel_Factory(journalEntryRepositoryProvider, journalEntryServiceProvider);
  }

  public static JournalEntryViewModel newInstance(JournalEntryRepository journalEntryRepository,
      JournalEntryService journalEntryService) {
    return new JournalEntryViewModel(journalEntryRepository, journalEntryService);
  }
}
