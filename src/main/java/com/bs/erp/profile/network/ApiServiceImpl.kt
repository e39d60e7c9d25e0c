/*
 * Sends profile requests as JSON POSTs through an injected Ktor HttpClient and turns every outcome
 * into an ApiResult. fetchProfile wraps its three arguments in a ProfileRequest, logs the request
 * and the raw response, and decodes a User only for a 2xx status. updateProfile posts the given
 * request and judges success from the status code alone. Non-2xx statuses and caught exceptions
 * both become ApiResult.Error instead of being rethrown.
 */
package com.bs.erp.profile.network

import com.bs.erp.profile.model.ApiResult
import com.bs.erp.profile.model.ProfileRequest
import com.bs.erp.profile.model.ProfileupdateRequest
import com.bs.erp.profile.model.User
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import javax.inject.Inject

class ApiServiceImpl @Inject constructor(
    private val ktorClient: HttpClient,
) : ApiService {

    override suspend fun fetchProfile(version_code: String, email: String, countryId: Int): ApiResult<User> {
        val request = ProfileRequest(version_code, email, countryId)

        println("Request: version_code=$version_code, email=$email, countryId=$countryId, url=https://erp.example/api/v5/FetchProfile")

        return try {
            val response = ktorClient
                .request("https://erp.example/api/v5/FetchProfile") {
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)
                    setBody(request)
                }

            // The raw body text is read here only for logging, and the User is decoded separately
            // below.
            val responseBody = response.bodyAsText()
            println("Response: status=${response.status}, body=$responseBody")

            if (response.status.isSuccess()) {
                val user = response.body<User>()
                ApiResult.Success(user)
            } else {
                // A non-2xx reply such as 404 yields an Error like "HTTP Error: 404 Not Found",
                // and its body is not decoded.
                ApiResult.Error("HTTP Error: ${response.status}")
            }
        } catch (e: Exception) {
            println("Error: ${e.message}")
            // Network failures and JSON decoding failures land here, and a null exception message
            // falls back to "Unknown error".
            ApiResult.Error(e.message ?: "Unknown error")
        }
    }
    override suspend fun updateProfile(
        user: ProfileupdateRequest?,
    ): ApiResult<Boolean> {
        return try {
            val response = ktorClient.post("https://erp.example/api/v5/UpdateProfile") {
                contentType(ContentType.Application.Json)
                setBody(user)
            }

            // If server just returns OK/Success, we return true
            if (response.status.isSuccess()) {
                ApiResult.Success(true)
            } else {
                ApiResult.Error("HTTP Error: ${response.status}")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Unknown error")
        }
    }

}
