/*
 * Pulls categories, brands, suppliers and products from the server into the local database, then
 * refreshes user access and subscription and package master data, and returns a one-line summary
 * of what changed. Local unsynced data is uploaded first, and each later section runs in its own
 * try block, so a failed request is only logged and the remaining sections still run. Each catalog
 * section takes two ID snapshots before writing: all local IDs, and the IDs still waiting to sync.
 * It skips server rows whose ID is waiting to sync and stores the rest marked as synced.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.access.AccessManager
import com.bs.erp.access.MasterDataSync
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase

/**
 * Holds no state between calls, because every counter and snapshot is local to downloadNew.
 */
object CatalogDownloader {

    /**
     * Fetch all records from the web catalog APIs.
     * Any record whose ID already exists locally gets updated.
     * Any record whose ID is new gets inserted as a fresh entry.
     * Returns a summary string of how many records were processed.
     */
    suspend fun downloadNew(context: Context): String {
        // Push any unsynced local data first to keep both sides in sync
        try {
            // Uploads run before any download, so local edits are sent before the server copies
            // are read.
            com.bs.erp.common.CatalogUploader.uploadUnsynced(context)
            OrderUploader.uploadUnsynced(context)
        } catch (e: Exception) {
            // A failed upload does not stop the download, and rows still waiting to sync are
            // protected by the skip in each section below.
            timber.log.Timber.e(e, "Pre-download upload failed: ${e.message}")
        }

        val db = AppDatabase.getDatabase(context)
        // A missing session or email returns a message rather than throwing, but only after the
        // uploads above have already been attempted.
        val user = User.getInstance(context).get() ?: return "User session missing"

        val uId = user.id
        val uContId = user.contId
        val uEmail = user.aempUsnm ?: return "User email missing"

        var productsNew = 0; var productsUpdated = 0
        var categoriesNew = 0; var categoriesUpdated = 0
        var brandsNew = 0; var brandsUpdated = 0
        var suppliersNew = 0; var suppliersUpdated = 0

        // ── 1. Categories ──────────────────────────────────────────────────────
        try {
            val catResponse = ApiInterface.create().fetchCategoryData(uId, uEmail, uContId, 210).execute()
            if (!catResponse.isSuccessful) {
                timber.log.Timber.e("Download categories failed: ${catResponse.errorBody()?.string()}")
            } else {
                // This snapshot is taken before any insert, so new and updated are judged by the
                // state before this run. For example, local IDs {1,2}, waiting {2} and server
                // [1,2,3] give 2 skipped, 1 updated and 3 new.
                val allLocalIds = db.categoryDao().getAllIdsSync().toHashSet()
                // Build set of local IDs that are dirty — NEVER overwrite these with server versions
                val dirtyLocalIds = db.categoryDao().getItemsToSync().map { it.id }.toHashSet()
                // A null body or data list leaves both counters at zero and logs nothing.
                catResponse.body()?.data?.forEach { cat ->
                    if (cat.id in dirtyLocalIds) return@forEach // preserve local unsynced record
                    // One insert call serves both new and existing IDs, and synced = 1 marks the
                    // row as matching the server.
                    db.categoryDao().insert(cat.copy(ownerId = cat.ownerId, synced = 1))
                    // A server list that repeats an ID missing from the snapshot counts it as new
                    // each time, because the snapshot is not refreshed.
                    if (cat.id in allLocalIds) categoriesUpdated++ else categoriesNew++
                }
            }
        } catch (e: Exception) { timber.log.Timber.e("Download categories error: ${e.message}") }

        // ── 2. Brands ──────────────────────────────────────────────────────────
        try {
            val brandResponse = ApiInterface.create().fetchBrandData(uId, uEmail, uContId, 210).execute()
            if (!brandResponse.isSuccessful) {
                timber.log.Timber.e("Download brands failed: ${brandResponse.errorBody()?.string()}")
            } else {
                // Brands follow the same snapshot, skip and count rules as categories.
                val allLocalIds = db.brandDao().getAllIdsSync().toHashSet()
                val dirtyLocalIds = db.brandDao().getItemsToSync().map { it.id }.toHashSet()
                brandResponse.body()?.data?.forEach { brand ->
                    if (brand.id in dirtyLocalIds) return@forEach // preserve local unsynced record
                    db.brandDao().insert(brand.copy(ownerId = brand.ownerId, synced = 1))
                    if (brand.id in allLocalIds) brandsUpdated++ else brandsNew++
                }
            }
        } catch (e: Exception) { timber.log.Timber.e("Download brands error: ${e.message}") }

        // ── 3. Suppliers ───────────────────────────────────────────────────────
        try {
            val supResponse = ApiInterface.create().fetchSupplierData(uId, uEmail, uContId, 210).execute()
            if (!supResponse.isSuccessful) {
                timber.log.Timber.e("Download suppliers failed: ${supResponse.errorBody()?.string()}")
            } else {
                val allLocalIds = db.supplierDao().getAllIdsSync().toHashSet()
                val dirtyLocalIds = db.supplierDao().getItemsToSync().map { it.id }.toHashSet()
                supResponse.body()?.data?.forEach { sup ->
                    if (sup.id in dirtyLocalIds) return@forEach // preserve local unsynced record
                    // Suppliers keep the server's fields as they are and only set synced.
                    db.supplierDao().insert(sup.copy(synced = 1))
                    if (sup.id in allLocalIds) suppliersUpdated++ else suppliersNew++
                }
            }
        } catch (e: Exception) { timber.log.Timber.e("Download suppliers error: ${e.message}") }

        // ── 4. Products ────────────────────────────────────────────────────────
        try {
            val prodResponse = ApiInterface.create().fetchProductData(uId, uEmail, uContId, 210).execute()
            if (!prodResponse.isSuccessful) {
                timber.log.Timber.e("Download products failed: ${prodResponse.errorBody()?.string()}")
            } else {
                // Products use the same rules, so a locally edited product that has not yet been
                // uploaded keeps its local version.
                val allLocalIds = db.productDao().getAllIdsSync().toHashSet()
                val dirtyLocalIds = db.productDao().getItemsToSync().map { it.id }.toHashSet()
                prodResponse.body()?.data?.forEach { prod ->
                    if (prod.id in dirtyLocalIds) return@forEach // preserve local unsynced record
                    db.productDao().insert(prod.copy(synced = 1))
                    if (prod.id in allLocalIds) productsUpdated++ else productsNew++
                }
            }
        } catch (e: Exception) { timber.log.Timber.e("Download products error: ${e.message}") }

        // ── 5. User Access ─────────────────────────────────────────────────────
        var accessRefreshed = false
        try {
            val accessResp = ApiInterface.create().fetchUserAccess(uContId, uEmail, 210).execute()
            val accessBody = accessResp.body()
            // The body's own success flag must also be true, so an HTTP success that reports
            // failure does not overwrite the saved access data.
            if (accessResp.isSuccessful && accessBody != null && accessBody.success) {
                AccessManager.save(context, accessResp.body()?.data)
                // The flag means either access or master data was refreshed, since the master data
                // step can also set it.
                accessRefreshed = true
            } else {
                timber.log.Timber.e("Download user access failed: ${accessResp.errorBody()?.string()}")
            }
        } catch (e: Exception) { timber.log.Timber.e("Download user access error: ${e.message}") }

        // ── 6. Subscription + Package master data ──────────────────────────────
        try {
            if (MasterDataSync.sync(context, uContId, uEmail)) accessRefreshed = true
        } catch (e: Exception) { timber.log.Timber.e("Download master data error: ${e.message}") }

        // Each pair reads as +new/↻updated, so "products: +3/↻5" means three inserted and five
        // overwritten. The refresh suffix is added only when a step above set the flag.
        return "Updated from web — products: +$productsNew/↻$productsUpdated, " +
               "categories: +$categoriesNew/↻$categoriesUpdated, " +
               "brands: +$brandsNew/↻$brandsUpdated, " +
               "suppliers: +$suppliersNew/↻$suppliersUpdated" +
               if (accessRefreshed) ", subscription/package refreshed" else ""
    }
}
