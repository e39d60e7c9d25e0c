/*
 * Read and aggregate queries over stock_report_table, where each row is a product's stock position
 * in one shop. Almost every query comes in two forms: one for a single shopId and one for a list
 * of shopIds through SQL IN. List queries return a Flow that emits again when the table changes.
 * Totals and counts are one-shot suspend calls. The table is refilled with the REPLACE inserts
 * after clearByShopId or clearAll. With an empty shopIds list, the IN filter matches nothing, so
 * lists come back empty and sums come back as 0.0.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.StockReportEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StockReportDao {

    /**
     * Rows are sorted alphabetically by product name.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId
        ORDER BY productName ASC
    """)
    fun getByShopId(shopId: Int): Flow<List<StockReportEntity>>

    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds)
        ORDER BY productName ASC
    """)
    fun getByShopIds(shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Uses <=, so a row at exactly its warning level counts as low. For example, stockQty 5 with
     * warningQty 5 is included. The lowest stock comes first.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId AND stockQty <= warningQty
        ORDER BY stockQty ASC
    """)
    fun getLowStockItems(shopId: Int): Flow<List<StockReportEntity>>

    /**
     * Same rule as getLowStockItems, applied across the given shops.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds) AND stockQty <= warningQty
        ORDER BY stockQty ASC
    """)
    fun getLowStockItemsByShops(shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Matches stockQty equal to 0 only, so a negative quantity is not listed here. Such a row
     * still shows in the low-stock queries whenever it is at or below warningQty.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId AND stockQty = 0
        ORDER BY productName ASC
    """)
    fun getOutOfStockItems(shopId: Int): Flow<List<StockReportEntity>>

    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds) AND stockQty = 0
        ORDER BY productName ASC
    """)
    fun getOutOfStockItemsByShops(shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Ranks by stock value at sale price and keeps 20 rows. For example, 5 units at 20.0 (100.0)
     * rank above 30 units at 3.0 (90.0).
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId
        ORDER BY (stockQty * salePrice) DESC
        LIMIT 20
    """)
    fun getTopValueItems(shopId: Int): Flow<List<StockReportEntity>>

    /**
     * The 20-row limit applies to the combined result, not to each shop.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds)
        ORDER BY (stockQty * salePrice) DESC
        LIMIT 20
    """)
    fun getTopValueItemsByShops(shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Matches a name containing the query anywhere, or a barcode equal to it exactly. SQLite LIKE
     * ignores ASCII case. A % or _ typed by the user acts as a wildcard. An empty query matches
     * every row with a non-null productName.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId
        AND (productName LIKE '%' || :searchQuery || '%'
        OR barcode = :searchQuery)
    """)
    fun searchProducts(searchQuery: String, shopId: Int): Flow<List<StockReportEntity>>

    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds)
        AND (productName LIKE '%' || :searchQuery || '%'
        OR barcode = :searchQuery)
    """)
    fun searchProductsByShops(searchQuery: String, shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Exact, case-sensitive match on the supplier column.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId AND supplier = :supplierName
    """)
    fun getBySupplier(supplierName: String, shopId: Int): Flow<List<StockReportEntity>>

    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds) AND supplier = :supplierName
    """)
    fun getBySupplierAndShops(supplierName: String, shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Exact, case-sensitive match on the category name.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId AND categoryName = :categoryName
    """)
    fun getByCategory(categoryName: String, shopId: Int): Flow<List<StockReportEntity>>

    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds) AND categoryName = :categoryName
    """)
    fun getByCategoryAndShops(categoryName: String, shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * Exact, case-sensitive match on the brand name.
     */
    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId = :shopId AND brandName = :brandName
    """)
    fun getByBrand(brandName: String, shopId: Int): Flow<List<StockReportEntity>>

    @Query("""
        SELECT * FROM stock_report_table
        WHERE shopId IN (:shopIds) AND brandName = :brandName
    """)
    fun getByBrandAndShops(brandName: String, shopIds: List<Int>): Flow<List<StockReportEntity>>

    /**
     * COALESCE turns the NULL that SUM gives for no rows into 0.0. For example, rows of 5×20.0 and
     * 2×10.0 add up to 120.0.
     */
    @Query("""
        SELECT COALESCE(SUM(stockQty * salePrice), 0.0)
        FROM stock_report_table
        WHERE shopId = :shopId
    """)
    suspend fun getTotalInventoryValue(shopId: Int): Double

    @Query("""
        SELECT COALESCE(SUM(stockQty * salePrice), 0.0)
        FROM stock_report_table
        WHERE shopId IN (:shopIds)
    """)
    suspend fun getTotalInventoryValueByShops(shopIds: List<Int>): Double

    /**
     * Same sum as getTotalInventoryValue but with avgCost, so the two totals can be compared for
     * margin.
     */
    @Query("""
        SELECT COALESCE(SUM(stockQty * avgCost), 0.0)
        FROM stock_report_table
        WHERE shopId = :shopId
    """)
    suspend fun getTotalInventoryCost(shopId: Int): Double

    @Query("""
        SELECT COALESCE(SUM(stockQty * avgCost), 0.0)
        FROM stock_report_table
        WHERE shopId IN (:shopIds)
    """)
    suspend fun getTotalInventoryCostByShops(shopIds: List<Int>): Double

    /**
     * DISTINCT counts a product once even when it has several rows, for example under one shop in
     * the list query.
     */
    @Query("""
        SELECT COUNT(DISTINCT productId)
        FROM stock_report_table
        WHERE shopId = :shopId
    """)
    suspend fun getTotalProductCount(shopId: Int): Int

    @Query("""
        SELECT COUNT(DISTINCT productId)
        FROM stock_report_table
        WHERE shopId IN (:shopIds)
    """)
    suspend fun getTotalProductCountByShops(shopIds: List<Int>): Int

    /**
     * COUNT(*) counts rows, so across several shops one product can be counted once per shop.
     */
    @Query("""
        SELECT COUNT(*)
        FROM stock_report_table
        WHERE shopId = :shopId AND stockQty <= warningQty
    """)
    suspend fun getLowStockCount(shopId: Int): Int

    @Query("""
        SELECT COUNT(*)
        FROM stock_report_table
        WHERE shopId IN (:shopIds) AND stockQty <= warningQty
    """)
    suspend fun getLowStockCountByShops(shopIds: List<Int>): Int

    /**
     * REPLACE overwrites a row that clashes on the table's key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(stockReport: StockReportEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(stockReports: List<StockReportEntity>)

    /**
     * Used before reloading one shop's report rows. Other shops stay untouched.
     */
    @Query("DELETE FROM stock_report_table WHERE shopId = :shopId")
    suspend fun clearByShopId(shopId: Int)

    @Query("DELETE FROM stock_report_table")
    suspend fun clearAll()
}
