package com.bs.erp.pos.presentation.view

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Copies a picked document into the cache as "[baseName].<its extension>" (csv when its name has
 * none), so the Excel/CSV helper can read it as a file.
 */
internal fun copyPickedFile(context: Context, uri: Uri, baseName: String): File {
    val name = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
    } ?: uri.lastPathSegment ?: ""
    val file = File(context.cacheDir, "$baseName.${name.substringAfterLast('.', "csv")}")
    val input = context.contentResolver.openInputStream(uri) ?: error("Cannot open $uri")
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file
}

/** Id of the "Export" toolbar item the catalogue screens add. */
internal const val EXPORT_MENU_ITEM = 0x1e7
