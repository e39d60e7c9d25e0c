/*
 * Sends locally changed shop rows to the server in one batch request and keeps a persisted set of
 * shop IDs whose server delete is still owed. queuePendingDelete stores IDs as a JSON int list in
 * SharedPreferences, and uploadUnsynced retries them through flushPendingDeletes before sending
 * the batch. Every write to that list holds this object's lock, so queueing, clearing and the end
 * of a flush do not overwrite each other.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

/**
 * Uploads locally-changed shops to the server.
 *
 * Deletes are also queued locally (SharedPreferences).
 * Pending IDs are flushed at the start of the next upload cycle.
 */
object ShopUploader {

    private const val PREFS = "shop_sync_prefs"
    private const val KEY_PENDING_DELETES = "pending_shop_delete_ids"

    /**
     * Returns true only when the flush and the upload both succeed, or the flush succeeds with
     * nothing to upload. A missing user or email returns false before any request is made.
     */
    fun uploadUnsynced(context: Context): Boolean {
        val db = AppDatabase.getDatabase(context)
        val userInfo = User.getInstance(context).get() ?: return false
        val userId = userInfo.id
        val countryId = userInfo.contId
        val email = userInfo.aempUsnm ?: return false

        // Flush any deletes that failed in prior cycles before uploading creates/updates.
        val deletesOk = flushPendingDeletes(context, userId, countryId, email)

        return try {
            val items = db.shopDao().getItemsToSync()
            // With nothing to upload, the result is the flush outcome alone: one failed pending
            // delete gives false.
            if (items.isEmpty()) {
                Timber.d("ShopUploader: no shops to upload")
                return deletesOk
            }
            val response = ApiInterface.create(0).syncShopData(
                employId = userId,
                countryId = countryId,
                email = email,
                lineData = Gson().toJson(items),
                210
            ).execute()

            // Rows are marked synced only after the server reports success, so a failed or thrown
            // request leaves them to be resent next cycle.
            if (response.isSuccessful && response.body()?.success == true) {
                db.shopDao().markItemsAsSynced(items.map { it.id })
                Timber.d("ShopUploader: uploaded ${items.size} shops")
                deletesOk
            } else {
                // Retrofit sets errorBody only for non-2xx replies, so a 2xx reply with success
                // false falls back to the status message.
                val errorMsg = response.errorBody()?.string() ?: response.message()
                Timber.e("ShopUploader failed: $errorMsg")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "ShopUploader error: ${e.message}")
            false
        }
    }

    /**
     * Record a shop delete that must reach the server on the next sync cycle.
     */
    @Synchronized
    fun queuePendingDelete(context: Context, shopId: Int) {
        // IDs of zero or below are ignored. The set drops duplicates, so queueing 7 onto [5, 7]
        // still stores [5, 7].
        if (shopId <= 0) return
        val current = pendingDeleteIds(context).toMutableSet()
        current.add(shopId)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PENDING_DELETES, Gson().toJson(current.toList()))
            .apply()
    }

    @Synchronized
    fun clearPendingDelete(context: Context, shopId: Int) {
        val current = pendingDeleteIds(context).toMutableSet()
        if (current.remove(shopId)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_PENDING_DELETES, Gson().toJson(current.toList()))
                .apply()
        }
    }

    /**
     * A missing key or JSON that fails to parse reads as an empty list, so a flush then finds
     * nothing to retry.
     */
    fun pendingDeleteIds(context: Context): List<Int> {
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_PENDING_DELETES, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<Int>>() {}.type
            Gson().fromJson<List<Int>>(raw, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Immediate delete-on-server. Returns true when the request succeeds and
     * the server confirms the delete.
     */
    fun deleteOnServerNow(context: Context, shopId: Int): Boolean {
        val userInfo = User.getInstance(context).get() ?: return false
        val email = userInfo.aempUsnm ?: return false
        return try {
            val response = ApiInterface.create(0).deleteShop(
                employId = userInfo.id,
                countryId = userInfo.contId,
                email = email,
                shopId = shopId,
                210
            ).execute()
            // Success needs both an HTTP 2xx and a body whose isOk() is true. The pending list is
            // left unchanged here.
            response.isSuccessful && response.body()?.isOk() == true
        } catch (e: Exception) {
            Timber.e(e, "deleteOnServerNow failed for shop $shopId")
            false
        }
    }

    private fun flushPendingDeletes(
        context: Context,
        userId: Int,
        countryId: Int,
        email: String
    ): Boolean {
        val pending = pendingDeleteIds(context)
        if (pending.isEmpty()) return true
        val remaining = pending.toMutableList()
        var allOk = true
        // Requests run outside the lock, so queueing is not blocked during the loop. A failure
        // sets allOk false but does not stop the remaining IDs from being tried.
        for (id in pending) {
            val ok = try {
                val r = ApiInterface.create(0).deleteShop(userId, countryId, email, id, 210).execute()
                r.isSuccessful && r.body()?.isOk() == true
            } catch (e: Exception) {
                Timber.e(e, "Pending shop delete failed: $id")
                false
            }
            if (ok) {
                remaining.remove(id)
                Timber.d("ShopUploader: deleted shop $id on server")
            } else {
                allOk = false
            }
        }
        // The list is re-read under the lock, not replaced with remaining, so only IDs that
        // succeeded are removed. With pending [5, 7], 5 succeeding and 9 queued meanwhile, [7, 9]
        // is stored.
        synchronized(this) {
            val current = pendingDeleteIds(context).toMutableList()
            pending.filter { it !in remaining }.forEach { current.remove(it) }
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_PENDING_DELETES, Gson().toJson(current))
                .apply()
        }
        return allOk
    }
}
