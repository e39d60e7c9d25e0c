/*
 * Stores a country id in private preferences and keeps the AppCompat application locale set to
 * English, whatever the country. Saving marks the stored id as applied, and reads ignore the
 * stored id until that flag is set. Bangla resources come only from the separate context that
 * banglaContext returns, never from the app locale.
 */
package com.bs.erp.common.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object AppLocaleHelper {

    private const val PREFS = "app_locale_prefs"
    private const val KEY_COUNTRY_ID = "country_id"
    private const val KEY_APPLIED = "locale_applied"

    const val BANGLADESH_COUNTRY_ID = 62

    fun localeTagForCountry(countryId: Int): String = "en"

    /**
     * Uses 0 as the fallback, so this returns false when nothing has been saved.
     */
    fun isBanglaCountry(context: Context): Boolean =
        isBanglaCountry(getSavedCountryId(context, 0))

    fun isBanglaCountry(countryId: Int): Boolean = countryId == BANGLADESH_COUNTRY_ID

    fun banglaContext(context: Context): Context {
        // Copies the configuration so the given context stays unchanged; only the returned context
        // resolves resources in bn.
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale("bn"))
        return context.createConfigurationContext(config)
    }

    fun applyForCountry(countryId: Int) {
        ensureEnglishAppLocale()
    }

    fun ensureEnglishAppLocale() {
        val current = AppCompatDelegate.getApplicationLocales().toLanguageTags()
        // An empty locale list yields an empty tag string, which is not en, so it is replaced as
        // well.
        if (current.equals("en", ignoreCase = true)) return
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en"))
    }

    fun applySaved(context: Context) {
        ensureEnglishAppLocale()
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.getBoolean(KEY_APPLIED, false)) return
        applyForCountry(prefs.getInt(KEY_COUNTRY_ID, 0))
    }

    fun saveCountry(context: Context, countryId: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_COUNTRY_ID, countryId)
            .putBoolean(KEY_APPLIED, true)
            .apply()
    }

    /**
     * Unlike isBanglaCountry(context), this defaults to the Bangladesh id when no country has been
     * applied.
     */
    fun getSavedCountryId(context: Context, fallback: Int = BANGLADESH_COUNTRY_ID): Int {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return if (prefs.getBoolean(KEY_APPLIED, false)) {
            prefs.getInt(KEY_COUNTRY_ID, fallback)
        } else {
            fallback
        }
    }

    suspend fun detectAndApply(context: Context): Int {
        // A failed detection is stored as 0 and still marked applied, so later reads return 0
        // instead of the fallback.
        val detected = NetworkCountryDetector.getCountryIdFromNetwork(context) ?: 0
        saveCountry(context, detected)
        applyForCountry(detected)
        return detected
    }
}
