/*
 * Uploads locally changed supplier rows in one batch and keeps a persisted queue of supplier
 * deletes still owed to the server. Each uploadUnsynced call first retries the queued deletes,
 * then sends the batch. A queued delete is a PendingSupplierDelete that names the supplier by
 * server ID, by name and shop, or by both. The queue is stored as a JSON list in
 * SharedPreferences. Every queue write holds this object's lock, while the delete requests
 * themselves run outside it.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

object SupplierUploader {

    private const val PREFS = "supplier_sync_prefs"
    private const val KEY_PENDING_DELETES = "pending_supplier_deletes"

    /**
     * A supplierId of zero or below counts as absent in the queue functions, which then match on
     * name. In queuePendingDelete that match also needs shopId.
     */
    data class PendingSupplierDelete(
        val supplierId: Long = 0L,
        val name: String = "",
        val shopId: Int? = null
    )

    /**
     * Returns true only when the flush and the upload both succeed, or the flush succeeds with
     * nothing to upload. A missing user or email returns false without any request.
     */
    fun uploadUnsynced(context: Context): Boolean {
        val db = AppDatabase.getDatabase(context)
        val userInfo = User.getInstance(context).get() ?: return false
        val userId = userInfo.id
        val countryId = userInfo.contId
        val email = userInfo.aempUsnm ?: return false

        val deletesOk = flushPendingDeletes(context, userId, countryId, email)

        return try {
            val items = db.supplierDao().getItemsToSync()
            if (items.isEmpty()) {
                Timber.d("SupplierUploader: no suppliers to upload")
                return deletesOk
            }
            val response = ApiInterface.create(0).syncSupplierData(
                userId = userId,
                contId = countryId,
                email = email,
                supplierData = Gson().toJson(items),
                210
            ).execute()

            // Rows are marked synced only after a reported success, so any failure leaves them for
            // the next cycle.
            if (response.isSuccessful && response.body()?.success == true) {
                db.supplierDao().markItemsAsSynced(items.map { it.id })
                Timber.d("SupplierUploader: uploaded ${items.size} suppliers")
                deletesOk
            } else {
                val errorMsg = response.errorBody()?.string() ?: response.message()
                Timber.e("SupplierUploader failed: $errorMsg")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "SupplierUploader error: ${e.message}")
            false
        }
    }

    @Synchronized
    fun queuePendingDelete(context: Context, supplierId: Long, name: String, shopId: Int?) {
        // An entry needs an ID above zero or a non-blank name. An older entry with the same ID, or
        // the same name (ignoring case) and shopId, is replaced. Queueing (12, "acme", 3) over (0,
        // "Acme", 3) leaves only the new entry.
        if (supplierId <= 0L && name.isBlank()) return
        val current = pendingDeletes(context).toMutableList()
        current.removeAll {
            (supplierId > 0L && it.supplierId == supplierId) || (name.isNotBlank() && it.name.equals(name, ignoreCase = true) && it.shopId == shopId)
        }
        current.add(PendingSupplierDelete(supplierId, name, shopId))
        savePending(context, current)
    }

    @Synchronized
    fun clearPendingDelete(context: Context, supplierId: Long, name: String = "") {
        val current = pendingDeletes(context).toMutableList()
        // Unlike queueing, a name match here ignores shopId, so clearing by name drops that name's
        // entries for every shop. With the default blank name, only the ID is compared.
        val removed = current.removeAll {
            (supplierId > 0L && it.supplierId == supplierId) || (name.isNotBlank() && it.name.equals(name, ignoreCase = true))
        }
        if (removed) savePending(context, current)
    }

    fun deleteOnServerNow(context: Context, supplierId: Long, name: String, shopId: Int?): Boolean {
        val userInfo = User.getInstance(context).get() ?: return false
        val email = userInfo.aempUsnm ?: return false
        return try {
            val response = ApiInterface.create(0).deleteSupplier(
                userId = userInfo.id,
                contId = userInfo.contId,
                email = email,
                id = supplierId,
                name = name,
                shopId = shopId,
                210
            ).execute()
            // On failure, the HTTP code and body message are logged. The queue is not updated
            // here.
            val ok = response.isSuccessful && response.body()?.isOk() == true
            if (!ok) {
                Timber.e(
                    "deleteOnServerNow supplier failed id=$supplierId name=$name code=${response.code()} msg=${response.body()?.message}"
                )
            }
            ok
        } catch (e: Exception) {
            Timber.e(e, "deleteOnServerNow supplier failed")
            false
        }
    }

    private fun flushPendingDeletes(context: Context, userId: Int, countryId: Int, email: String): Boolean {
        val pending = pendingDeletes(context)
        if (pending.isEmpty()) return true
        val remaining = pending.toMutableList()
        val done = mutableListOf<PendingSupplierDelete>()
        var allOk = true
        // Each entry is tried even after an earlier failure. Successes go into done, so only those
        // entries are removed from storage.
        for (item in pending) {
            val ok = try {
                val r = ApiInterface.create(0).deleteSupplier(
                    userId = userId,
                    contId = countryId,
                    email = email,
                    id = item.supplierId,
                    name = item.name,
                    shopId = item.shopId,
                    210
                ).execute()
                r.isSuccessful && r.body()?.isOk() == true
            } catch (e: Exception) {
                Timber.e(e, "Pending supplier delete failed: ${item.supplierId}")
                false
            }
            if (ok) {
                remaining.remove(item)
                done.add(item)
                Timber.d("SupplierUploader: deleted supplier ${item.supplierId}/${item.name}")
            } else {
                allOk = false
            }
        }
        // Storage is re-read under the lock, so entries queued during the requests survive. remove
        // uses data-class equality and drops one equal entry per success. An entry replaced
        // mid-loop by one with different fields therefore stays queued.
        synchronized(this) {
            val current = pendingDeletes(context).toMutableList()
            done.forEach { current.remove(it) }
            savePending(context, current)
        }
        return allOk
    }

    /**
     * Missing or unparsable JSON yields an empty list, and the next save overwrites the stored
     * value.
     */
    private fun pendingDeletes(context: Context): List<PendingSupplierDelete> {
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_PENDING_DELETES, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<PendingSupplierDelete>>() {}.type
            Gson().fromJson(raw, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Replaces the whole stored list. Every caller invokes it while holding this object's lock.
     */
    private fun savePending(context: Context, items: List<PendingSupplierDelete>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PENDING_DELETES, Gson().toJson(items))
            .apply()
    }
}
