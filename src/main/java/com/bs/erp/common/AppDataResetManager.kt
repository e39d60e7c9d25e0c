/*
 * Wipes the app's stored data whenever a stored signature differs from the current one, including
 * on first run when none is stored. resetIfDomainChanged compares the two, then clears shared
 * preferences, databases and caches in that order, and only then writes the new signature to the
 * marker preferences, which the preference wipe skips. Any exception is logged and swallowed
 * before the write, so the old signature stays and the next call tries the reset again.
 */
package com.bs.erp.common

import android.content.Context
import android.util.Log
import java.io.File

object AppDataResetManager {

    private const val MARKER_PREFS = "install_state"
    private const val KEY_DOMAIN_SIGNATURE = "domain_signature"
    private const val ROOM_DB_NAME = "needs_app_database"
    private const val LEGACY_DB_NAME = "spro.db"

    private const val TAG = "AppDataResetManager"

    fun resetIfDomainChanged(context: Context) {
        try {
            val markerPrefs = context.getSharedPreferences(MARKER_PREFS, Context.MODE_PRIVATE)
            val currentSignature = currentDomainSignature()
            val storedSignature = markerPrefs.getString(KEY_DOMAIN_SIGNATURE, null)

            // A missing stored value is null and never equals the non-null current signature, so a
            // fresh install also falls through to the wipe.
            if (storedSignature == currentSignature) {
                return
            }

            Log.i(TAG, "Domain changed or fresh install. Clearing all cached app data.")

            clearAllSharedPreferences(context)
            clearAllDatabases(context)
            clearCaches(context)

            // Record the current signature so the reset runs only once per domain
            context.getSharedPreferences(MARKER_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_DOMAIN_SIGNATURE, currentSignature)
                .commit()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to reset app data: ${e.message}", e)
        }
    }

    /**
     * Returns a fixed string, so a reset happens only when this value differs from what was last
     * stored.
     */
    private fun currentDomainSignature(): String {
        return "https://erp.example/|https://erp.example/"
    }

    private fun clearAllSharedPreferences(context: Context) {
        val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
        prefsDir.listFiles()?.forEach { file ->
            if (file.name.endsWith(".xml")) {
                val prefName = file.name.removeSuffix(".xml")
                // Skipping the marker file keeps the stored signature across the wipe.
                if (prefName != MARKER_PREFS) {
                    // Clearing through the API before deleting the file also empties any
                    // preferences instance already loaded in memory, not just the file on disk.
                    context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                        .edit()
                        .clear()
                        .commit()
                    file.delete()
                }
            }
        }
    }

    private fun clearAllDatabases(context: Context) {
        // Room database and legacy database
        deleteDatabase(context, ROOM_DB_NAME)
        deleteDatabase(context, LEGACY_DB_NAME)

        // Delete any remaining files under the app's databases directory
        val dbDir = File(context.applicationInfo.dataDir, "databases")
        dbDir.listFiles()?.forEach { it.delete() }
    }

    private fun deleteDatabase(context: Context, dbName: String) {
        // Errors are caught per database, so one failed delete does not stop the other database or
        // the directory sweep.
        try {
            context.deleteDatabase(dbName)
        } catch (e: Exception) {
            Log.w(TAG, "Could not delete database $dbName: ${e.message}")
        }
    }

    private fun clearCaches(context: Context) {
        context.cacheDir?.let { deleteRecursively(it, true) }
        context.externalCacheDir?.let { deleteRecursively(it, true) }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * For example, cacheDir/a/b.txt removes b.txt, then a, and with keepRoot true cacheDir itself
     * is kept.
     */
    private fun deleteRecursively(target: File, keepRoot: Boolean) {
        if (target.isDirectory) {
            target.listFiles()?.forEach { child ->
                deleteRecursively(child, false)
            }
        }
        if (!keepRoot) {
            target.delete()
        }
    }
}
