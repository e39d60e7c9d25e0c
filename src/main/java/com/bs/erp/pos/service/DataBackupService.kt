/*
 * Creates timestamped ZIP backups of the local database, lists the ones on the device, labels them
 * for display and shares one through a chooser. createBackup runs on the IO dispatcher and
 * checkpoints the write-ahead log before it copies any file, so the ZIP holds a consistent copy.
 * Every method finds the folder through backupDir, which is worked out again on each read.
 * Failures are logged and never rethrown: createBackup answers null and shareBackupFile does
 * nothing.
 */
package com.bs.erp.pos.service

import android.content.Context
import android.content.Intent
import android.text.format.Formatter
import androidx.core.content.FileProvider
import com.bs.erp.common.db.AppDatabase
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Writes the local database into needs_backup_<yyyyMMdd_HHmmss>.zip in the app's backups folder:
 * the entry "needs_app_database", plus "needs_app_database-wal" when the log still holds pages.
 * DataRestoreService reads these ZIPs back.
 */
class DataBackupService(
    private val context: Context,
    private val database: AppDatabase
) {

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the folder falls
     * back to internal files storage. Backups written while one folder was in use are not listed
     * while the other one is.
     */
    private val backupDir: File
        get() = File(context.getExternalFilesDir(null) ?: context.filesDir, "backups")

    /** Returns the new ZIP, or null when there is no database file or the copy fails. */
    suspend fun createBackup(): File? = withContext(Dispatchers.IO) {
        // Any exception, whether from the checkpoint, the file checks or the ZIP writing, ends
        // here and makes the result null.
        try {
            // Moves the write-ahead log into the main file so that file is complete on its own.
            database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(TRUNCATE)").use { it.moveToFirst() }
            // The path comes from DB_NAME inside the app's databases folder.
            val dbFile = context.getDatabasePath(DB_NAME)
            // A missing or zero-length main file means there is nothing to restore from, so no ZIP
            // is created.
            if (!dbFile.exists() || dbFile.length() == 0L) {
                Timber.e("No database to back up at ${dbFile.absolutePath}")
                return@withContext null
            }
            backupDir.mkdirs()
            // Locale.US keeps the digits ASCII on every device. The stamp only goes down to
            // seconds, so a second backup in the same second gets the same name and replaces the
            // first.
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val zipFile = File(backupDir, "needs_backup_$stamp.zip")
            ZipOutputStream(zipFile.outputStream()).use { zip ->
                val wal = File(dbFile.path + "-wal")
                // The main file goes in first and the WAL second. Each entry takes the file's own
                // name, which is the name DataRestoreService looks for.
                for (file in listOf(dbFile, wal)) {
                    // After a TRUNCATE checkpoint the WAL is usually empty, so this skip normally
                    // leaves a one-entry ZIP.
                    if (!file.exists() || file.length() == 0L) continue
                    zip.putNextEntry(ZipEntry(file.name))
                    // copyTo leaves the ZIP stream open, so the next entry can follow. Only the
                    // input stream is closed here.
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            // The size is read after use has closed the stream, so it includes the ZIP's final
            // directory.
            Timber.d("Backup written: ${zipFile.absolutePath} (${zipFile.length()} bytes)")
            zipFile
        } catch (e: Exception) {
            Timber.e(e, "Error creating backup: ${e.message}")
            null
        }
    }

    /** Backups kept on this device, newest first. */
    fun getAvailableBackups(): List<File> =
        backupDir.listFiles { f -> f.isFile && f.name.startsWith("needs_backup_") && f.name.endsWith(".zip") }
            ?.sortedByDescending { it.lastModified() }
            ?: emptyList()

    /**
     * Uses the file's modification time and the device locale, not the stamp in the file name. The
     * date and the short size are separated by two spaces.
     */
    fun formatBackupLabel(file: File): String {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(file.lastModified()))
        return "$date  (${Formatter.formatShortFileSize(context, file.length())})"
    }

    /**
     * Any failure is logged only and the caller is not told. getUriForFile throws
     * IllegalArgumentException for a file outside the provider's configured paths.
     */
    fun shareBackupFile(file: File) {
        try {
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, file.name)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooser = Intent.createChooser(share, "Share backup")
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            Timber.e(e, "Error sharing backup: ${e.message}")
        }
    }

    /**
     * The file name the database is looked up by, and the name its entry takes in the ZIP.
     */
    private companion object {
        const val DB_NAME = "needs_app_database"
    }
}
