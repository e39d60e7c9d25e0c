/*
 * Passes every emitted list of journal entry lines, including empty lists, straight to the detail
 * activity to redraw its lines.
 */
package com.bs.erp.pos.ui.journal

import com.bs.erp.pos.data.entity.JournalEntryLineEntity

import kotlinx.coroutines.flow.FlowCollector

class LinesDisplayCollector(private val activity: JournalEntryDetailActivity) : FlowCollector<List<JournalEntryLineEntity>> {
    override suspend fun emit(value: List<JournalEntryLineEntity>) {
        activity.updateJournalLinesDisplay(value)
    }
}
