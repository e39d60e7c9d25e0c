/*
 * Covers pay_payment: inserts, lookups, status changes, report totals and sync bookkeeping. Most
 * filters add is_active = 1. getAllPayments, getPaymentsByDateRange and getPaymentById also return
 * inactive rows, and deletePayment removes a row for good. The report queries group active rows
 * within a date range and alias their columns as paymentType, partyType, partyName and total. Room
 * maps those aliases onto the three summary data classes. Unsynced customer payments are read
 * without suspending and then flagged by client_payment_id.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.bs.erp.pos.data.entity.PaymentEntity

@Dao
interface PaymentDao {

    /**
     * Default ABORT on conflict. Returns the new rowId.
     */
    @Insert
    suspend fun insert(payment: PaymentEntity): Long

    /**
     * Runs in one transaction, so one conflicting row aborts the whole list.
     */
    @Insert
    suspend fun insertAll(payments: List<PaymentEntity>)

    /**
     * Newest payment_date first. Within one date, the CASE maps NULL to 1 and any value to 0, so
     * rows with a reference_no come before rows without one, then ascending by reference_no.
     */
    @Query("SELECT * FROM pay_payment ORDER BY payment_date DESC, CASE WHEN reference_no IS NULL THEN 1 ELSE 0 END ASC, reference_no ASC")
    suspend fun getAllPayments(): List<PaymentEntity>

    /**
     * Orders only by reference_no, with NULLs last, and not by date. Inactive rows are included.
     */
    @Query("SELECT * FROM pay_payment WHERE payment_date BETWEEN :startDate AND :endDate ORDER BY CASE WHEN reference_no IS NULL THEN 1 ELSE 0 END ASC, reference_no ASC")
    suspend fun getPaymentsByDateRange(startDate: String, endDate: String): List<PaymentEntity>

    /**
     * Returns null when no row has that payment_id.
     */
    @Query("SELECT * FROM pay_payment WHERE payment_id = :paymentId")
    suspend fun getPaymentById(paymentId: Int): PaymentEntity?

    @Query("SELECT * FROM pay_payment WHERE party_id = :partyId AND is_active = 1")
    suspend fun getPaymentsByPartyId(partyId: Long): List<PaymentEntity>

    /**
     * Only active rows, in no set order.
     */
    @Query("SELECT * FROM pay_payment WHERE payment_type = :paymentType AND is_active = 1")
    suspend fun getPaymentsByType(paymentType: String): List<PaymentEntity>

    /**
     * Exact match on party_type, active rows only, in no set order.
     */
    @Query("SELECT * FROM pay_payment WHERE party_type = :partyType AND is_active = 1")
    suspend fun getPaymentsByPartyType(partyType: String): List<PaymentEntity>

    /**
     * SUM over no active rows is NULL, so this returns null rather than 0 when the range has no
     * active payments.
     */
    @Query("SELECT SUM(amount) FROM pay_payment WHERE payment_date BETWEEN :startDate AND :endDate AND is_active = 1")
    suspend fun getTotalPaymentsByDateRange(startDate: String, endDate: String): Double?

    @Query("DELETE FROM pay_payment WHERE payment_id = :paymentId")
    suspend fun deletePayment(paymentId: Int)

    // Update payment status
    @Query("UPDATE pay_payment SET status = :status WHERE payment_id = :paymentId")
    suspend fun updatePaymentStatus(paymentId: Int, status: String)

    //payment report methods

    // Total by Payment Type within a Date Range of active payments and group filter
    @Query("""
        SELECT 
            payment_type AS paymentType, 
            SUM(amount) AS total 
        FROM pay_payment 
        WHERE 
            is_active = 1 
            AND payment_date BETWEEN :startDate AND :endDate 
        GROUP BY payment_type 
        ORDER BY total DESC
    """)
    /**
     * One row per distinct payment_type among active payments in the range, with the largest total
     * first.
     */
    suspend fun getPaymentsByTypeAndDateRange(
        startDate: String,
        endDate: String
    ): List<PaymentTypeSummary>

    // Party Type Summary (Customer, Supplier, etc.)
    @Query("""
        SELECT 
            party_type AS partyType, 
            SUM(amount) AS total 
        FROM pay_payment 
        WHERE 
            is_active = 1 
            AND payment_date BETWEEN :startDate AND :endDate 
        GROUP BY party_type 
        ORDER BY total DESC
    """)
    /**
     * One row per distinct party_type, largest total first. Inactive rows are left out before
     * grouping.
     */
    suspend fun getPaymentsByPartyTypeAndDateRange(
        startDate: String,
        endDate: String
    ): List<PaymentPartyTypeSummary>

    // Top Payments by Party Name
    @Query("""
        SELECT 
            party_name AS partyName, 
            SUM(amount) AS total 
        FROM pay_payment 
        WHERE 
            is_active = 1 
            AND payment_date BETWEEN :startDate AND :endDate 
        GROUP BY party_name 
        ORDER BY total DESC 
        LIMIT :limit
    """)
    /**
     * The limit caps the number of groups, not the number of payments. Grouping is by party_name
     * only, so different parties with the same name are summed together. With limit 5, the five
     * largest name totals come back.
     */
    suspend fun getTopPaymentsByParty(
        startDate: String,
        endDate: String,
        limit: Int
    ): List<PaymentPartySummary>

    /**
     * Only rows with party_type 'c' and is_synced = 0. Not suspend, so it blocks the calling
     * thread.
     */
    @Query("SELECT * FROM pay_payment WHERE is_synced = 0 AND party_type = 'c'")
    fun getUnsyncedCustomerPaymentsSync(): List<PaymentEntity>

    /**
     * Matches on client_payment_id. Unknown ids are skipped, and an empty list updates nothing.
     */
    @Query("UPDATE pay_payment SET is_synced = 1 WHERE client_payment_id IN (:clientPaymentIds)")
    fun markSyncedByClientIds(clientPaymentIds: List<String>)
}
