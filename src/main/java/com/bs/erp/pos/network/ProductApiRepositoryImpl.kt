/*
 * Serves products from a local DAO and sends delete requests to a remote endpoint, behind the
 * ProductApiService interface. Local reads map stored entities to domain Product objects, while
 * local writes pass entities straight to the DAO. Each local call except the flow wraps any thrown
 * exception in an IOException that keeps the original as its cause. Deletion posts the request
 * first and then removes the local row in almost every outcome, returning true only when the
 * server confirms.
 */
package com.bs.erp.pos.network

import android.util.Log
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.toDomain
import com.bs.erp.pos.data.response.DeleteProductResponse
import com.bs.erp.pos.model.DeleteProductRequest
import com.bs.erp.pos.model.Product
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException

/**
 * Holds no state of its own beyond the injected HTTP client and DAO.
 */
class ProductApiRepositoryImpl @Inject constructor(
    private val ktorClient: HttpClient,
    private val productDao: ProductDao
) : ProductApiService {

    // ========== Local Operations ==========

    override fun getAllProducts(): Flow<List<Product>> {
        // Every list the DAO flow emits is converted element by element, so collectors get a new
        // domain list per emission.
        return productDao.getAllProductsFlow().map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override suspend fun getProductByCode(code: String): Product {
        try {
            val product = productDao.getProductByCode(code)
            // A missing code makes !! throw NullPointerException, which the catch below turns into
            // an IOException, so callers never receive null.
            return product!!.toDomain()
        } catch (e: Exception) {
            throw IOException("Failed to retrieve product by code: ${e.message}", e)
        }
    }

    override suspend fun getProductsByCategory(category: String): List<Product> {
        try {
            val products = productDao.getProductsByCategory(category)
            return products.map { it.toDomain() }
        } catch (e: Exception) {
            throw IOException("Failed to retrieve products by category: ${e.message}", e)
        }
    }

    override suspend fun insertProduct(product: ProductEntity) {
        try {
            productDao.insert(product)
        } catch (e: Exception) {
            throw IOException("Failed to insert product: ${e.message}", e)
        }
    }

    override suspend fun updateProduct(product: ProductEntity): Int {
        try {
            return productDao.update(product)
        } catch (e: Exception) {
            throw IOException("Failed to update product: ${e.message}", e)
        }
    }

    override suspend fun updateById(productId: Long, name: String, price: Double): Int {
        try {
            return productDao.updateById(productId, name, price)
        } catch (e: Exception) {
            throw IOException("Failed to update product by ID: ${e.message}", e)
        }
    }

    // ========== Remote API Operations ==========

    override suspend fun deleteProduct(id: DeleteProductRequest): Boolean {
        // Read before the try so that every catch branch can still delete the same row locally.
        val productId = id.product_id
        try {
            val url = "https://erp.example/api/v5/product_delete"

            Log.d(
                "ProductApiService",
                "Sending Delete Product Request: ProductId=${id.product_id}, url=$url"
            )

            val httpResponse = ktorClient.request {
                url(url)
                contentType(ContentType.Application.Json)
                // The whole request object is serialized as the JSON body of a POST.
                setBody(id)
                method = HttpMethod.Post
            }

            Log.d(
                "ProductApiService",
                "Response Status: ${httpResponse.status}, Description: ${httpResponse.status.description}"
            )

            // HTTP failure → delete locally
            if (!httpResponse.status.isSuccess()) {
                Log.w("ProductApiService", "API Error: ${httpResponse.status.description}")
                // The local row is dropped even though the server refused; if this DAO call
                // throws, control falls to the outer catch, which tries the delete again.
                productDao.deleteById(productId)
                return false
            }

            // HTTP success → parse the response and delete locally
            try {
                val response = httpResponse.body<DeleteProductResponse>()
                Log.d(
                    "ProductApiService",
                    "API Response: success=${response.success}, message=${response.message}"
                )

                // Only success == 1 counts as confirmed; any other value, such as 0, still deletes
                // locally but returns false.
                if (response.success == 1) {
                    productDao.deleteById(productId)
                    return true
                } else {
                    Log.w("ProductApiService", "API reported failure: ${response.message}")
                    productDao.deleteById(productId)
                    return false
                }
            } catch (serializationException: SerializationException) {
                // Only a body that fails to decode leaves the local row in place; other exceptions
                // from body() reach the outer catch, which does delete.
                Log.e("ProductApiService", "Deserialization error: ${serializationException.message}", serializationException)
                // Parsing failure → just return false, DO NOT delete locally
                return false
            }

        } catch (e: Exception) {
            // Reached on request failures and also when a deleteById above throws.
            Log.e("ProductApiService", "Network error: ${e.message}", e)
            // Network error → still delete locally
            try {
                productDao.deleteById(productId)
            } catch (dbEx: Exception) {
                // Local deletion failure is ignored
            }
            // This path reports false whether or not the local delete succeeded.
            return false
        }
    }
}
