/*
 * Counts rows still waiting for upload across ten local tables and runs upload and download passes
 * that each end with a fresh count. count queries each DAO from AppDatabase and turns failures
 * into zeros. uploadPending runs the catalog upload before the order upload and returns the
 * recount. syncAll adds a catalog download and reports success when all three steps succeed or
 * nothing is left pending. Each step has its own guard, so a failing step does not stop the later
 * ones.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import timber.log.Timber

/**
 * Counts locally created/edited data that is still waiting to be uploaded to
 * the server, plus helpers to upload it.
 */
object PendingLocalSync {

    data class Status(
        val orders: Int = 0,
        val payments: Int = 0,
        val companies: Int = 0,
        val shops: Int = 0,
        val users: Int = 0,
        val categories: Int = 0,
        val brands: Int = 0,
        val products: Int = 0,
        val suppliers: Int = 0,
        val images: Int = 0
    ) {
        /**
         * The sum of all ten counts, which both isClean and summaryMessage depend on, so a new
         * count field must also be added here.
         */
        val total: Int get() = orders + payments + companies + shops + users +
                categories + brands + products + suppliers + images
        fun isClean(): Boolean = total == 0

        /**
         * Only nonzero counts are listed, in fixed order; for example, orders=2 and images=1 gives
         * "Still pending: 2 sales/orders, 1 images".
         */
        fun summaryMessage(): String {
            if (isClean()) return "All local data is synced."
            val parts = mutableListOf<String>()
            if (orders > 0) parts.add("$orders sales/orders")
            if (payments > 0) parts.add("$payments payments")
            if (companies > 0) parts.add("$companies companies")
            if (shops > 0) parts.add("$shops shops")
            if (users > 0) parts.add("$users users")
            if (categories > 0) parts.add("$categories categories")
            if (brands > 0) parts.add("$brands brands")
            if (products > 0) parts.add("$products products")
            if (suppliers > 0) parts.add("$suppliers suppliers")
            if (images > 0) parts.add("$images images")
            return "Still pending: ${parts.joinToString(", ")}"
        }
    }

    /** Count everything that is still unsynced locally. */
    fun count(context: Context): Status {
        // If opening the database or any DAO query other than images throws, the whole result is
        // an all-zero Status, which isClean reports as clean.
        return try {
            val db = AppDatabase.getDatabase(context)
            Status(
                orders = db.orderMasterDao().getUnsyncedOrders().size,
                payments = db.paymentDao().getUnsyncedCustomerPaymentsSync().size,
                // Companies with id 0 are not counted as pending.
                companies = db.companyDao().getItemsToSync().count { it.companyId > 0L },
                shops = db.shopDao().getItemsToSync().size,
                users = db.userDao().getUsersToSync().size,
                categories = db.categoryDao().getItemsToSync().size,
                brands = db.brandDao().getItemsToSync().size,
                products = db.productDao().getItemsToSync().size,
                suppliers = db.supplierDao().getItemsToSync().size,
                images = try {
                    // The image query has its own catch, so a failure here gives 0 images without
                    // discarding the other nine counts.
                    db.imageDao().getUnsyncedImages().size
                } catch (e: Exception) {
                    0
                }
            )
        } catch (e: Exception) {
            Timber.e(e, "PendingLocalSync.count failed")
            Status()
        }
    }

    /**
     * Upload whatever is pending: the catalog first, then orders/payments.
     * Returns the Status after the upload.
     */
    fun uploadPending(context: Context): Status {
        try {
            // Exceptions are logged and swallowed so the order upload still runs, and the Boolean
            // result of uploadUnsynced is not used here.
            CatalogUploader.uploadUnsynced(context)
        } catch (e: Exception) {
            Timber.e(e, "Catalog upload failed during exit sync")
        }

        try {
            OrderUploader.uploadUnsynced(context)
        } catch (e: Exception) {
            Timber.e(e, "Order upload failed during exit sync")
        }
        // The returned Status comes from a recount of the database, not from the upload results.
        return count(context)
    }

    /**
     * Full force-update sync: uploads the catalog and orders/payments, then
     * downloads new catalog data.
     *
     * @return Pair(success, remaining). success is true when every step
     * succeeded or nothing is left pending.
     */
    suspend fun syncAll(context: Context): Pair<Boolean, Status> {
        // 1. Push local catalog.
        val itemConflictsUploaded = try {
            // The Boolean returned by uploadUnsynced becomes the step's success flag, and a thrown
            // exception also counts as false.
            CatalogUploader.uploadUnsynced(context)
        } catch (e: Exception) {
            Timber.e(e, "Catalog upload failed during force-update sync")
            false
        }

        // 2. Push orders/payments.
        val ordersUploaded = try {
            OrderUploader.uploadUnsynced(context)
        } catch (e: Exception) {
            Timber.e(e, "Order upload failed during force-update sync")
            false
        }

        // 3. Pull new data.
        val downloaded = try {
            // Any return value of downloadNew is ignored, so only finishing without an exception
            // counts as success.
            CatalogDownloader.downloadNew(context)
            true
        } catch (e: Exception) {
            Timber.e(e, "Catalog download failed during force-update sync")
            false
        }

        val after = count(context)
        val uploadsOk = itemConflictsUploaded && ordersUploaded && downloaded
        // Success holds if all three flags are true or the recount is clean; for example, a failed
        // download with nothing pending still gives (true, Status()).
        return Pair(uploadsOk || after.isClean(), after)
    }
}
