/*
 * Declares the hook Hilt calls to inject members into JournalEntryListActivity.
 */
package com.bs.erp.pos.ui.journal;

public interface JournalEntryListActivity_GeneratedInjector {
  void injectJournalEntryListActivity(JournalEntryListActivity journalEntryListActivity);
}
