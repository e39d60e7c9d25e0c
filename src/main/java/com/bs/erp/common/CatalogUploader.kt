/*
 * Runs the full catalog upload in a fixed order: companies, shops and users first, then, if a
 * signed-in user with an email exists, categories, brands and suppliers, and finally unsynced
 * products. A failing step only clears the combined flag, so later steps still run, and the result
 * is true only when every attempted step succeeded. Products are sent with their brand and
 * supplier names, read from the local database.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.JsonArray
import timber.log.Timber

object CatalogUploader {

    fun uploadUnsynced(context: Context): Boolean {
        var allSuccess = true
        if (!CompanyUploader.uploadUnsynced(context)) allSuccess = false
        if (!ShopUploader.uploadUnsynced(context)) allSuccess = false
        if (!UserUploader.uploadUnsynced(context)) allSuccess = false
        val db = AppDatabase.getDatabase(context)
        var userId = 0
        var countryId = 0
        var userEmail: String? = null

        // Without a user or an email, the remaining steps are skipped and the result reflects only
        // the first three uploads.
        User.getInstance(context).get()?.let {
            userId = it.id
            countryId = it.contId
            userEmail = it.aempUsnm
        } ?: return allSuccess

        val email = userEmail ?: return allSuccess
        val gson = Gson()

        // Categories, brands and suppliers first, then products
        if (!CategoryUploader.uploadUnsynced(context)) allSuccess = false
        // This call also replays queued brand deletes before it uploads brands.
        if (!BrandUploader.uploadUnsynced(context)) allSuccess = false
        if (!SupplierUploader.uploadUnsynced(context)) allSuccess = false

        try {
            // Products
            val unsynced = db.productDao().getItemsToSync()
            // An empty product list sends no request and leaves the result unchanged.
            if (unsynced.isNotEmpty()) {
                val body = JsonArray().apply {
                    unsynced.forEach { p ->
                        val obj = gson.toJsonTree(p).asJsonObject
                        p.brandId?.let { id ->
                            db.brandDao().getNameByIdSync(id)?.let { obj.addProperty("brandName", it) }
                        }
                        p.supplierId?.let { id ->
                            db.supplierDao().getNameByIdSync(id)?.let { obj.addProperty("supplierName", it) }
                        }
                        add(obj)
                    }
                }
                val response = ApiInterface.create(0).syncProductData(
                    userId, countryId, email, gson.toJson(body), 210
                ).execute()
                if (response.isSuccessful && response.body()?.success == true) {
                    db.productDao().markItemsAsSynced(unsynced.map { it.id.toInt() })
                    Timber.d("Uploaded ${unsynced.size} products")
                } else {
                    Timber.e("Product upload failed: ${response.errorBody()?.string()}")
                    allSuccess = false
                }
            }
        } catch (e: Exception) {
            // This catch covers the local name lookups as well as the request.
            Timber.e("Product upload error: ${e.message}")
            allSuccess = false
        }
        return allSuccess
    }
}
