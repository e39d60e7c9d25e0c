/*
 * Uploads locally changed brands and replays brand deletions the server has not yet accepted.
 * Queued deletions are kept as a JSON list in shared preferences. queuePendingDelete adds or
 * replaces an entry and clearPendingDelete removes one. uploadUnsynced calls flushPendingDeletes
 * first, then posts the unsynced brand rows. deleteOnServerNow sends one delete immediately and
 * does not touch the queue.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

object BrandUploader {
    private const val PREFS = "brand_sync_prefs"
    private const val KEY_PENDING_DELETES = "pending_brand_deletes"

    /**
     * Equality compares all three fields, and both remove(item) and the !in check in
     * flushPendingDeletes depend on that; because every field has a default, Kotlin also generates
     * a no-argument constructor.
     */
    data class PendingBrandDelete(
        val brandId: Long = 0L,
        val name: String = "",
        val shopId: Int? = null
    )

    /**
     * Returns true only when the user has an email, every queued delete succeeded, and the brand
     * upload either had nothing to send or was accepted.
     */
    fun uploadUnsynced(context: Context): Boolean {
        val db = AppDatabase.getDatabase(context)
        var userId = 0
        var countryId = 0
        var userEmail: String? = null

        val userEntity = User.getInstance(context).get()
        userEntity?.let {
            userId = it.id
            countryId = it.contId
            userEmail = it.aempUsnm
        } ?: return false

        val email = userEmail ?: return false
        /**
         * Deletes are flushed before the upload, and their result is returned even when the upload
         * has nothing to send.
         */
        val deleteOk = flushPendingDeletes(context, userId, countryId, email)

        try {
            val unsynced = db.brandDao().getItemsToSync()
            if (unsynced.isEmpty()) {
                Timber.d("BrandUploader: no brands to upload")
                return deleteOk
            }

            val api = ApiInterface.create(0)
            val json = Gson().toJson(unsynced)
            val response = api.syncBrandData(userId, countryId, email, json, 210).execute()

            // Rows are marked synced only when the HTTP call succeeds and the body reports
            // success; otherwise they stay unsynced for the next run.
            if (response.isSuccessful && response.body()?.success == true) {
                db.brandDao().markItemsAsSynced(unsynced.map { it.id })
                Timber.d("BrandUploader: uploaded ${unsynced.size} brands")
                return deleteOk
            }

            val err = response.errorBody()?.string() ?: response.message()
            Timber.e("BrandUploader failed: $err")
        } catch (e: Exception) {
            Timber.e(e, "BrandUploader error: ${e.message}")
        }
        return false
    }

    fun queuePendingDelete(context: Context, brandId: Long, name: String, shopId: Int?) {
        // An entry with no positive id and a blank name cannot identify a brand, so it is dropped.
        if (brandId <= 0L && name.isBlank()) return
        synchronized(this) {
        val list = pendingDeletes(context).toMutableList()
        // A new entry replaces an older one with the same id, or with the same name (ignoring
        // case) and the same shop; for example, queuing (0, "acme", 2) removes an existing (5,
        // "Acme", 2).
        list.removeAll { (brandId > 0L && it.brandId == brandId) || (name.isNotBlank() && it.name.equals(name, true) && it.shopId == shopId) }
        list.add(PendingBrandDelete(brandId, name, shopId))
        savePending(context, list)
        }
    }

    fun clearPendingDelete(context: Context, brandId: Long, name: String = "") = synchronized(this) {
        val list = pendingDeletes(context).toMutableList()
        // Unlike queuing, a name match here ignores the shop, so every entry with that name is
        // removed; the list is saved only if something was removed.
        val removed = list.removeAll { (brandId > 0L && it.brandId == brandId) || (name.isNotBlank() && it.name.equals(name, true)) }
        if (removed) savePending(context, list)
    }

    fun deleteOnServerNow(context: Context, brandId: Long, name: String, shopId: Int?): Boolean {
        val user = User.getInstance(context).get() ?: return false
        return try {
            val res = ApiInterface.create(0).deleteBrand(user.id, user.contId, user.aempUsnm ?: return false, brandId, name, shopId, 210).execute()
            val ok = res.isSuccessful && res.body()?.isOk == true
            if (!ok) Timber.e("deleteOnServerNow brand failed id=$brandId name=$name code=${res.code()} msg=${res.body()?.message}")
            ok
        } catch (e: Exception) {
            Timber.e(e, "deleteOnServerNow brand failed")
            false
        }
    }

    private fun flushPendingDeletes(context: Context, userId: Int, countryId: Int, email: String): Boolean {
        val pending = pendingDeletes(context)
        if (pending.isEmpty()) return true
        val remaining = pending.toMutableList()
        var allOk = true
        // Entries are sent one at a time; a failure sets allOk to false, but the loop continues
        // with the remaining entries.
        pending.forEach { item ->
            val ok = try {
                val res = ApiInterface.create(0).deleteBrand(userId, countryId, email, item.brandId, item.name, item.shopId, 210).execute()
                res.isSuccessful && res.body()?.isOk == true
            } catch (e: Exception) {
                Timber.e(e, "Pending brand delete failed: ${item.brandId}")
                false
            }
            if (ok) {
                remaining.remove(item)
                Timber.d("BrandUploader: deleted brand ${item.brandId}/${item.name}")
            } else allOk = false
        }
        // The stored list is re-read and rewritten without the deleted entries, even when nothing succeeded.
        synchronized(this) {
            // The list is re-read inside the lock so that entries queued during the network loop
            // are kept, and only the entries deleted on the server are taken out.
            val current = pendingDeletes(context).toMutableList()
            pending.filter { it !in remaining }.forEach { current.remove(it) }
            savePending(context, current)
        }
        return allOk
    }

    private fun pendingDeletes(context: Context): List<PendingBrandDelete> {
        // A missing key, a null parse result or unparsable JSON all produce an empty list.
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PENDING_DELETES, null) ?: return emptyList()
        return try {
            Gson().fromJson<List<PendingBrandDelete>>(raw, object : TypeToken<List<PendingBrandDelete>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun savePending(context: Context, items: List<PendingBrandDelete>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PENDING_DELETES, Gson().toJson(items)).apply()
    }
}
