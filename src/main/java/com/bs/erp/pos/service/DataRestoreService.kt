/*
 * Restores the app's SQLite database from a ZIP backup, which is either a local file or a document
 * picked through a content URI. showRestoreChooser lists the local backups found by
 * DataBackupService and passes the chosen File, or a browse request, back to the caller.
 * restoreFromBackupUri copies the URI's bytes into a cache file and passes that file to
 * restoreFromBackup. restoreFromBackup stages the matching ZIP entries next to the database path
 * and swaps them in only after it finds a non-empty main file. Both restore methods run on
 * Dispatchers.IO and return a Boolean, logging failures through Timber instead of throwing.
 */
package com.bs.erp.pos.service

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.bs.erp.common.db.AppDatabase
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Restores SQLite data from a backup ZIP.
 * Clears the database singleton, extracts the ZIP entries matching database names to staging
 * files, then replaces the existing DB and its WAL/SHM/journal sidecars, and lets the DB reopen
 * on next access.
 */
class DataRestoreService(
    private val context: Context,
    private val database: AppDatabase
) {

    /**
     * Shows one of two dialogs: a prompt that only offers browsing when the backup list is empty,
     * or a list of backups where the tapped row index picks the matching File.
     */
    fun showRestoreChooser(
        onFileSelected: (File) -> Unit,
        onBrowseFiles: () -> Unit
    ) {
        val service = DataBackupService(context, database)
        val backups = service.getAvailableBackups()
        if (backups.isEmpty()) {
            AlertDialog.Builder(context)
                .setTitle("Restore Data")
                .setMessage("No local backups found on this device. Choose a backup ZIP from Files / Drive / Downloads.")
                .setPositiveButton("Browse Files") { _, _ -> onBrowseFiles() }
                .setNegativeButton("Cancel", null)
                .show()
            return
        }

        // labels keeps the order of backups, so the item index "which" maps straight back to the
        // same backup File.
        val labels = backups.map { service.formatBackupLabel(it) }.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle("Restore Data")
            .setItems(labels) { _, which -> onFileSelected(backups[which]) }
            .setPositiveButton("Browse Files") { _, _ -> onBrowseFiles() }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Returns false without touching the live database in these cases: the file is missing,
     * unreadable or zero-length; the archive has no usable main entry; or the staged file cannot
     * be renamed into place. Any thrown exception is also caught and turned into false.
     */
    suspend fun restoreFromBackup(backupFile: File): Boolean = withContext(Dispatchers.IO) {
        try {
            if (!backupFile.exists() || !backupFile.canRead()) {
                Timber.e("Backup file not accessible: ${backupFile.absolutePath}")
                return@withContext false
            }
            if (backupFile.length() == 0L) {
                Timber.e("Backup file is empty")
                return@withContext false
            }

            // Clear the database singleton
            AppDatabase.clearInstance()

            // Ensure target directory exists
            val targetDb = context.getDatabasePath("needs_app_database")
            targetDb.parentFile?.let { if (!it.exists()) it.mkdirs() }

            // The existing DB's WAL/SHM/journal files
            val wal = File(targetDb.absolutePath + "-wal")
            val shm = File(targetDb.absolutePath + "-shm")
            val journal = File(targetDb.absolutePath + "-journal")
            // Entries are extracted to staging files; the live database is replaced only after
            // the archive has been read and checked.
            val stagedDb = File(targetDb.absolutePath + ".restore")
            val stagedWal = File(stagedDb.absolutePath + "-wal")
            val stagedShm = File(stagedDb.absolutePath + "-shm")
            // Removes leftovers from an earlier attempt, including files left when an exception
            // ended a previous run, so a stale staged sidecar from another backup cannot be moved
            // in with this one.
            listOf(stagedDb, stagedWal, stagedShm).forEach { if (it.exists()) it.delete() }

            // Extract ZIP — replace main DB + WAL + SHM if present in archive
            var extractedMain = false
            Timber.d("Extracting backup: ${backupFile.absolutePath}")

            ZipInputStream(backupFile.inputStream()).use { zipIn ->
                var entry = zipIn.nextEntry
                var entryCount = 0
                while (entry != null) {
                    entryCount++
                    val entryName = entry.name.substringAfterLast('/').substringAfterLast('\\')
                    Timber.d("ZIP entry #$entryCount: $entryName")

                    when {
                        isMainDbEntry(entryName) -> {
                            // FileOutputStream truncates the file, so when several entries match,
                            // the last one in the archive is the one restored.
                            copyZipEntryToFile(zipIn, stagedDb)
                            extractedMain = true
                            Timber.d("DB extracted (${stagedDb.length()} bytes)")
                        }
                        isWalEntry(entryName)   -> copyZipEntryToFile(zipIn, stagedWal)
                        isShmEntry(entryName)   -> copyZipEntryToFile(zipIn, stagedShm)
                        else -> {
                            // Drain unknown entries so ZipInputStream advances correctly
                            val buf = ByteArray(8192)
                            while (zipIn.read(buf) > 0) { /* drain */ }
                        }
                    }
                    zipIn.closeEntry()
                    entry = zipIn.nextEntry
                }
                Timber.d("ZIP done. entries=$entryCount dbExtracted=$extractedMain")
            }

            // The length check catches an entry that matched but held zero bytes, such as an empty
            // needs_app_database.db.
            if (!extractedMain || !stagedDb.exists() || stagedDb.length() == 0L) {
                Timber.e("Database file missing after restore")
                listOf(stagedDb, stagedWal, stagedShm).forEach { if (it.exists()) it.delete() }
                return@withContext false
            }

            // Move the restored file over the existing DB; a failed rename leaves the old DB in place
            if (!stagedDb.renameTo(targetDb)) {
                Timber.e("Could not replace database with restored file")
                listOf(stagedDb, stagedWal, stagedShm).forEach { if (it.exists()) it.delete() }
                return@withContext false
            }
            // Old sidecars are deleted only after the main file is in place, so no WAL, SHM or
            // journal from the previous database sits beside the restored file. Staged sidecars
            // exist only if the archive carried them.
            listOf(wal, shm, journal).forEach { if (it.exists()) it.delete() }
            if (stagedWal.exists()) stagedWal.renameTo(wal)
            if (stagedShm.exists()) stagedShm.renameTo(shm)

            // Clear the singleton again before the restored file is used
            AppDatabase.clearInstance()

            Timber.d("Restore OK: ${targetDb.absolutePath} (${targetDb.length()} bytes)")
            return@withContext true

        } catch (e: Exception) {
            Timber.e(e, "Error restoring backup: ${e.message}")
            return@withContext false
        }
    }

    /**
     * The temp file name includes the current millisecond time, so repeated restores do not
     * collide. The finally block deletes the file after success, failure or an exception, and
     * ignores any error from that delete.
     */
    suspend fun restoreFromBackupUri(uri: Uri): Boolean = withContext(Dispatchers.IO) {
        var tempFile: File? = null
        return@withContext try {
            val stream = context.contentResolver.openInputStream(uri)
            if (stream == null) {
                Timber.e("Failed to open URI: $uri")
                false
            } else {
                stream.use { input ->
                    tempFile = File(context.cacheDir, "restore_temp_${System.currentTimeMillis()}.zip")
                    FileOutputStream(tempFile!!).use { output ->
                        val buf = ByteArray(8192)
                        var len: Int
                        while (input.read(buf).also { len = it } > 0) output.write(buf, 0, len)
                        output.flush()
                    }
                }
                if (tempFile!!.exists() && tempFile!!.length() != 0L) {
                    restoreFromBackup(tempFile!!)
                } else {
                    Timber.e("Temp restore file empty")
                    false
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error restoring from URI: ${e.message}")
            false
        } finally {
            try {
                tempFile?.takeIf { it.exists() }?.delete()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Matching is case-insensitive. The exact names needs_app_database and needs_app_database.db
     * match first. Names ending in -wal, -shm or -journal are then refused. After that, any .db
     * name containing "needs" matches (e.g. "needs_old.db"), as does any name containing
     * needs_app_database with no hyphen (e.g. "needs_app_database.bak").
     */
    private fun isMainDbEntry(name: String): Boolean {
        val n = name.lowercase()
        if (n == "needs_app_database".lowercase()) return true
        if (n == "needs_app_database".lowercase() + ".db") return true
        if (n.endsWith("-wal") || n.endsWith("-shm") || n.endsWith("-journal")) return false
        if (n.endsWith(".db") && n.contains("needs")) return true
        if (n.contains("needs_app_database") && !n.contains("-")) return true
        return false
    }

    /**
     * Any name ending in -wal counts, whatever its prefix, so "other-wal" also lands in the staged
     * WAL file.
     */
    private fun isWalEntry(name: String): Boolean {
        val n = name.lowercase()
        return n.endsWith("-wal") || n == "needs_app_database".lowercase() + "-wal"
    }

    private fun isShmEntry(name: String): Boolean {
        val n = name.lowercase()
        return n.endsWith("-shm") || n == "needs_app_database".lowercase() + "-shm"
    }

    /**
     * Reads only the current entry, because ZipInputStream.read returns -1 at the end of each
     * entry and the loop stops there. The caller then closes the entry and advances to the next
     * one.
     */
    private fun copyZipEntryToFile(zipIn: ZipInputStream, outFile: File) {
        FileOutputStream(outFile).use { output ->
            val buf = ByteArray(8192)
            var len: Int
            while (zipIn.read(buf).also { len = it } > 0) output.write(buf, 0, len)
            output.flush()
        }
    }
}
