/*
 * Keeps a single notice board in private shared preferences, tagged with the country it was saved
 * for. save stores the Gson JSON, the country id, the save time and a signature together. load and
 * storedSignature return nothing for any other country, so a caller can compare a fresh board's
 * signature with the stored one to detect changes. clear removes every key.
 */
package com.bs.erp.access

import android.content.Context
import com.google.gson.Gson
import timber.log.Timber

object NoticeBoardCache {
    private const val PREFS = "notice_board_prefs"
    private const val KEY_JSON = "board_json"
    private const val KEY_COUNTRY = "country_id"
    private const val KEY_SAVED_AT = "saved_at_ms"
    private const val KEY_SIGNATURE = "board_signature"

    private val gson = Gson()

    // Builds a change-detection key from the board revision and each notice sorted by id
    fun signature(data: NoticeBoardData): String = buildString {
        append(data.boardRevision.orEmpty()).append('#')
        // Sorting by id keeps the key the same when the same notices arrive in a different order.
        data.notices.sortedBy { it.id }.forEach { n ->
            append(n.id).append(':')
                .append(n.title).append(':')
                .append(n.attachmentUrl.orEmpty()).append(':')
                .append(n.updatedAt.orEmpty()).append('|')
        }
    }

    /**
     * A new save overwrites the previous board, whatever country it belonged to, and apply writes
     * asynchronously.
     */
    fun save(context: Context, countryId: Int, data: NoticeBoardData) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_JSON, gson.toJson(data))
            .putInt(KEY_COUNTRY, countryId)
            .putLong(KEY_SAVED_AT, System.currentTimeMillis())
            .putString(KEY_SIGNATURE, signature(data))
            .apply()
        Timber.d("NoticeBoardCache saved notices=${data.notices.size}")
    }

    fun load(context: Context, countryId: Int): NoticeBoardData? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Country 0 also matches an empty store, in which case the JSON lookup then returns null.
        if (prefs.getInt(KEY_COUNTRY, 0) != countryId) return null
        val json = prefs.getString(KEY_JSON, null) ?: return null
        // Corrupt or incompatible JSON is logged and treated as a cache miss.
        return try {
            gson.fromJson(json, NoticeBoardData::class.java)
        } catch (e: Exception) {
            Timber.e(e, "NoticeBoardCache load failed")
            null
        }
    }

    /**
     * Returns an empty string on a country mismatch or an empty store, and this never equals a
     * computed signature, which always contains '#'.
     */
    fun storedSignature(context: Context, countryId: Int): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getInt(KEY_COUNTRY, 0) != countryId) return ""
        return prefs.getString(KEY_SIGNATURE, "").orEmpty()
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
