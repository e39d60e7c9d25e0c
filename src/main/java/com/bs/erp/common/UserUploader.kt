/*
 * Keeps the backend in step with users edited on the device. Deletes are queued as JSON in private
 * shared preferences by queuePendingDelete and removed by clearPendingDelete or by a confirmed
 * server delete. uploadUnsynced first flushes that queue, then walks the unsynced local users,
 * sending each as an update and falling back to a create when the update is refused and a password
 * is known. When the server answers with a different id, the local rows are re-keyed to it before
 * the user is marked synced. Network calls use execute() and DAO calls use runBlocking, so every
 * public method blocks its caller until it finishes.
 */
package com.bs.erp.common

import android.content.Context
import com.bs.erp.access.CreateUserResponse
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import timber.log.Timber

/**
 * Pushes locally created or updated users to the backend. Also flushes queued user deletes.
 */
object UserUploader {

    private const val PREFS = "user_sync_prefs"
    /**
     * Holds a JSON array of PendingUserDelete. Older data may be a bare array of ids, which
     * pendingDeletes still reads.
     */
    private const val KEY_PENDING_DELETES = "pending_user_deletes"

    /**
     * An entry names the user by id, by username, or both; a zero id or a blank username means
     * that key is unknown. All-default parameters give the class a no-argument constructor for
     * Gson.
     */
    data class PendingUserDelete(
        val userId: Long = 0L,
        val username: String = ""
    )

    /** Queues a user delete to be sent to the server on the next upload. */
    @Synchronized
    fun queuePendingDelete(context: Context, userId: Long, username: String = "") {
        /**
         * An entry with neither key could match nothing, so it is dropped.
         */
        if (userId <= 0L && username.isBlank()) return
        val set = pendingDeletes(context).toMutableList()
        /**
         * Replaces any earlier entry for the same user, matched by positive id or by exact
         * username, so queuing twice leaves one entry. For example, queuing (5, "") after (5,
         * "ann") keeps only (5, "").
         */
        set.removeAll { (userId > 0L && it.userId == userId) || (username.isNotBlank() && it.username == username) }
        set.add(PendingUserDelete(userId, username))
        savePendingDeletes(context, set)
    }

    /**
     * Removes queued entries that match a positive id or, ignoring case, a non-blank username.
     * Like queuePendingDelete and the merge in flushPendingDeletes, it locks on the object so
     * read-modify-write cycles of the queue do not interleave.
     */
    @Synchronized
    fun clearPendingDelete(context: Context, userId: Long, username: String = "") {
        val set = pendingDeletes(context).toMutableList()
        // && binds tighter than ||, so the id test is (same id and id > 0), OR'd with the username
        // test. Preferences are rewritten only when something was removed.
        val removed = set.removeAll { it.userId == userId && userId > 0L || (username.isNotBlank() && it.username.equals(username, ignoreCase = true)) }
        if (removed) savePendingDeletes(context, set)
    }

