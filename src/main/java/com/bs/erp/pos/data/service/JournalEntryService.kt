/*
 * Turns business events and hand-built line lists into double-entry journal entries stored through
 * JournalEntryRepository. The sales, purchase, payment and expense methods copy an entity's fields
 * into a repository call. They run that call on a new IO coroutine and return before it finishes.
 * The suspend methods build a JournalEntryEntity header and numbered JournalEntryLineEntity rows
 * themselves and check that debits equal credits. They pass both to insertJournalEntryWithLines
 * and return its Long. Entry numbers come from per-date figures the repository reports for the
 * dashed yyyy-MM-dd form of today's date.
 */
package com.bs.erp.pos.data.service

import android.util.Log
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.entity.JournalEntryEntity
import com.bs.erp.pos.data.entity.JournalEntryLineEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.data.model.JournalEntryLine
import com.bs.erp.pos.data.repository.JournalEntryRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds only the repository and keeps no state of its own, so each numbering call reads the
 * current per-date figures afresh.
 */
@Singleton
class JournalEntryService @Inject constructor(
    private val journalEntryRepository: JournalEntryRepository
) {
    
    fun createSalesJournalEntry(
        order: OrderMasterEntity,
        shopId: Int? = null,
        createdBy: Int? = null
    ) {
        // A fresh scope per call means nothing here can cancel or await this work. The caller gets
        // no result and no exception.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The order's net payable amount, not a gross figure, becomes the entry total.
                journalEntryRepository.createSalesJournalEntry(
                    orderId = order.id,
                    customerId = order.customerId,
                    totalAmount = order.netPayableAmount,
                    shopId = shopId,
                    createdBy = createdBy
                )
            } catch (e: Exception) {
                // Any failure is only printed, so the calling sale flow continues and no journal
                // entry exists for this order.
                e.printStackTrace()
            }
        }
    }
    
    fun createPurchaseJournalEntry(
        purchaseOrder: PurchaseOrderEntity,
        shopId: Int? = null,
        createdBy: Int? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // supplierId is always null here. The id is poId converted with toInt inside the
                // try, so a failed conversion is caught and printed like any repository error.
                journalEntryRepository.createPurchaseJournalEntry(
                    purchaseOrderId = purchaseOrder.poId.toInt(),
                    supplierId = null,
                    totalAmount = purchaseOrder.pOTotalAmount,
                    shopId = shopId,
                    createdBy = createdBy
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    fun createPaymentJournalEntry(
        payment: PaymentEntity,
        shopId: Int? = null,
        createdBy: Int? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Party type, party id and payment method are passed on unchanged from the
                // payment.
                journalEntryRepository.createPaymentJournalEntry(
                    paymentId = payment.id,
                    partyType = payment.partyType,
                    partyId = payment.partyId,
                    amount = payment.amount,
                    paymentMethod = payment.paymentMethod,
                    shopId = shopId,
                    createdBy = createdBy
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    fun createExpenseJournalEntry(
        expense: ExpenseEntity,
        shopId: Int? = null,
        createdBy: Int? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Same fire-and-forget pattern as the other event methods, keyed by the expense id
                // and type.
                journalEntryRepository.createExpenseJournalEntry(
                    expenseId = expense.id,
                    expenseType = expense.expenseType,
                    amount = expense.amount,
                    shopId = shopId,
                    createdBy = createdBy
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Fixes entryType to MANUAL and forwards everything else, including the default POSTED status.
     */
    suspend fun createManualJournalEntry(
        description: String,
        lines: List<JournalEntryLine>,
        shopId: Int? = null,
        createdBy: Int? = null,
        status: String = "POSTED"
    ): Long {
        return createJournalEntryWithType("MANUAL", description, lines, shopId, createdBy, status)
    }
    
    /**
     * Throws IllegalArgumentException before any insert if the lines do not balance. The entry
     * number is still fetched first, so even a rejected call queries the repository.
     */
    suspend fun createJournalEntryWithType(
        entryType: String,
        description: String,
        lines: List<JournalEntryLine>,
        shopId: Int? = null,
        createdBy: Int? = null,
        status: String = "POSTED"
    ): Long {
        // The number is today's highest sequence plus one, padded to four digits. With _0003 the
        // highest today it ends in _0004. Past 9999 the sequence simply grows wider.
        val entryNumber = generateManualEntryNumber()
        // This must use the same yyyy-MM-dd format as the date passed to the sequence query, or
        // entries would not be counted toward today's sequence. Locale.US keeps the digits ASCII.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        // Validate debit = credit
        val totalDebit = lines.sumOf { it.debitAmount }
        val totalCredit = lines.sumOf { it.creditAmount }
        
        // The totals are Doubles, so a tolerance replaces exact equality. Debits 100.0 against
        // credits 99.5 differ by 0.5 and throw, while 100.0 against 99.996 differ by 0.004 and
        // pass. An empty list sums to 0 on both sides and passes.
        if (kotlin.math.abs(totalDebit - totalCredit) >= 0.01) {
            throw IllegalArgumentException("Journal entry must be balanced (debit = credit)")
        }
        
        // isBalanced can be set to true outright because the check above has passed. isManual is
        // true even when entryType is something other than MANUAL.
        val journalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = currentDate,
            description = description,
            totalDebit = totalDebit,
            totalCredit = totalCredit,
            isBalanced = true,
            isManual = true,
            entryType = entryType,
            shopId = shopId,
            createdBy = createdBy,
            status = status
        )
        
        Log.d("JournalService", "Creating journal entry: $entryNumber, Type: $entryType, Status: $status")
        
        // Lines are numbered from 1 in list order, so three lines become 1, 2 and 3. Each keeps
        // journalEntryId 0 and travels with the header into insertJournalEntryWithLines.
        val journalLines = lines.mapIndexed { index, line ->
            JournalEntryLineEntity(
                journalEntryId = 0,
                accountId = line.accountId,
                accountName = line.accountName,
                accountCode = line.accountCode,
                debitAmount = line.debitAmount,
                creditAmount = line.creditAmount,
                description = line.description,
                lineNumber = index + 1
            )
        }
        
        return journalEntryRepository.insertJournalEntryWithLines(journalEntry, journalLines)
    }
    
    /**
     * Posts a mirror image of a stored entry: the same accounts, each debit and credit swapped, so
     * the two entries together net to zero on every account. Throws IllegalArgumentException when
     * the id is not found.
     */
    suspend fun reverseJournalEntry(
        originalEntryId: Int,
        reason: String,
        shopId: Int? = null,
        createdBy: Int? = null
    ): Long {
        val originalEntry = journalEntryRepository.getJournalEntryById(originalEntryId)
            ?: throw IllegalArgumentException("Journal entry not found")
        
        // If the original has no lines, the reversal is inserted as a header with an empty line
        // list.
        val originalLines = journalEntryRepository.getJournalEntryLinesByEntryId(originalEntryId)
        
        // Reversals draw from the same MANUAL numbering sequence as manual entries, although their
        // entryType is ADJUSTMENT. referenceId and referenceType link them back to the original.
        val entryNumber = generateManualEntryNumber()
        // isBalanced is copied from the original rather than recomputed, and the header totals are
        // simply the original totals swapped.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        // Create reversal journal entry
        val reversalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = currentDate,
            description = "Reversal of ${originalEntry.entryNumber}: $reason",
            totalDebit = originalEntry.totalCredit, // Reverse the amounts
            totalCredit = originalEntry.totalDebit, // Reverse the amounts
            isBalanced = originalEntry.isBalanced,
            isManual = true,
            entryType = "ADJUSTMENT",
            referenceId = originalEntryId,
            referenceType = "REVERSAL",
            shopId = shopId,
            createdBy = createdBy
        )
        
        // Create reversal lines (reverse debit and credit)
        val reversalLines = originalLines.map { originalLine ->
            JournalEntryLineEntity(
                journalEntryId = 0,
                accountId = originalLine.accountId,
                accountName = originalLine.accountName,
                accountCode = originalLine.accountCode,
                debitAmount = originalLine.creditAmount, // Reverse the amounts
                creditAmount = originalLine.debitAmount, // Reverse the amounts
                description = "Reversal: ${originalLine.description}",
                lineNumber = originalLine.lineNumber
            )
        }
        
        // Reversal lines keep the original lineNumber values instead of being renumbered from 1.
        return journalEntryRepository.insertJournalEntryWithLines(reversalEntry, reversalLines)
    }
    
    /**
     * Builds two renderings of today: compact yyyyMMdd for the number text and dashed yyyy-MM-dd
     * for the sequence query.
     */
    private suspend fun generateManualEntryNumber(): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val datePart = dateFormat.format(Date())
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val lastSequence = journalEntryRepository.getLastEntrySequenceByDate(currentDate)
        
        // Zero-padding gives 0004 for a last sequence of 3.
        val sequence = String.format(Locale.US, "%04d", lastSequence + 1)
        
        return "MANUAL_${datePart}_${sequence}"
    }
    
    /**
     * Unlike the manual helper, this uses the count of sample entries for the date, not the
     * highest sequence, and embeds entryType in the number. With two sample entries already today
     * and type SALES, the number ends SALES_, then the date, then _0003.
     */
    private suspend fun generateSampleEntryNumber(entryType: String): String {
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val datePart = dateFormat.format(Date())
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val entryCount = journalEntryRepository.getSampleJournalEntryCountByDate(currentDate)
        
        val sequence = String.format(Locale.US, "%04d", entryCount + 1)
        
        return "SAMPLE_${entryType}_${datePart}_${sequence}"
    }
    
    suspend fun createSampleJournalEntryWithType(
        entryType: String,
        description: String,
        lines: List<JournalEntryLine>,
        shopId: Int? = null,
        createdBy: Int? = null,
        status: String = "POSTED"
    ): Long {
        // Same balance check and line numbering as createJournalEntryWithType, differing only in
        // the sample numbering and the isSampleData flag the sample queries select on.
        val entryNumber = generateSampleEntryNumber(entryType)
        // The dashed date must match the one generateSampleEntryNumber queries with, or new sample
        // entries would not be counted toward today.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        
        // Validate debit = credit
        val totalDebit = lines.sumOf { it.debitAmount }
        val totalCredit = lines.sumOf { it.creditAmount }
        
        // Same 0.01 tolerance as the non-sample path, so a list accepted here is also accepted by
        // createJournalEntryWithType.
        if (kotlin.math.abs(totalDebit - totalCredit) >= 0.01) {
            throw IllegalArgumentException("Journal entry must be balanced (debit = credit)")
        }
        
        val journalEntry = JournalEntryEntity(
            entryNumber = entryNumber,
            entryDate = currentDate,
            description = description,
            totalDebit = totalDebit,
            totalCredit = totalCredit,
            isBalanced = true,
            isManual = true,
            isSampleData = true,
            entryType = entryType,
            shopId = shopId,
            createdBy = createdBy,
            status = status
        )
        
        Log.d("JournalService", "Creating sample journal entry: $entryNumber, Type: $entryType, Status: $status")
        
        val journalLines = lines.mapIndexed { index, line ->
            JournalEntryLineEntity(
                journalEntryId = 0,
                accountId = line.accountId,
                accountName = line.accountName,
                accountCode = line.accountCode,
                debitAmount = line.debitAmount,
                creditAmount = line.creditAmount,
                description = line.description,
                lineNumber = index + 1
            )
        }
        
        // Returns whatever Long insertJournalEntryWithLines yields for the sample header and its
        // lines.
        return journalEntryRepository.insertJournalEntryWithLines(journalEntry, journalLines)
    }
}
