/*
 * Reads and writes inv_material_receipt rows, found by po_id or by received_date. Inserts replace
 * any row with a conflicting key. The per-PO list comes back as a Flow that emits again whenever
 * the table changes.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.MaterialReceiptEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MaterialReceiptDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMaterialReceipt(mrr: MaterialReceiptEntity): Long

    /**
     * If several rows share po_id, the row returned is not fixed because there is no ORDER BY.
     * getMaterialReceiptsForPo returns all of them.
     */
    @Query("SELECT * FROM inv_material_receipt WHERE po_id = :poId")
    suspend fun getMaterialReceiptByPoId(poId: Long): MaterialReceiptEntity?

    @Query("SELECT * FROM inv_material_receipt WHERE po_id = :poId")
    fun getMaterialReceiptsForPo(poId: Long): Flow<List<MaterialReceiptEntity>>


    /**
     * BETWEEN compares text and includes both ends, so stored dates and both bounds must use one
     * format.
     */
    @Query("SELECT * FROM inv_material_receipt WHERE received_date BETWEEN :startDate AND :endDate")
    suspend fun getMaterialReceiptsByDateRange(
        startDate: String,
        endDate: String
    ): List<MaterialReceiptEntity>
}
