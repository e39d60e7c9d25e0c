/*
 * Defines the Room table row that records a quantity received against the order referenced by
 * poId.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room generates the Long mrrId on insert when it is 0. poId and receivedDate are stored in the
 * snake_case columns po_id and received_date.
 */
@Entity(tableName = "inv_material_receipt")
data class MaterialReceiptEntity(
    @PrimaryKey(autoGenerate = true) val mrrId: Long = 0,
    @ColumnInfo(name = "po_id") val poId: Long,
    @ColumnInfo(name = "received_date") val receivedDate: String,
    val receivedQuantity: Int,
    val notes: String? = null
)
