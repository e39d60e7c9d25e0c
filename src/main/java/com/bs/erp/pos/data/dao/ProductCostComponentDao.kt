package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.ProductCostComponentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductCostComponentDao {

    @Query("SELECT * FROM inv_product_cost_components WHERE mrr_id = :mrrId")
    suspend fun getCostComponentsByMrr(mrrId: Long): List<ProductCostComponentEntity>

    @Query("SELECT * FROM inv_product_cost_components WHERE po_id = :poId")
    suspend fun getCostComponentsByPo(poId: Long): List<ProductCostComponentEntity>

    /**
     * There is no is_active filter, so a deactivated component can be the latest. Ties on
     * updated_at give no defined row.
     */
    @Query("""
        SELECT * FROM inv_product_cost_components 
        WHERE product_id = :productId 
        ORDER BY updated_at DESC 
        LIMIT 1
    """)
    suspend fun getLatestCostComponent(productId: Long): ProductCostComponentEntity?

    @Insert
    suspend fun insertAll(costComponents: List<ProductCostComponentEntity>)

    @Update
    suspend fun update(costComponent: ProductCostComponentEntity)

    /**
     * Re-emits on every change to the table, with active rows only and newest created_at first.
     */
    @Query("SELECT * FROM inv_product_cost_components WHERE product_id = :productId AND is_active = 1 ORDER BY created_at DESC")
    fun getCostComponentsByProductFlow(productId: Long): Flow<List<ProductCostComponentEntity>>

    /**
     * Includes deactivated components, unlike the Flow above.
     */
    @Query("SELECT * FROM inv_product_cost_components WHERE product_id = :productId")
    suspend fun getCostComponentsByProduct(productId: Long): List<ProductCostComponentEntity>

    @Insert
    suspend fun insert(costComponent: ProductCostComponentEntity): Long

    /**
     * Hard delete. deactivate keeps the row for history.
     */
    @Query("DELETE FROM inv_product_cost_components WHERE cost_component_id = :id")
    suspend fun deleteById(id: Long)

    @Query("UPDATE inv_product_cost_components SET is_active = 0 WHERE cost_component_id = :id")
    suspend fun deactivate(id: Long)
}
