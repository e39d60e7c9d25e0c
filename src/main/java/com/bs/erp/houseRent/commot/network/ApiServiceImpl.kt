/*
 * Each method sends a JSON POST through the injected Ktor HttpClient to a fixed endpoint, checks
 * the HTTP status, decodes the response body and counts a body success field equal to 1 as
 * success. CancellationException is rethrown so that coroutine cancellation still reaches the
 * caller. Any other exception becomes false or ApiResult.Error. The client is the only state the
 * methods share, and they can be called in any order.
 */
package com.bs.erp.houseRent.commot.network

import com.bs.erp.houseRent.commot.model.ApiResult
import com.bs.erp.houseRent.commot.model.DropdownResponse
import com.bs.erp.houseRent.commot.model.RentalAdRequest
import com.bs.erp.houseRent.commot.model.RentalAdResponse
import com.bs.erp.houseRent.commot.model.RentalDropDownRequest
import com.bs.erp.houseRent.commot.model.RentalResponse
import com.bs.erp.houseRent.commot.model.RentalSearchFilters
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class ApiServiceImpl @Inject constructor( private val ktorClient: HttpClient) : ApiService {
    /**
     * Returns false for a non-2xx status, a body success value other than 1, or any exception
     * other than cancellation, so callers cannot tell these cases apart.
     */
    override suspend fun createpostRental(rentalAdRequest: RentalAdRequest): Boolean {
        return try {
            println("\ud83d\udd39 Sending Signup Request: $rentalAdRequest") // ✅ Debugging request payload

            val response: HttpResponse = ktorClient.post("https://api.rental.example/api/v5/rentalCreatePostSave") {
                contentType(ContentType.Application.Json)
                setBody(rentalAdRequest) // Request Payload
            }

            // isSuccess accepts 200..299. A 404, for example, returns false before any attempt to
            // decode the body.
            if (!response.status.isSuccess()) {
                println("\ud83d\udd39 API Error: ${response.status.description}")
                return false
            }

            val responseBody = response.body<RentalAdResponse>()
            println("\ud83d\udd39 API Message: ${responseBody.message}")

            // A body with success 0 or 2 yields false even though the HTTP status was 200.
            return responseBody.success == 1
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            println("\ud83d\udd39 Network error: ${e.message}")
            false
        }
    }

    override suspend fun RentalDataDisplay(version_code: String, email: String, lat: Double, lon: Double, countryId: Int, filters: RentalSearchFilters): ApiResult<RentalResponse> {
        return try {
            // Merges the filters with the caller's version code, email, coordinates and country id
            // into the request body. If this conversion throws, the generic catch returns it as an
            // Error.
            val rentalRequest = filters.toRentalRequest(version_code, email, lat, lon, countryId)

            val response = ktorClient.post("https://api.rental.example/api/v5/RentalDataDisplay") {
                contentType(ContentType.Application.Json)
                setBody(rentalRequest)
            }
            if (!response.status.isSuccess()) {
                // The status prints as its code and description, for example "HTTP Error: 500
                // Internal Server Error".
                return ApiResult.Error("HTTP Error: ${response.status}")
            }
            val rentalResponse = response.body<RentalResponse>()

            // The server's success flag is separate from the HTTP status. When it is not 1, the
            // body's message becomes the Error text.
            if (rentalResponse.success == 1) {
                ApiResult.Success(rentalResponse)
            } else {
                ApiResult.Error(rentalResponse.message)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A null exception message falls back to "Unknown error".
            ApiResult.Error(e.message ?: "Unknown error")
        }
    }

        /**
         * Uses the same flow as RentalDataDisplay, except that the request object is sent as
         * given, with no conversion.
         */
        override suspend fun getDropdownData(req: RentalDropDownRequest): ApiResult<DropdownResponse> {
          return try {
                val response = ktorClient.post("https://api.rental.example/api/v5/DropDownData") {
                    contentType(ContentType.Application.Json)
                    setBody(req)
                }
                if (!response.status.isSuccess()) {
                    return ApiResult.Error("HTTP Error: ${response.status}")
                }
                // If the body does not decode as DropdownResponse, the call throws and the generic
                // catch returns an Error.
                val rentalResponse = response.body<DropdownResponse>()
                if (rentalResponse.success == 1) {
                    ApiResult.Success(rentalResponse)
                } else {
                    ApiResult.Error(rentalResponse.message)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiResult.Error(e.message ?: "Unknown error")
            }
        }

}
