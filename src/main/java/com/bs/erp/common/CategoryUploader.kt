/*
 * Uploads locally changed categories to the server and keeps a queue of category deletions that
 * still have to reach it, stored as JSON in shared preferences. uploadUnsynced first retries every
 * queued delete, then sends all rows the DAO reports as unsynced in one request.
 * queuePendingDelete and clearPendingDelete edit the queue under this object's lock, while
 * deleteOnServerNow tries a single delete without touching the queue. Every server call goes
 * through execute(), so it blocks the calling thread.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

object CategoryUploader {

    /**
     * The defaults give Kotlin a no-argument constructor for Gson to use, and data-class equality
     * is what remove and !in rely on when the queue is trimmed.
     */
    data class PendingCategoryDelete(
        val categoryId: Long = 0L,
        val name: String = "",
        val shopId: Int? = null,
    )

    private const val PREFS = "category_sync_prefs"
    private const val KEY_PENDING_DELETES = "pending_category_deletes"

    /**
     * Returns true only when the queued deletes all succeeded and the upload either succeeded or
     * had nothing to send. A missing user or email returns false before anything is sent.
     */
    fun uploadUnsynced(context: Context): Boolean {
        val db = AppDatabase.getDatabase(context)
        val user = User.getInstance(context).get() ?: return false
        val userId = user.id
        val countryId = user.contId
        val userEmail = user.aempUsnm ?: return false

        // A failed delete does not stop the upload; it only makes the final result false.
        val deletesOk = flushPendingDeletes(context, userId, countryId, userEmail)

        return try {
            val unsyncedItems = db.categoryDao().getItemsToSync()
            if (unsyncedItems.isEmpty()) {
                Timber.d("CategoryUploader: no categories to upload")
                return deletesOk
            }

            val apiInterface = ApiInterface.create(0)
            val jsonCategories = Gson().toJson(unsyncedItems)
            val request = apiInterface.syncCategoryData(
                userId,
                countryId,
                userEmail,
                jsonCategories,
                210,
            )
            val response = request.execute()

            // The whole batch is marked synced only on HTTP success with success == true in the
            // body. Otherwise no row is marked, so all of them are sent again next run.
            return if (response.isSuccessful && response.body()?.success == true) {
                db.categoryDao().markItemsAsSynced(unsyncedItems.map { it.id })
                Timber.d("CategoryUploader: uploaded ${unsyncedItems.size} categories")
                deletesOk
            } else {
                val err = response.errorBody()?.string() ?: response.message()
                Timber.e("CategoryUploader failed: $err")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "CategoryUploader error: ${e.message}")
            false
        }
    }

    @Synchronized
    fun queuePendingDelete(context: Context, categoryId: Long, name: String, shopId: Int?) {
        // An entry needs an id or a name. An older entry is replaced if it has the same positive
        // id, or the same name (ignoring case) with the same shopId. For example, queuing id 5
        // twice leaves one entry.
        if (categoryId <= 0L && name.isBlank()) return
        val list = pendingDeletes(context).toMutableList()
        list.removeAll { (categoryId > 0L && it.categoryId == categoryId) || (name.isNotBlank() && it.name.equals(name, true) && it.shopId == shopId) }
        list.add(PendingCategoryDelete(categoryId, name, shopId))
        savePending(context, list)
    }

    @Synchronized
    fun clearPendingDelete(context: Context, categoryId: Long, name: String = "") {
        val list = pendingDeletes(context).toMutableList()
        // Unlike queuePendingDelete, a name match here ignores shopId, so it clears that name for
        // every shop. The list is saved only when something was removed.
        val removed = list.removeAll { (categoryId > 0L && it.categoryId == categoryId) || (name.isNotBlank() && it.name.equals(name, true)) }
        if (removed) savePending(context, list)
    }

    /**
     * Failure is only reported and logged; queuing the delete for a later retry is left to the
     * caller.
     */
    fun deleteOnServerNow(context: Context, categoryId: Long, name: String, shopId: Int?): Boolean {
        val user = User.getInstance(context).get() ?: return false
        val userId = user.id
        val countryId = user.contId
        val userEmail = user.aempUsnm ?: return false
        return try {
            val response = ApiInterface.create(0).deleteCategory(userId, countryId, userEmail, categoryId, name, shopId, 210).execute()
            val ok = response.isSuccessful && response.body()?.isOk == true
            if (!ok) {
                Timber.e("deleteOnServerNow category failed id=$categoryId name=$name code=${response.code()} msg=${response.body()?.message}")
            }
            ok
        } catch (e: Exception) {
            Timber.e(e, "deleteOnServerNow category failed")
            false
        }
    }

    /**
     * The snapshot is read and the network calls run without the lock, so queue and clear calls
     * can still change the stored queue meanwhile.
     */
    private fun flushPendingDeletes(context: Context, userId: Int, countryId: Int, email: String): Boolean {
        val pending = pendingDeletes(context)
        if (pending.isEmpty()) return true
        val remaining = pending.toMutableList()
        var allOk = true
        pending.forEach { item ->
            val ok = try {
                val response = ApiInterface.create(0).deleteCategory(userId, countryId, email, item.categoryId, item.name, item.shopId, 210).execute()
                response.isSuccessful && response.body()?.isOk == true
            } catch (e: Exception) {
                Timber.e(e, "Pending category delete failed: ${item.categoryId}")
                false
            }
            if (ok) {
                remaining.remove(item)
                Timber.d("CategoryUploader: deleted category ${item.categoryId}/${item.name}")
            } else {
                allOk = false
            }
        }
        // Only confirmed deletes are dropped from the re-read stored queue; failed ones stay queued for the next run.
        synchronized(this) {
            val current = pendingDeletes(context).toMutableList()
            // Confirmed items are removed by equality from the freshly read queue, so entries
            // added during the flush survive.
            pending.filter { it !in remaining }.forEach { current.remove(it) }
            savePending(context, current)
        }
        return allOk
    }

    private fun pendingDeletes(context: Context): List<PendingCategoryDelete> {
        // A missing key gives an empty list, and so does unparsable JSON, which the next save then
        // overwrites.
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PENDING_DELETES, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<PendingCategoryDelete>>() {}.type
            Gson().fromJson<List<PendingCategoryDelete>>(json, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * following read sees the new list.
     */
    private fun savePending(context: Context, items: List<PendingCategoryDelete>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PENDING_DELETES, Gson().toJson(items))
            .apply()
    }
}