    /**
     * A missing key yields an empty list. Unreadable data in either format also yields an empty
     * list rather than throwing.
     */
    fun pendingDeletes(context: Context): List<PendingUserDelete> {
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_PENDING_DELETES, null) ?: return emptyList()
        return try {
            val type = object : com.google.gson.reflect.TypeToken<List<PendingUserDelete>>() {}.type
            Gson().fromJson<List<PendingUserDelete>>(raw, type) ?: emptyList()
        } catch (e: Exception) {
            // Older format: a plain list of user ids
            try {
                // Reached when the stored JSON is not a list of objects. For example, [3,7]
                // becomes the entries (3, "") and (7, "").
                val type = object : com.google.gson.reflect.TypeToken<List<Long>>() {}.type
                (Gson().fromJson<List<Long>>(raw, type) ?: emptyList()).map { PendingUserDelete(userId = it) }
            } catch (_: Exception) { emptyList() }
        }
    }

    /**
     * Sends each queued delete in turn and drops from the queue only those the server confirmed.
     * It returns false if any delete failed.
     */
    private fun flushPendingDeletes(context: Context, countryId: Int, actingEmail: String): Boolean {
        val pending = pendingDeletes(context)
        if (pending.isEmpty()) return true

        var allOk = true
        // remaining tracks rows still unconfirmed. A failure does not stop the loop, so every
        // queued row is tried on each call.
        val remaining = pending.toMutableList()
        for (row in pending) {
            var deleted = false
            try {
                val resp = ApiInterface.create(0)
                    .deleteUser(countryId, actingEmail, row.userId, row.username, 210)
                    .execute()
                val body = resp.body()
                // Success needs both a 2xx status and success == true in the body. A null body
                // counts as failure.
                deleted = resp.isSuccessful && body?.success == true
                if (!deleted) {
                    Timber.e("Pending user delete failed id=${row.userId} user=${row.username} code=${resp.code()} msg=${body?.message}")
                }
            } catch (e: Exception) {
                Timber.e(e, "Pending user delete failed: ${row.userId}")
            }
            if (deleted) {
                remaining.remove(row)
                Timber.d("UserUploader: deleted user ${row.userId}/${row.username} on server")
            } else {
                allOk = false
            }
        }
        // The queue is re-read under the lock because queuePendingDelete or clearPendingDelete may
        // have changed it during the network calls. Only confirmed rows are removed, so entries
        // added in the meantime survive.
        synchronized(this) {
            val current = pendingDeletes(context).toMutableList()
            // remove uses data-class equality and drops one occurrence for each confirmed row.
            for (row in pending) if (row !in remaining) current.remove(row)
            savePendingDeletes(context, current)
        }
        return allOk
    }

    /**
     * apply() writes to disk asynchronously, but later reads through SharedPreferences already see
     * the new value.
     */
    private fun savePendingDeletes(context: Context, ids: List<PendingUserDelete>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PENDING_DELETES, Gson().toJson(ids))
            .apply()
    }

    /** Upload unsynced users; returns true when all pending rows succeeded. */
    fun uploadUnsynced(context: Context): Boolean {
        // Needs a session user with a non-blank username and a positive country id. Otherwise
        // nothing is sent, not even the delete queue.
        val db = AppDatabase.getDatabase(context)
        val sessUser = User.getInstance(context).get() ?: return false
        val actingEmail = sessUser.aempUsnm.orEmpty()
        val countryId = sessUser.contId
        if (actingEmail.isBlank() || countryId <= 0) {
            Timber.w("UserUploader: missing session email/country")
            return false
        }

        // Deletes go out before uploads. A failed delete makes the result false but does not stop
        // the uploads.
        var allOk = flushPendingDeletes(context, countryId, actingEmail)
        try {
            val unsynced = db.userDao().getUsersToSync()
            if (unsynced.isEmpty()) {
                Timber.d("UserUploader: nothing to upload")
                // With no rows to upload, the result is just the outcome of the delete flush.
                return allOk
            }

            for (local in unsynced) {
                val shopId = resolveShopId(db, local.userId)
                // Rows without a shop or a role are skipped and stay unsynced, so they are tried
                // again on the next call.
                if (shopId == null) {
                    Timber.w("UserUploader: skip ${local.username} (no shop assignment)")
                    allOk = false
                    continue
                }
                val companyId = resolveCompanyId(db, local.userId, shopId)
                val roleId = local.posRoleId
                if (roleId <= 0L) {
                    Timber.w("UserUploader: skip ${local.username} (no role)")
                    allOk = false
                    continue
                }

                // An empty string is passed to updateUser when no password change is pending.
                val pwd = local.pendingPassword.orEmpty()
                try {
                    // Try updating the existing server row first.
                    val updateResp = ApiInterface.create(0).updateUser(
                        countryId = countryId,
                        actingEmail = actingEmail,
                        userId = local.userId,
                        targetUsername = local.username,
                        password = pwd,
                        name = local.name.orEmpty(),
                        mobile = local.mobile.orEmpty(),
                        roleId = roleId,
                        shopId = shopId,
                        companyId = companyId,
                        210
                    ).execute()

                    // A non-2xx response has no body, so the error body is parsed instead.
                    var body = updateResp.body() ?: parseCreateUserError(updateResp)
                    // isNew is true whenever the update was not accepted, for any reason, and it
                    // selects the create path.
                    val isNew = body?.success != true
                    if (isNew) {
                        // Without a password the user cannot be created instead.
                        if (pwd.isBlank()) {
                            Timber.e("UserUploader: ${local.username} update rejected: ${body?.message ?: updateResp.code()}")
                            allOk = false
                            continue
                        }
                        // Update rejected: create the user instead.
                        val createResp = ApiInterface.create(0).createUser(
                            countryId = countryId,
                            actingEmail = actingEmail,
                            newUsername = local.username,
                            password = pwd,
                            name = local.name.orEmpty(),
                            mobile = local.mobile.orEmpty(),
                            roleId = roleId,
                            shopId = shopId,
                            permissionIds = "",
                            210
                        ).execute()
                        // The create result replaces body, so the server id below comes from the
                        // create response on this path.
                        body = createResp.body() ?: parseCreateUserError(createResp)
                        if (body?.success != true) {
                            Timber.e("UserUploader: ${local.username} create rejected: ${body?.message ?: createResp.code()}")
                            allOk = false
                            continue
                        }
                    }

                    // A missing id in the response gives 0, which makes rekeyIfNeeded return
                    // without changes.
                    val serverUserId = body?.data?.userId ?: 0L
                    rekeyIfNeeded(db, local, serverUserId, roleId, shopId)
                    // Marks the row under the server id because a completed re-key deletes the row
                    // with the old id. For example, local id 12 with server id 40 marks 40.
                    db.userDao().markUserSynced(if (serverUserId > 0L) serverUserId else local.userId)
                    Timber.d("UserUploader: ${if (isNew) "created/linked" else "updated"} ${local.username} shop=$shopId company=$companyId")
                } catch (e: Exception) {
                    Timber.e(e, "UserUploader: ${local.username} failed")
                    allOk = false
                }
            }
        } catch (e: Exception) {
            // Only failures outside the per-user try, such as reading the unsynced rows, end the
            // call with false at once.
            Timber.e(e, "UserUploader error: ${e.message}")
            return false
        }
        return allOk
    }

    /**
     * Always returns a response object. A blank error body, unparseable JSON or a null parse
     * result all become success=false with "Error <code>", for example "Error 404".
     */
    private fun parseCreateUserError(resp: Response<CreateUserResponse>): CreateUserResponse {
        return try {
            val raw = resp.errorBody()?.string().orEmpty()
            if (raw.isBlank()) CreateUserResponse(false, "Error ${resp.code()}")
            else Gson().fromJson(raw, CreateUserResponse::class.java) ?: CreateUserResponse(false, "Error ${resp.code()}")
        } catch (_: Exception) {
            CreateUserResponse(false, "Error ${resp.code()}")
        }
    }

    /**
     * Prefers the shop on the user's company-shop link when it is positive, and otherwise the
     * first entry in the user's shops. It returns null when neither exists.
     */
    private fun resolveShopId(db: AppDatabase, userId: Long): Long? = runBlocking {
        db.userCompanyShopDao().getUserCompanyShopByUserId(userId)?.shopId?.toLong()?.takeIf { it > 0 }
            ?: db.userDao().getUserShops(userId).firstOrNull()?.shopId
    }

    /**
     * Takes the company from the user's company-shop link when it is positive, else from the shop
     * record, else 0L. That 0L is still sent to updateUser.
     */
    private fun resolveCompanyId(db: AppDatabase, userId: Long, shopId: Long): Long = runBlocking {
        db.userCompanyShopDao().getUserCompanyShopByUserId(userId)?.companyId?.takeIf { it > 0 }
            ?: db.shopDao().getShopById(shopId.toInt())?.companyId ?: 0L
    }

    /**
     * When the server returned a different user id, re-key the local rows to it.
     */
    private fun rekeyIfNeeded(
        db: AppDatabase,
        local: com.bs.erp.pos.data.entity.User,
        serverUserId: Long,
        roleId: Long,
        shopId: Long
    ) {
        // Nothing to do when the server gave no id or kept the local one.
        if (serverUserId <= 0L || serverUserId == local.userId) return
        try {
            runBlocking {
                val dao = db.userDao()
                // New rows are written before the old ones are deleted, so an exception midway
                // leaves the user under both ids rather than under none.
                dao.insertUser(local.copy(userId = serverUserId, synced = 1, pendingPassword = null))
                db.userCompanyShopDao().getUserCompanyShopByUserId(local.userId)?.let { ucs ->
                    db.userCompanyShopDao().insertUserCompanyShop(ucs.copy(userId = serverUserId))
                }
                dao.insertUserRole(com.bs.erp.pos.data.entity.UserRole(serverUserId, roleId))
                dao.insertUserShop(com.bs.erp.pos.data.entity.UserShop(userId = serverUserId, shopId = shopId))
                // Rows under the old id are removed only if the old user row still exists.
                if (dao.getUserById(local.userId) != null) {
                    dao.deleteUserRole(local.userId)
                    dao.deleteUserShop(local.userId)
                    db.userCompanyShopDao().deleteUserCompanyShops(local.userId)
                    dao.deleteUser(local.userId)
                }
            }
        } catch (e: Exception) {
            // A failure is only logged. uploadUnsynced still marks the server id synced and counts
            // the user as done.
            Timber.w(e, "UserUploader rekey failed for ${local.username}")
        }
    }

    /** Deletes the user on the server immediately. */
    fun deleteOnServerNow(context: Context, userId: Long, username: String = ""): Boolean {
        // Uses the same session checks and success test as the queued flush, but nothing is queued
        // on failure. Callers decide whether to call queuePendingDelete.
        val sessUser = User.getInstance(context).get() ?: return false
        val actingEmail = sessUser.aempUsnm.orEmpty()
        val countryId = sessUser.contId
        if (actingEmail.isBlank() || countryId <= 0) {
            Timber.w("deleteOnServerNow: missing session email/country")
            return false
        }
        // Same rule as queuePendingDelete: with neither id nor username, nothing is sent.
        if (userId <= 0L && username.isBlank()) return false
        return try {
            val resp = ApiInterface.create(0)
                .deleteUser(countryId, actingEmail, userId, username, 210)
                .execute()
            val body = resp.body()
            val ok = resp.isSuccessful && body?.success == true
            if (!ok) {
                Timber.e(
                    "deleteOnServerNow failed userId=$userId user=$username code=${resp.code()} msg=${body?.message} err=${resp.errorBody()?.string()}"
                )
            } else {
                Timber.d("deleteOnServerNow ok userId=$userId user=$username")
            }
            ok
        } catch (e: Exception) {
            Timber.e(e, "deleteOnServerNow failed for user $userId / $username")
            false
        }
    }
}
