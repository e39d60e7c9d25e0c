/*
 * Holds the journal screens' state in four StateFlows. The first is uiState. The others are the
 * entry list, the selected entry and that entry's lines. Each public action except
 * createSampleJournalEntryWithType goes through perform. perform launches a coroutine in
 * viewModelScope, sets Loading and then sets the outcome from the action's return value. The load
 * actions replace the whole list. Selecting or changing the status of an entry refreshes the
 * selected entry and its lines together through refreshSelected.
 */
package com.bs.erp.pos.ui.journal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.pos.data.entity.JournalEntryEntity
import com.bs.erp.pos.data.entity.JournalEntryLineEntity
import com.bs.erp.pos.data.model.JournalEntryLine
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.service.JournalEntryService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Backs the journal list, detail and create screens. Each action shows Loading, then Success with
 * its message, or Error; loads end idle.
 */
@HiltViewModel
class JournalEntryViewModel @Inject constructor(
    private val journalEntryRepository: JournalEntryRepository,
    private val journalEntryService: JournalEntryService
) : ViewModel() {

    /**
     * Starts as the default, idle state. perform returns to that same state when an action gives
     * no message.
     */
    private val _uiState = MutableStateFlow(JournalEntryUiState())
    val uiState: StateFlow<JournalEntryUiState> = _uiState.asStateFlow()

    /**
     * Replaced as a whole by each load action, and again after the sample entries are deleted.
     */
    private val _journalEntries = MutableStateFlow<List<JournalEntryEntity>>(emptyList())
    val journalEntries: StateFlow<List<JournalEntryEntity>> = _journalEntries.asStateFlow()

    /**
     * Set together with _journalEntryLines by refreshSelected and cleared together with it by
     * deleteJournalEntry.
     */
    private val _selectedJournalEntry = MutableStateFlow<JournalEntryEntity?>(null)
    val selectedJournalEntry: StateFlow<JournalEntryEntity?> = _selectedJournalEntry.asStateFlow()

    private val _journalEntryLines = MutableStateFlow<List<JournalEntryLineEntity>>(emptyList())
    val journalEntryLines: StateFlow<List<JournalEntryLineEntity>> = _journalEntryLines.asStateFlow()

    /**
     * Returning null makes perform end in the idle state rather than showing a success message.
     */
    fun loadJournalEntries() = perform {
        _journalEntries.value = journalEntryRepository.getAllJournalEntries()
        null
    }

    /**
     * Both dates go to the repository unchanged. Their format is whatever that query expects.
     */
    fun loadJournalEntriesByDateRange(startDate: String, endDate: String) = perform {
        _journalEntries.value = journalEntryRepository.getJournalEntriesByDateRange(startDate, endDate)
        null
    }

    /** "SAMPLE" is the filter for sample data, whatever type the samples carry. */
    fun loadJournalEntriesByType(entryType: String) = perform {
        // Sample data is matched by the repository's own sample query, not by an entry type. Any
        // other value is treated as a real type.
        _journalEntries.value = if (entryType == "SAMPLE") {
            journalEntryRepository.getSampleJournalEntries()
        } else {
            journalEntryRepository.getJournalEntriesByType(entryType)
        }
        null
    }

    /**
     * No message is returned. A null entry from the repository still clears the selection, and the
     * lines are still reloaded for that id.
     */
    fun selectJournalEntry(entryId: Int) = perform {
        refreshSelected(entryId)
        null
    }

    /**
     * Any status other than "DRAFT" reports "Journal entry posted". For example, "PENDING" gives
     * that message too.
     */
    fun createManualJournalEntry(description: String, lines: List<JournalEntryLine>, status: String = "POSTED") = perform {
        journalEntryService.createManualJournalEntry(description, lines, status = status)
        if (status == "DRAFT") "Journal entry saved as draft" else "Journal entry posted"
    }

    /**
     * This call bypasses perform. uiState is not touched and exceptions reach the caller. It
     * returns the id the service gives back.
     */
    suspend fun createSampleJournalEntryWithType(entryType: String, description: String, lines: List<JournalEntryLine>): Long =
        journalEntryService.createSampleJournalEntryWithType(entryType, description, lines)

    /**
     * The list is reloaded unfiltered, so any date or type filter shown before is dropped.
     */
    fun deleteSampleJournalEntries() = perform {
        journalEntryRepository.deleteSampleJournalEntries()
        _journalEntries.value = journalEntryRepository.getAllJournalEntries()
        "Sample journal entries removed"
    }

    /**
     * The message uses the lowercased status. For example, "VOID" gives "Journal entry void".
     */
    fun updateJournalEntryStatus(entryId: Int, status: String) = perform {
        journalEntryRepository.updateJournalEntryStatus(entryId, status)
        refreshSelected(entryId)
        "Journal entry ${status.lowercase()}"
    }

    /**
     * The service returns a Long id that is narrowed to Int for the lookup. When the lookup finds
     * nothing, the id is shown instead. For example, id 42 gives "Journal entry reversed by #42".
     */
    fun reverseJournalEntry(entryId: Int, reason: String) = perform {
        val reversalId = journalEntryService.reverseJournalEntry(entryId, reason)
        val reversal = journalEntryRepository.getJournalEntryById(reversalId.toInt())
        "Journal entry reversed by ${reversal?.entryNumber ?: "#$reversalId"}"
    }

    /**
     * Clears the detail state. The list flow keeps its current contents until the next load.
     */
    fun deleteJournalEntry(entryId: Int) = perform {
        journalEntryRepository.deleteJournalEntry(entryId)
        _selectedJournalEntry.value = null
        _journalEntryLines.value = emptyList()
        "Journal entry deleted"
    }

    /**
     * Resets only when an error is set, so a Loading state in progress is not wiped by a late
     * dismissal.
     */
    fun clearError() {
        if (_uiState.value.error != null) _uiState.value = JournalEntryUiState()
    }

    /**
     * Same guard as clearError, keyed on the success message.
     */
    fun clearSuccessMessage() {
        if (_uiState.value.successMessage != null) _uiState.value = JournalEntryUiState()
    }

    /**
     * Two reads in a row: the entry first, then its lines. Both use the same id.
     */
    private suspend fun refreshSelected(entryId: Int) {
        _selectedJournalEntry.value = journalEntryRepository.getJournalEntryById(entryId)
        _journalEntryLines.value = journalEntryRepository.getJournalEntryLinesByEntryId(entryId)
    }

    /** Runs [action]; a non-null result is the success message. */
    private fun perform(action: suspend () -> String?) {
        // Each call launches its own coroutine. Two actions running at once each write Loading and
        // then their own result, and the last to finish wins.
        viewModelScope.launch {
            // Loading is shown before the action's first suspension.
            _uiState.value = JournalEntryUiState.Loading
            // An exception with no message is shown by its class name. For example,
            // IllegalStateException() gives "IllegalStateException".
            _uiState.value = try {
                action()?.let { JournalEntryUiState.Success(it) } ?: JournalEntryUiState()
            } catch (e: Exception) {
                JournalEntryUiState.Error(e.message ?: e.javaClass.simpleName)
            }
        }
    }
}
