/*
 * Declares the hook Hilt calls to inject members into CreateJournalEntryActivity.
 */
package com.bs.erp.pos.ui.journal;

public interface CreateJournalEntryActivity_GeneratedInjector {
  void injectCreateJournalEntryActivity(CreateJournalEntryActivity createJournalEntryActivity);
}
