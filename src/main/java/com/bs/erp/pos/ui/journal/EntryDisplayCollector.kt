/*
 * Forwards each non-null journal entry to the detail activity's display. A null emission is
 * ignored, so the previous display stays.
 */
package com.bs.erp.pos.ui.journal

import com.bs.erp.pos.data.entity.JournalEntryEntity

import kotlinx.coroutines.flow.FlowCollector

class EntryDisplayCollector(private val activity: JournalEntryDetailActivity) : FlowCollector<JournalEntryEntity?> {
    override suspend fun emit(value: JournalEntryEntity?) {
        value?.let { activity.updateEntryDisplay(it) }
    }
}
