/*
 * Passes every emitted list of journal entries, including empty ones, to the list activity to
 * refresh its display.
 */
package com.bs.erp.pos.ui.journal

import com.bs.erp.pos.data.entity.JournalEntryEntity

import kotlinx.coroutines.flow.FlowCollector

class ListEntriesCollector(private val activity: JournalEntryListActivity) : FlowCollector<List<JournalEntryEntity>> {
    override suspend fun emit(value: List<JournalEntryEntity>) {
        activity.updateJournalEntriesDisplay(value)
    }
}
