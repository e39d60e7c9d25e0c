package com.bs.erp.pos.data.repository

import android.util.Log
import com.bs.erp.pos.data.dao.JournalEntryDao
import com.bs.erp.pos.data.dao.JournalEntryLineDao
import com.bs.erp.pos.data.entity.JournalEntryEntity
import com.bs.erp.pos.data.entity.JournalEntryLineEntity
import com.bs.erp.pos.data.model.AccountBalance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Groups the journal entry and line DAOs. Lines are tied to their entry by journalEntryId, so the
 * insert and delete methods here handle the entry and its lines together.
 */
@Singleton
class JournalEntryRepository @Inject constructor(
    private val journalEntryDao: JournalEntryDao,
    private val journalEntryLineDao: JournalEntryLineDao
) {

    // Insert operations
    suspend fun insertJournalEntry(journalEntry: JournalEntryEntity): Long {
        // Inserts only the entry header. No lines are written, so use insertJournalEntryWithLines
        // when the entry needs them.
        return journalEntryDao.insert(journalEntry)
    }

    /**
     * Any journalEntryId already set on the lines is ignored and replaced with the new entry's id.
     * Returns that id.
     */
    suspend fun insertJournalEntryWithLines(
        journalEntry: JournalEntryEntity, 
        lines: List<JournalEntryLineEntity>
    ): Long {
        Log.d("JournalRepository", "Inserting entry: ${journalEntry.entryNumber}, Type: ${journalEntry.entryType}")
        // The entry is inserted first because its generated row id is the only source of the
        // lines' foreign key. The Long id is narrowed to Int for the lines.
        val journalEntryId = journalEntryDao.insert(journalEntry)
        
        // Update line entries with the journal entry ID
        val updatedLines = lines.map { it.copy(journalEntryId = journalEntryId.toInt()) }
        // Empty lines still leave the entry inserted, just with no lines.
        journalEntryLineDao.insertAll(updatedLines)
        
        Log.d("JournalRepository", "Successfully inserted entry with ID: $journalEntryId")
        return journalEntryId
    }

    // Query operations
    suspend fun getAllJournalEntries(): List<JournalEntryEntity> {
        return journalEntryDao.getAllJournalEntries()
    }

    fun getAllJournalEntriesFlow(): Flow<List<JournalEntryEntity>> {
        // Return a simple flow that just queries the data once
        return flow {
            // This is a cold flow. Each collector runs one query and gets a single list, and later
            // inserts or deletes are not emitted.
            emit(journalEntryDao.getAllJournalEntries())
        }
    }

    suspend fun getJournalEntryById(entryId: Int): JournalEntryEntity? {
        return journalEntryDao.getJournalEntryById(entryId)
    }

    /**
     * The create methods store transactionDate as yyyy-MM-dd, so the bounds should use the same
     * format.
     */
    suspend fun getJournalEntriesByDateRange(startDate: String, endDate: String): List<JournalEntryEntity> {
        return journalEntryDao.getJournalEntriesByDateRange(startDate, endDate)
    }

    /**
     * The create methods below write the entry types "SALES", "PURCHASE", "PAYMENT" and "EXPENSE".
     */
    suspend fun getJournalEntriesByType(entryType: String): List<JournalEntryEntity> {
        Log.d("JournalRepository", "Querying entries by type: $entryType")
        val entries = journalEntryDao.getJournalEntriesByType(entryType)
        Log.d("JournalRepository", "Found ${entries.size} entries of type: $entryType")
        return entries
    }

    suspend fun getSampleJournalEntries(): List<JournalEntryEntity> {
        Log.d("JournalRepository", "Querying sample entries")
        val entries = journalEntryDao.getSampleJournalEntries()
        Log.d("JournalRepository", "Found ${entries.size} sample entries")
        return entries
    }

    /**
     * The referenceType values written here are "ORDER", "PURCHASE_ORDER", "PAYMENT" and
     * "EXPENSE". Each one is paired with the id of that record.
     */
    suspend fun getJournalEntriesByReference(referenceId: Int, referenceType: String): List<JournalEntryEntity> {
        return journalEntryDao.getJournalEntriesByReference(referenceId, referenceType)
    }

    // Update operations
    suspend fun updateJournalEntryStatus(entryId: Int, status: String) {
        journalEntryDao.updateJournalEntryStatus(entryId, status)
    }

    // Delete operations
    suspend fun deleteJournalEntry(entryId: Int) {
        // Delete associated line entries first
        journalEntryLineDao.deleteJournalEntryLinesByEntryId(entryId)
        // Then delete the journal entry
        journalEntryDao.deleteJournalEntry(entryId)
    }

    suspend fun deleteSampleJournalEntries() {
        Log.d("JournalRepository", "Deleting all sample journal entries")
        // Get all sample entries first to delete their lines
        val sampleEntries = journalEntryDao.getSampleJournalEntries()
        // The sample entries are read before they are deleted because their ids are needed to find
        // their lines. Once the entries are gone, those ids can no longer be looked up.
        sampleEntries.forEach { entry ->
            journalEntryLineDao.deleteJournalEntryLinesByEntryId(entry.id)
        }
        // Then delete the sample entries
        journalEntryDao.deleteSampleJournalEntries()
        Log.d("JournalRepository", "Successfully deleted all sample journal entries")
    }

    // Utility operations
    suspend fun getJournalEntryCountByDate(date: String): Int {
        // The date must be in yyyy-MM-dd form to match the stored transactionDate.
        return journalEntryDao.getJournalEntryCountByDate(date)
    }

    /**
     * The highest TYPE_yyyyMMdd_NNNN sequence among the entries of [date] (yyyy-MM-dd), 0 if none.
     * Unlike the count, it does not fall when an entry of the day is deleted.
     */
    suspend fun getLastEntrySequenceByDate(date: String): Int {
        return journalEntryDao.getEntryNumbersByDate(date).maxOfOrNull { it.substringAfterLast('_').toIntOrNull() ?: 0 } ?: 0
    }

    suspend fun getSampleJournalEntryCountByDate(date: String): Int {
        return journalEntryDao.getSampleJournalEntryCountByDate(date)
    }

    // Journal Entry Lines operations
    suspend fun getJournalEntryLinesByEntryId(journalEntryId: Int): List<JournalEntryLineEntity> {
        return journalEntryLineDao.getJournalEntryLinesByEntryId(journalEntryId)
    }

    suspend fun getJournalEntryLinesByAccountId(accountId: Int): List<JournalEntryLineEntity> {
        return journalEntryLineDao.getJournalEntryLinesByAccountId(accountId)
    }

    suspend fun getTotalDebitByAccountId(accountId: Int): Double {
        return journalEntryLineDao.getTotalDebitByAccountId(accountId) ?: 0.0
    }

    suspend fun getTotalCreditByAccountId(accountId: Int): Double {
        return journalEntryLineDao.getTotalCreditByAccountId(accountId) ?: 0.0
    }

    suspend fun getAccountBalances(): List<AccountBalance> {
        return journalEntryLineDao.getAccountBalances()
    }

    // Business transaction integration
    suspend fun createSalesJournalEntry(
        orderId: Int,
        customerId: Int?,
        totalAmount: Double,
        shopId: Int?,
        createdBy: Int?
    ): Long {
        val entryNumber = generateEntryNumber("SALES")
        // Locale.US keeps the digits ASCII, so stored dates compare and count consistently with
        // generateEntryNumber.
        val transactionDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        // Both totals equal totalAmount and the two lines below carry the same amount on opposite
        // sides, so isBalanced = true holds. If a line amount changes, the totals here must change
        // to match.
        val journalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = transactionDate,
            description = "Sales transaction for Order #$orderId",
            totalDebit = totalAmount,
            totalCredit = totalAmount,
            isBalanced = true, // Debit and credit totals are equal
            entryType = "SALES",
            referenceId = orderId,
            referenceType = "ORDER",
            shopId = shopId,
            createdBy = createdBy
        )
        
        // Create proper debit and credit lines for sales transaction
        val journalLines = listOf(
            // Debit Accounts Receivable (Asset increases)
            JournalEntryLineEntity(
                journalEntryId = 0, // Set on insert
                accountId = 5, // Accounts Receivable
                accountName = "Accounts Receivable",
                accountCode = "AR001",
                debitAmount = totalAmount,
                creditAmount = 0.0,
                description = "Invoice posted to Accounts Receivable",
                lineNumber = 1
            ),
            // Credit Sales Revenue (Revenue increases)
            JournalEntryLineEntity(
                journalEntryId = 0, // Set on insert
                accountId = 2, // Sales Revenue
                accountName = "Sales Revenue",
                accountCode = "REV001",
                debitAmount = 0.0,
                creditAmount = totalAmount,
                description = "Sales revenue recorded",
                lineNumber = 2
            )
        )
        
        // The lines keep journalEntryId = 0 until insertJournalEntryWithLines replaces it with the
        // new entry id.
        return insertJournalEntryWithLines(journalEntry, journalLines)
    }

    /**
     * Records the purchase as bought on credit: Inventory is debited and Accounts Payable
     * credited, and no cash moves here.
     */
    suspend fun createPurchaseJournalEntry(
        purchaseOrderId: Int,
        supplierId: Int?,
        totalAmount: Double,
        shopId: Int?,
        createdBy: Int?
    ): Long {
        val entryNumber = generateEntryNumber("PURCHASE")
        val transactionDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        val journalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = transactionDate,
            description = "Purchase transaction for PO #$purchaseOrderId",
            totalDebit = totalAmount,
            totalCredit = totalAmount,
            isBalanced = true, // Debit and credit totals are equal
            entryType = "PURCHASE",
            referenceId = purchaseOrderId,
            referenceType = "PURCHASE_ORDER",
            shopId = shopId,
            createdBy = createdBy
        )
        
        // Create proper debit and credit lines for purchase transaction
        val journalLines = listOf(
            // Debit Inventory (Asset increases)
            JournalEntryLineEntity(
                journalEntryId = 0, // Set on insert
                accountId = 3, // Inventory
                accountName = "Inventory",
                accountCode = "INV001",
                debitAmount = totalAmount,
                creditAmount = 0.0,
                description = "Inventory purchased",
                lineNumber = 1
            ),
            // Credit Accounts Payable (Liability increases)
            JournalEntryLineEntity(
                journalEntryId = 0, // Set on insert
                accountId = 4, // Accounts Payable
                accountName = "Accounts Payable",
                accountCode = "AP001",
                debitAmount = 0.0,
                creditAmount = totalAmount,
                description = "Amount owed to supplier",
                lineNumber = 2
            )
        )
        
        return insertJournalEntryWithLines(journalEntry, journalLines)
    }

    /**
     * partyType is compared exactly and case-sensitively with "CUSTOMER". Any other value,
     * including "customer", takes the supplier branch.
     */
    suspend fun createPaymentJournalEntry(
        paymentId: Int,
        partyType: String, // "CUSTOMER"; anything else is treated as a supplier
        partyId: Long?,
        amount: Double,
        paymentMethod: String,
        shopId: Int?,
        createdBy: Int?
    ): Long {
        val entryNumber = generateEntryNumber("PAYMENT")
        val transactionDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        // The description embeds partyType as given, for example "Payment to SUPPLIER"; money
        // received from a customer reads "Payment from CUSTOMER".
        val journalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = transactionDate,
            description = if (partyType == "CUSTOMER") "Payment from ${partyType}" else "Payment to ${partyType}",
            totalDebit = amount,
            totalCredit = amount,
            isBalanced = true, // Debit and credit totals are equal
            entryType = "PAYMENT",
            referenceId = paymentId,
            referenceType = "PAYMENT",
            shopId = shopId,
            createdBy = createdBy
        )
        
        // Create proper debit and credit lines for payment transaction
        val journalLines = if (partyType == "CUSTOMER") {
            // Customer payment (Cash in from customer)
            listOf(
                // Debit Cash (Asset increases)
                JournalEntryLineEntity(
                    journalEntryId = 0, // Set on insert
                    accountId = 1, // Cash Account
                    accountName = "Cash Account",
                    accountCode = "CASH001",
                    debitAmount = amount,
                    creditAmount = 0.0,
                    description = "Cash received from customer",
                    lineNumber = 1
                ),
                // Credit Accounts Receivable (Asset decreases - cash received reduces receivables)
                JournalEntryLineEntity(
                    journalEntryId = 0, // Set on insert
                    accountId = 5, // Accounts Receivable
                    accountName = "Accounts Receivable",
                    accountCode = "AR001",
                    debitAmount = 0.0,
                    creditAmount = amount,
                    description = "Customer payment received",
                    lineNumber = 2
                )
            )
        } else {
            // Supplier payment (Cash out to supplier)
            listOf(
                // Debit Accounts Payable (Liability decreases - we reduce what we owe)
                JournalEntryLineEntity(
                    journalEntryId = 0, // Set on insert
                    accountId = 4, // Accounts Payable
                    accountName = "Accounts Payable",
                    accountCode = "AP001",
                    debitAmount = amount,
                    creditAmount = 0.0,
                    description = "Payment made to supplier",
                    lineNumber = 1
                ),
                // Credit Cash (Asset decreases - cash paid out)
                JournalEntryLineEntity(
                    journalEntryId = 0, // Set on insert
                    accountId = 1, // Cash Account
                    accountName = "Cash Account",
                    accountCode = "CASH001",
                    debitAmount = 0.0,
                    creditAmount = amount,
                    description = "Cash paid out",
                    lineNumber = 2
                )
            )
        }
        
        return insertJournalEntryWithLines(journalEntry, journalLines)
    }

    /**
     * The accounts are fixed: Operating Expenses is debited and Cash credited for every expense.
     * expenseType only changes the description text.
     */
    suspend fun createExpenseJournalEntry(
        expenseId: Int,
        expenseType: String,
        amount: Double,
        shopId: Int?,
        createdBy: Int?
    ): Long {
        val entryNumber = generateEntryNumber("EXPENSE")
        val transactionDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        val journalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = transactionDate,
            description = "Expense: $expenseType",
            totalDebit = amount,
            totalCredit = amount,
            isBalanced = true, // Debit and credit totals are equal
            entryType = "EXPENSE",
            referenceId = expenseId,
            referenceType = "EXPENSE",
            shopId = shopId,
            createdBy = createdBy
        )
        
        // Create proper debit and credit lines for expense transaction
        val journalLines = listOf(
            // Debit Expense Account (Expense increases)
            JournalEntryLineEntity(
                journalEntryId = 0, // Set on insert
                accountId = 6, // Operating Expenses
                accountName = "Operating Expenses",
                accountCode = "EXP001",
                debitAmount = amount,
                creditAmount = 0.0,
                description = "Expense recorded: $expenseType",
                lineNumber = 1
            ),
            // Credit Cash (Asset decreases - cash paid out)
            JournalEntryLineEntity(
                journalEntryId = 0, // Set on insert
                accountId = 1, // Cash Account
                accountName = "Cash Account",
                accountCode = "CASH001",
                debitAmount = 0.0,
                creditAmount = amount,
                description = "Cash paid for expense",
                lineNumber = 2
            )
        )
        
        return insertJournalEntryWithLines(journalEntry, journalLines)
    }

    /**
     * Builds TYPE_yyyyMMdd_NNNN. For example, with entries up to 0003 already dated today, a sale gets
     * "SALES_<today>_0004". %04d pads to at least four digits and widens past 9999.
     */
    private suspend fun generateEntryNumber(entryType: String): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val dateStr = dateFormat.format(Date())
        
        // Use the same date format as used in journal entries
        val transactionDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The last sequence is taken only by date, not by entryType, so SALES, PURCHASE, PAYMENT
        // and EXPENSE share one daily sequence. It is read before the new entry is inserted, which
        // is why 1 is added.
        val lastSequence = getLastEntrySequenceByDate(transactionDate)
        
        // Entry 1 of the day becomes "0001" and entry 12 becomes "0012".
        val sequence = String.format(Locale.US, "%04d", lastSequence + 1)
        
        return "${entryType}_${dateStr}_$sequence"
    }
}
