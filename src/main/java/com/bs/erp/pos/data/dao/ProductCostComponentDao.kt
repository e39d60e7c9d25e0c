/*
 * Reads and writes product_cost_components_local, cost components linked to a product and, through
 * mrrId and poId, to an MRR and a purchase order. Reads by MRR, PO and product return every row.
 * Only getCostComponentsByProductFlow filters on isActive. A component can be removed with
 * deleteById or kept and switched off with deactivate.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ProductCostComponentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductCostComponentDao {

    /**
     * Returns every component with this mrrId, active or not, in no set order.
     */
    @Query("SELECT * FROM product_cost_components_local WHERE mrrId = :mrrId")
    suspend fun getCostComponentsByMrr(mrrId: Long): List<ProductCostComponentEntity>

    /**
     * Every component with this poId, including inactive ones.
     */
    @Query("SELECT * FROM product_cost_components_local WHERE poId = :poId")
    suspend fun getCostComponentsByPo(poId: Long): List<ProductCostComponentEntity>

    /**
     * There is no isActive filter, so a deactivated component can be the latest. Ties on
     * costDate give no defined row.
     */
    @Query("""
        SELECT * FROM product_cost_components_local 
        WHERE productId = :productId 
        ORDER BY costDate DESC 
        LIMIT 1
    """)
    suspend fun getLatestCostComponent(productId: Long): ProductCostComponentEntity?

    @Insert
    suspend fun insertAll(costComponents: List<ProductCostComponentEntity>)

    /**
     * The row is matched by primary key and all of its columns are overwritten.
     */
    @Update
    suspend fun update(costComponent: ProductCostComponentEntity)

    /**
     * Re-emits on every change to the table, with active rows only and newest costDate first.
     */
    @Query("SELECT * FROM product_cost_components_local WHERE productId = :productId AND isActive = 1 ORDER BY costDate DESC")
    fun getCostComponentsByProductFlow(productId: Long): Flow<List<ProductCostComponentEntity>>

    /**
     * Unlike the Flow version, this includes inactive rows and has no order.
     */
    @Query("SELECT * FROM product_cost_components_local WHERE productId = :productId")
    suspend fun getCostComponentsByProduct(productId: Long): List<ProductCostComponentEntity>

    /**
     * Default ABORT on conflict. Returns the new rowId.
     */
    @Insert
    suspend fun insert(costComponent: ProductCostComponentEntity): Long

    /**
     * Hard delete. Once removed, the row no longer appears in the MRR, PO or product reads.
     */
    @Query("DELETE FROM product_cost_components_local WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Keeps the row. Only the product Flow stops showing it.
     */
    @Query("UPDATE product_cost_components_local SET isActive = 0 WHERE id = :id")
    suspend fun deactivate(id: Long)
}
