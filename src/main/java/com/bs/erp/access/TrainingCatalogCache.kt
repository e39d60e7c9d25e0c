/*
 * Stores one training catalog in private SharedPreferences as Gson JSON, together with its country
 * id, save time and signature string. save writes all four values in one editor. load,
 * storedSignature and savedAtMs first compare the stored country id with the caller's and return
 * null, an empty string or 0 when they differ. The keys are fixed, so saving for another country
 * replaces the earlier catalog.
 */
package com.bs.erp.access

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import timber.log.Timber

object TrainingCatalogCache {
    private const val PREFS = "training_catalog_prefs"
    private const val KEY_JSON = "catalog_json"
    private const val KEY_COUNTRY = "country_id"
    private const val KEY_SAVED_AT = "saved_at_ms"
    private const val KEY_SIGNATURE = "catalog_signature"

    private val gson = Gson()

    /** Catalog revision plus each topic's id, urls, title and update time, ordered by topic id. */
    fun signature(data: TrainingCatalogData): String {
        val sb = StringBuilder()
        sb.append(data.catalogRevision ?: "").append('#')
        // Sorting by id makes the string independent of list order: topics with ids 7 then 3 give
        // "3:...|7:...|". Modules, menus and descriptions are left out, so changing only those
        // leaves the signature unchanged.
        data.topics.sortedBy { it.id }.forEach { t ->
            sb.append(t.id).append(':')
            sb.append(t.videoUrl).append(':')
            sb.append(t.watchUrl).append(':')
            sb.append(t.title).append(':')
            sb.append(t.updatedAt.orEmpty()).append('|')
        }
        return sb.toString()
    }

    fun save(context: Context, countryId: Int, data: TrainingCatalogData) {
        // All four keys go through a single editor and apply(), so they change together in memory
        // while the disk write runs in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_JSON, gson.toJson(data))
            .putInt(KEY_COUNTRY, countryId)
            .putLong(KEY_SAVED_AT, System.currentTimeMillis())
            .putString(KEY_SIGNATURE, signature(data))
            .apply()

        Timber.d("TrainingCatalogCache saved modules=${data.modules.size} topics=${data.topics.size}")
    }

    fun load(context: Context, countryId: Int): TrainingCatalogData? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // An empty store reads as country 0, so a countryId of 0 passes this check and then
        // returns null at the missing-JSON step.
        val cached = prefs.getInt(KEY_COUNTRY, 0)
        if (cached != countryId) return null

        val json = prefs.getString(KEY_JSON, null) ?: return null
        return try {
            gson.fromJson(json, TrainingCatalogData::class.java)
        } catch (e: Exception) {
            Timber.e(e, "TrainingCatalogCache load failed")
            null
        }
    }

    fun storedSignature(context: Context, countryId: Int): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getInt(KEY_COUNTRY, 0) != countryId) return ""
        return prefs.getString(KEY_SIGNATURE, "") ?: ""
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    fun savedAtMs(context: Context, countryId: Int): Long {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getInt(KEY_COUNTRY, 0) != countryId) return 0L
        return prefs.getLong(KEY_SAVED_AT, 0L)
    }
}
