/*
 * Looks up customers by phone or barcode, writes loyalty points, and inserts or removes customer
 * rows.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.CustomerEntity

@Dao
interface CustomerDao {
    @Query("SELECT * FROM customers ORDER BY customerName")
    suspend fun getAllCustomers(): List<CustomerEntity>
    
    /**
     * LIMIT 1 returns one match even when several customers share the phone, and null when none
     * does.
     */
    @Query("SELECT * FROM customers WHERE phone = :phone LIMIT 1")
    suspend fun getCustomerByPhone(phone: String): CustomerEntity?
    
    @Query("SELECT * FROM customers WHERE barcode = :barcode LIMIT 1")
    suspend fun getCustomerByBarcode(barcode: String): CustomerEntity?
    
    @Query("UPDATE customers SET loyaltyPoints = :points WHERE customerId = :customerId")
    suspend fun updateLoyaltyPoints(customerId: Long, points: Double)
    
    /**
     * Removes the row for good, since customers have no soft-delete flag here.
     */
    @Query("DELETE FROM customers WHERE customerId = :customerId")
    suspend fun deleteCustomerById(customerId: Long)

    /**
     * REPLACE overwrites a clashing row and returns the row id that was written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(customer: CustomerEntity): Long
}
