/*
 * Sends a signup to the backend as a form POST and turns whatever comes back into a SignupResponse
 * instead of throwing. The class builds its own Chucker-instrumented Ktor client. signupWithToken
 * maps SignupRequest fields to form parameters, reads the body as text and decodes it with a
 * separate lenient Json. Parse failures and network errors both become a SignupResponse with 0 and
 * a message, and only coroutine cancellation escapes.
 */
package com.bs.erp.signup.data.repository

import android.content.Context
import com.bs.erp.signup.data.model.SignupRequest
import com.bs.erp.signup.data.model.SignupResponse
import com.bs.erp.signup.domain.repository.AuthRepository
import com.chuckerteam.chucker.api.ChuckerInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.parameters
import io.ktor.serialization.kotlinx.json.json
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

class AuthRepositoryImpl @Inject constructor(
    private val context: Context
) : AuthRepository {

    /**
     * Used only for decoding the signup body by hand; isLenient also accepts relaxed syntax such
     * as unquoted strings, which the client's own Json would not.
     */
    private val lenientJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * redactHeaders(emptySet()) leaves no header masked in Chucker.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(
            ChuckerInterceptor.Builder(context)
                .redactHeaders(emptySet()) // show all headers in chucker
                .alwaysReadResponseBody(true) // ✅ Show full body for all requests
                .build()
        )
        .build()

    private val client: HttpClient = HttpClient(OkHttp) {
        engine { preconfigured = okHttpClient }
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }

        // Set default Content-Type for all requests
        install(DefaultRequest) {
            contentType(ContentType.Application.Json)
        }
    }


    override suspend fun signupWithToken(signupRequest: SignupRequest): SignupResponse {
        return try {
            println("🔹 Sending Signup Request")
            // The HTTP status is only printed, never checked, so error statuses go through the
            // same decode path as successes.
            val response = client.submitForm(
                url = "https://backend.example/api/v5/CreateUserData",
                formParameters = parameters {
                    append("full_name", signupRequest.full_name)
                    append("country_id", signupRequest.country_id.toString())
                    append("email", signupRequest.email)
                    append("password", signupRequest.pass)
                    // A whitespace-only value is sent as an empty string, anything else as given.
                    append("fb_user_id", signupRequest.fb_user_id.ifBlank { "" })
                    append("fb_token", signupRequest.fb_token.ifBlank { "" })
                    append("phone_number", signupRequest.mobile)
                    append("user_type", signupRequest.userType.toString())
                    // geo_address takes priority over address, and an empty string is sent when
                    // both are null.
                    append("address", signupRequest.geo_address ?: signupRequest.address ?: "")
                    append("country_name", signupRequest.country ?: "")
                    append("city", signupRequest.city ?: "")
                    append("state", signupRequest.state ?: "")
                    append("zip_code", signupRequest.zipCode ?: "")
                    // A missing image URL is sent as "-", not as an empty string like the other
                    // optional fields.
                    append("profile_image_url", signupRequest.profile_image_url ?: "-")
                    append("geo_lat", signupRequest.latitude?.toString() ?: "")
                    append("geo_lon", signupRequest.longitude?.toString() ?: "")
                    // Only sent when a non-blank reference e-mail was given
                    signupRequest.reference_email?.trim()?.takeIf { it.isNotEmpty() }
                        ?.let { append("reference_email", it) }
                }
            )
            println("🔹 Response Received: ${response.status}")
            // Read as text rather than decoded directly, so the body can be printed and a non-JSON
            // body is caught by the inner try below.
            val bodyText = response.bodyAsText()
            println("🔹 Response Body: $bodyText")

            val result = try {
                lenientJson.decodeFromString<SignupResponse>(bodyText)
            } catch (e: Exception) {
                println("🔹 JSON Parsing Error: ${e.message}")
                // A body that doesn't decode, such as an HTML error page, yields 0 and a message
                // built from the status description.
                SignupResponse(0, "Invalid response format: ${response.status.description}")
            }

            println("🔹 API Message: ${result.message}")
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            println("🔹 Network error: ${e.message}")
            // Other failures, such as no connectivity or a timeout, become 0 with the exception
            // message, or "Network error" when that message is null.
            SignupResponse(0, e.message ?: "Network error")
        }
    }


}
