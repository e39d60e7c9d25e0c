/*
 * Shares one exported file through ACTION_SEND intents. Each intent carries a FileProvider URI
 * with read permission granted, a MIME type chosen from the file extension, and the message text.
 * The file can go to a general chooser, to a chooser limited to e-mail apps, or to one app's
 * package when that package is installed. Installed apps are detected by querying PackageManager
 * for each package name in the fixed table.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

/** Shares an exported file (PDF or CSV) through the chooser, e-mail or a messaging app installed on the device. */
class EnhancedShareUtil(private val context: Context) {

    /**
     * Maps display names to package names. linkedMapOf keeps the insertion order, so
     * getAvailableApps lists installed apps in this order.
     */
    private val apps = linkedMapOf(
        "WhatsApp" to "com.whatsapp",
        "WhatsApp Business" to "com.whatsapp.w4b",
        "Gmail" to "com.google.android.gm",
        "Outlook" to "com.microsoft.office.outlook",
        "Facebook Messenger" to "com.facebook.orca",
        "IMO" to "com.imo.android.imoim",
        "Viber" to "com.viber.voip",
        "Telegram" to "org.telegram.messenger"
    )

    /** The names of the listed apps that are installed. */
    fun getAvailableApps(): List<String> = apps.filter { (_, pkg) -> isInstalled(pkg) }.keys.toList()

    /**
     * The title is used both as the e-mail subject extra and in the chooser heading.
     */
    fun sharePdfWithAllOptions(file: File, title: String, message: String) =
        start(Intent.createChooser(sendIntent(file, message).putExtra(Intent.EXTRA_SUBJECT, title), "Share $title"))

    /**
     * The mailto selector limits the chooser to e-mail handlers, while the sent intent stays
     * ACTION_SEND so the attachment is kept.
     */
    fun shareViaEmail(file: File, title: String, message: String) {
        val send = sendIntent(file, message).putExtra(Intent.EXTRA_SUBJECT, title)
        send.selector = Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
        start(Intent.createChooser(send, "Send $title by e-mail"))
    }

    /**
     * Tries the first name, then the second. The missing-app message names only the first.
     */
    fun shareViaWhatsApp(file: File, message: String) = shareToApp(file, message, "WhatsApp", "WhatsApp Business")

    fun shareViaIMO(file: File, message: String) = shareToApp(file, message, "IMO")

    fun shareViaTelegram(file: File, message: String) = shareToApp(file, message, "Telegram")

    /** Sends to the first of [names] that is installed, else says the app is missing. */
    private fun shareToApp(file: File, message: String, vararg names: String) {
        // getValue throws for a name missing from the table. When none of the packages is
        // installed, the toast is shown and nothing is started.
        val pkg = names.map { apps.getValue(it) }.firstOrNull { isInstalled(it) }
            ?: return Toast.makeText(context, "${names.first()} is not installed", Toast.LENGTH_SHORT).show()
        start(sendIntent(file, message).setPackage(pkg))
    }

    private fun sendIntent(file: File, message: String): Intent {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        // The match is case-insensitive, and anything other than pdf is sent as CSV. For example,
        // "report.PDF" gives application/pdf and "data.txt" gives text/csv.
        val type = if (file.extension.equals("pdf", true)) "application/pdf" else "text/csv"
        return Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, message).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * The context may not be an Activity, and starting an activity from such a context requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private fun start(intent: Intent) = context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /**
     * A package that PackageManager does not report counts as not installed.
     */
    private fun isInstalled(pkg: String) = try {
        context.packageManager.getPackageInfo(pkg, 0); true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
