/*
 * Sends shop create, update and delete requests to a backend through an injected Ktor HttpClient
 * and reduces each outcome to a Boolean. Each method posts a JSON body and returns false on a
 * non-2xx status or on any exception caught in the method. On a 2xx status it decodes the body as
 * DeleteShopResponse and returns true only when its success field equals 1. No state is kept
 * between calls.
 */
package com.bs.erp.pos.network

import android.util.Log

import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.response.DeleteShopResponse
import com.bs.erp.pos.model.DeleteRequestData

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import javax.inject.Inject

import kotlinx.serialization.SerializationException

class ShopApiServiceImpl @Inject constructor(
    private val ktorClient: HttpClient
) : ShopApiService {

    override suspend fun createShop(shop: ShopEntity): Boolean {
        return try {
            println("🔹 Sending Create Shop Request: shopId=${shop.id}")
            // The whole entity is serialized as the JSON request body.
            val response = ktorClient.post("https://erp.pos-backend.example/api/v5/shop_create") {
                contentType(ContentType.Application.Json)
                setBody(shop)
            }
            if (response.status.isSuccess()) {
                // Create and update also decode a DeleteShopResponse, so a 2xx reply whose success
                // is 0 or any value other than 1 still yields false.
                val apiResponse = response.body<DeleteShopResponse>()
                println("🔹 API Message: ${apiResponse.message}")
                apiResponse.success == 1
            } else {
                println("🔹 API Error: ${response.status.description}")
                false
            }
        } catch (e: Exception) {
            // Any exception, whether a connection failure or a body that fails to decode, is
            // turned into false, so callers cannot tell a network failure from a rejection by the
            // server.
            e.printStackTrace()
            println("🔹 Network error: ${e.message}")
            false
        }
    }

    override suspend fun updateShop(shop: ShopEntity): Boolean {
        return try {
            println("🔹 Sending Update Shop Request: shopId=${shop.id}")
            // Unlike create, the shop id goes into the URL path as well as into the body.
            val response = ktorClient.post("https://erp.pos-backend.example/api/v5/shop_update/${shop.id}") {
                contentType(ContentType.Application.Json)
                setBody(shop)
            }
            if (response.status.isSuccess()) {
                val apiResponse = response.body<DeleteShopResponse>()
                println("🔹 API Message: ${apiResponse.message}")
                apiResponse.success == 1
            } else {
                println("🔹 API Error: ${response.status.description}")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("🔹 Network error: ${e.message}")
            false
        }
    }

    override suspend fun deleteShop(updatedSignupRequest: DeleteRequestData): Boolean {
        return try {
            // The shop_id field of the request is logged with the target URL before sending.
            Log.d("ShopApiService", "Rs Sending Delete Shop Request: shopId=${updatedSignupRequest.shop_id}, url=https://erp.pos-backend.example/api/v5/shop_delete")
            val response: HttpResponse = ktorClient.post("https://erp.pos-backend.example/api/v5/shop_delete") {
                contentType(ContentType.Application.Json)
                setBody(updatedSignupRequest)
            }
            Log.d("ShopApiService", "Rs Response Status: ${response.status}, Description: ${response.status.description}")
            if (response.status.isSuccess()) {
                // Only decoding the response body is reported as a deserialization error
                try {
                    val apiResponse: DeleteShopResponse = response.body()
                    Log.d("ShopApiService", "Rs API Response: success=${apiResponse.success}, message=${apiResponse.message}")
                    apiResponse.success == 1
                } catch (e: SerializationException) {
                    Log.e("ShopApiService", "Rs Deserialization error: ${e.message}", e)
                    false
                }
            } else {
                Log.w("ShopApiService", "Rs API Error: ${response.status.description}")
                false
            }
        } catch (e: Exception) {
            // A failure while sending or reading the response ends here and also yields false.
            Log.e("ShopApiService", "Rs Network error: ${e.message}", e)
            false
        }
    }
}
