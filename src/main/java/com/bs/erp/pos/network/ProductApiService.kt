/*
 * Declares product operations: a Flow of the full list, suspending updates that return an Int, a
 * delete taking a request object, an insert, and lookups by category or code.
 */
package com.bs.erp.pos.network

import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.model.DeleteProductRequest
import com.bs.erp.pos.model.Product
import java.io.IOException
import kotlinx.coroutines.flow.Flow

interface ProductApiService {
    fun getAllProducts(): Flow<List<Product>>
    @Throws(IOException::class)
    suspend fun updateProduct(product: ProductEntity): Int
    @Throws(IOException::class)
    suspend fun updateById(productId: Long, name: String, price: Double): Int
    suspend fun deleteProduct(product: DeleteProductRequest): Boolean?
    suspend fun insertProduct(product: ProductEntity)
    @Throws(IOException::class)
    suspend fun getProductsByCategory(category: String): List<Product>
    @Throws(IOException::class)
    suspend fun getProductByCode(code: String): Product?
}
