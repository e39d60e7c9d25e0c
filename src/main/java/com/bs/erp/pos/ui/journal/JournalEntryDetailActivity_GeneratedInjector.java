/*
 * Declares the hook Hilt calls to inject members into JournalEntryDetailActivity.
 */
package com.bs.erp.pos.ui.journal;

public interface JournalEntryDetailActivity_GeneratedInjector {
  void injectJournalEntryDetailActivity(JournalEntryDetailActivity journalEntryDetailActivity);
}
