package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A shop customer, found by phone or by a scanned barcode; loyaltyPoints is the running point
 * balance.
 */
@Entity(tableName = "customers")
data class CustomerEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "customerId") val id: Long = 0,
    val phone: String,
    val email: String?,
    @ColumnInfo(name = "customerName") val name: String?,
    val barcode: String?,
    val companyId: Long,
    val loyaltyPoints: Double = 0.0
) {
    /** A sale's walk-in entry (named "Walking Customer", phone WALKING_<ms>), which customer lists leave out. */
    val isWalkIn: Boolean get() = name == "Walking Customer" || phone.startsWith("WALKING_")
}
