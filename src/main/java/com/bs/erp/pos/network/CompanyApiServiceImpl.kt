/*
 * Sends company create, update, fetch, list and delete calls as JSON to fixed endpoints through
 * the injected Ktor client. The logo upload instead goes through a separate ApiInterface client
 * and takes the username and country id from the stored User. Every method catches any Exception
 * and, like a non-2xx status, turns it into false, null or an empty list, so callers never see a
 * thrown error. The write calls decode their reply as DeleteShopResponse and treat only success ==
 * 1 as done. Calls share no state beyond the injected client and the User lookup.
 */
package com.bs.erp.pos.network

import android.util.Log
import com.bs.erp.MyApp
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.response.DeleteShopResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import javax.inject.Inject

class CompanyApiServiceImpl @Inject constructor(
    private val ktorClient: HttpClient
) : CompanyApiService {

    /**
     * A true result needs both a 2xx status and success == 1 in the body, so a 200 reply carrying
     * success 0 yields false. The explicit return inside the if leaves the whole try expression at
     * once.
     */
    override suspend fun createCompany(company: CompanyEntity): Boolean {
        return try {
            Log.d("CompanyApi", "🔹 Sending Create Company Request: companyId=${company.companyId}")
            val response = ktorClient.post("https://api.example/api/v5/company_create") {
                contentType(ContentType.Application.Json)
                setBody(company)
            }
            if (response.status.isSuccess()) {
                val body = response.body<DeleteShopResponse>()
                Log.d("CompanyApi", "🔹 API Message: ${body.message}")
                return body.success == 1
            } else {
                Log.d("CompanyApi", "🔹 API Error: ${response.status.description}")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CompanyApi", "🔹 Network error: ${e.message}")
            false
        }
    }

    override suspend fun updateCompany(company: CompanyEntity): Boolean {
        return try {
            Log.d("CompanyApi", "🔹 Sending Update Company Request: companyId=${company.companyId}")
            // Sends the whole entity with PUT and applies the same rule as createCompany: a 2xx
            // status and success == 1, otherwise false.
            val response = ktorClient.put("https://api.example/api/v5/company_update") {
                contentType(ContentType.Application.Json)
                setBody(company)
            }
            if (response.status.isSuccess()) {
                val body = response.body<DeleteShopResponse>()
                Log.d("CompanyApi", "🔹 API Message: ${body.message}")
                return body.success == 1
            } else {
                Log.d("CompanyApi", "🔹 API Error: ${response.status.description}")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CompanyApi", "🔹 Network error: ${e.message}")
            false
        }
    }

    /**
     * The id goes into the URL path. Null stands for a non-2xx status and also for any thrown
     * error, including a body that fails to decode as CompanyEntity.
     */
    override suspend fun getCompanyById(companyId: Long): CompanyEntity? {
        return try {
            val url = "https://api.example/api/v5/company_get/$companyId"
            Log.d("CompanyApi", "🔹 Fetching Company: companyId=$companyId")
            val response = ktorClient.get(url)
            if (response.status.isSuccess()) {
                response.body<CompanyEntity>()
            } else {
                Log.d("CompanyApi", "🔹 API Error: ${response.status.description}")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CompanyApi", "🔹 Network error: ${e.message}")
            null
        }
    }

    /**
     * An empty list is returned on error, so it looks the same as a server list that really has no
     * companies.
     */
    override suspend fun getAllCompanies(): List<CompanyEntity> {
        return try {
            Log.d("CompanyApi", "🔹 Fetching All Companies")
            val response = ktorClient.get("https://api.example/api/v5/company_list")
            if (response.status.isSuccess()) {
                response.body<List<CompanyEntity>>()
            } else {
                Log.d("CompanyApi", "🔹 API Error: ${response.status.description}")
                emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CompanyApi", "🔹 Network error: ${e.message}")
            emptyList()
        }
    }

    override suspend fun deleteCompany(companyId: Long): Boolean {
        return try {
            Log.d("CompanyApi", "🔹 Sending Delete Company Request: companyId=$companyId")
            // The id travels in a JSON body {"companyId": id} on the DELETE request, not in the
            // path as getCompanyById does.
            val response = ktorClient.delete("https://api.example/api/v5/company_delete") {
                contentType(ContentType.Application.Json)
                setBody(mapOf("companyId" to companyId))
            }
            if (response.status.isSuccess()) {
                val body = response.body<DeleteShopResponse>()
                Log.d("CompanyApi", "🔹 API Message: ${body.message}")
                return body.success == 1
            } else {
                Log.d("CompanyApi", "🔹 API Error: ${response.status.description}")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CompanyApi", "🔹 Network error: ${e.message}")
            false
        }
    }

    /**
     * Returns the logo URL the server confirms, or null when no user is set, the call fails or it
     * throws.
     */
    override suspend fun uploadCompanyLogo(companyId: Long, logoUrl: String?): String? {
        return try {
            val appCtx = MyApp.appContext
            val user = User.getInstance(appCtx).get()
            val username = user?.aempUsnm ?: ""
            val countryId = user?.contId ?: 0
            // A missing user falls back to "" and 0, so both cases hit this guard and no request
            // is sent.
            if (username.isBlank() || countryId <= 0) {
                Log.w("CompanyApi", "Cannot sync logo — user/country missing")
                return null
            }
            Log.d("CompanyApi", "Uploading company logo URL: companyId=$companyId")

            val apiService = ApiInterface.create(0)
            val response = apiService.uploadCompanyLogo(
                countryId,
                username,
                companyId,
                logoUrl,
                210
            ).execute()

            val body = response.body()
            // Comparing with == true makes a null body or a null success flag count as failure. If
            // the reply holds no URL at all, the logoUrl argument is handed back, and that may
            // itself be null.
            if (response.isSuccessful && body?.success == true) {
                // Prefer the top-level URL, then the nested ones, then the URL that was sent
                body.logoUrl ?: body.data?.logoUrl ?: body.data?.logoUrlSnake ?: logoUrl
            } else {
                Log.w("CompanyApi", "Logo sync failed: ${response.code()} ${body?.message}")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("CompanyApi", "Logo sync error: ${e.message}")
            null
        }
    }
}
