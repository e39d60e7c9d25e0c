/*
 * Turns a logo reference string (web URL, file path, base64 data URI or content/file URI) into a
 * scaled Bitmap for printing, or into a PNG data URI for HTML. getLogoBitmap and getPosLogoBitmap
 * sort the string by prefix or by whether the file exists, then call one of four loaders and pass
 * in the resize step to run after decoding: a 100-pixel box or a 60-pixel box. Loaders yield null
 * when decoding fails, and the public entry points log any exception and return null.
 * getLogoAsBase64 and getLogoUrlForHtml chain loading with bitmapToBase64, while isValidLogoPath
 * checks only the form of the string and never decodes.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

/**
 * Helper class to handle company logo operations for printing
 * Handles: file path, base64, content URI, and URL
 */
class LogoHelper(private val context: Context) {

    companion object {
        /**
         * Bounding box for resizeBitmap: the longer side becomes 100 pixels and the other keeps
         * the aspect ratio, so small logos are scaled up as well as down.
         */
        private const val MAX_LOGO_WIDTH = 100  // pixels - for printing
        private const val MAX_LOGO_HEIGHT = 100
    }

    /**
     * Get logo as Bitmap from various sources (file path, URL, base64, etc.)
     */
    fun getLogoBitmap(logoPath: String?): Bitmap? {
        if (logoPath.isNullOrEmpty()) return null

        return try {
            // The existence check comes before the data and URI prefix checks, so any string that
            // names an existing file is decoded from disk.
            when {
                // HTTP/HTTPS URL
                logoPath.startsWith("http://") || logoPath.startsWith("https://") -> {
                    loadFromUrl(logoPath, "logo", ::resizeBitmap)
                }
                // File path
                logoPath.let { File(it).exists() } -> {
                    loadFromFile(logoPath, ::resizeBitmap)
                }
                // Base64 data
                logoPath.startsWith("data:image") -> {
                    loadFromBase64(logoPath, ::resizeBitmap)
                }
                // Content URI
                logoPath.startsWith("content://") || logoPath.startsWith("file://") -> {
                    loadFromContentUri(logoPath, ::resizeBitmap)
                }
                else -> null
            }
        } catch (e: Exception) {
            android.util.Log.e("LogoHelper", "Error loading logo: ${e.message}")
            null
        }
    }

    /**
     * Load logo from URL; failures are logged under [label] and yield null
     */
    private fun loadFromUrl(url: String, label: String, resize: (Bitmap) -> Bitmap?): Bitmap? {
        return try {
            val connection = URL(url).openConnection()
            // Both timeouts are in milliseconds, so connecting and reading are each limited to
            // five seconds.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.connect()
            val inputStream = connection.getInputStream()
            // use closes the stream even when decoding throws.
            inputStream.use {
                // decodeStream returns null for data it cannot decode, and resize is then skipped.
                BitmapFactory.decodeStream(it)?.let { bitmap ->
                    resize(bitmap)
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("LogoHelper", "Error loading $label from URL: ${e.message}")
            null
        }
    }

    /**
     * Load logo from file path; an empty file yields null
     */
    private fun loadFromFile(filePath: String, resize: (Bitmap) -> Bitmap?): Bitmap? {
        // File.length() is 0 for an empty file, so such a file yields null without calling the
        // decoder.
        return if (File(filePath).length() > 0) {
            BitmapFactory.decodeFile(filePath)?.let { bitmap ->
                resize(bitmap)
            }
        } else null
    }

    /**
     * Load logo from Base64 string
     */
    private fun loadFromBase64(base64Data: String, resize: (Bitmap) -> Bitmap?): Bitmap? {
        // If there is no comma, substringAfter returns the whole string, and the decoder then
        // receives the prefix as well.
        val base64String = base64Data.substringAfter(",") // Remove data:image/...;base64, part
        // Invalid base64 makes decode throw IllegalArgumentException, which the calling entry
        // point catches.
        val decodedBytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)?.let { bitmap ->
            resize(bitmap)
        }
    }

    /**
     * Load logo from Content URI
     */
    private fun loadFromContentUri(uriString: String, resize: (Bitmap) -> Bitmap?): Bitmap? {
        val uri = Uri.parse(uriString)
        // openInputStream can return null, and the result is then null.
        return context.contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)?.let { bitmap ->
                resize(bitmap)
            }
        }
    }

    /**
     * Get logo as Bitmap optimized for POS printing (smaller size)
     */
    fun getPosLogoBitmap(logoPath: String?): Bitmap? {
        // Same order of checks as getLogoBitmap, but with the 60-pixel resize and its own log
        // label.
        if (logoPath.isNullOrEmpty()) return null

        return try {
            when {
                logoPath.startsWith("http://") || logoPath.startsWith("https://") -> {
                    loadFromUrl(logoPath, "POS logo", ::resizeBitmapForPos)
                }
                logoPath.let { File(it).exists() } -> {
                    loadFromFile(logoPath, ::resizeBitmapForPos)
                }
                logoPath.startsWith("data:image") -> {
                    loadFromBase64(logoPath, ::resizeBitmapForPos)
                }
                logoPath.startsWith("content://") || logoPath.startsWith("file://") -> {
                    loadFromContentUri(logoPath, ::resizeBitmapForPos)
                }
                else -> null
            }
        } catch (e: Exception) {
            android.util.Log.e("LogoHelper", "Error loading POS logo: ${e.message}")
            null
        }
    }

    /**
     * Resize bitmap for printing
     */
    private fun resizeBitmap(bitmap: Bitmap): Bitmap? {
        // Worked example: 400x200 gives ratio 2, so the result is 100x50. 200x400 gives ratio 0.5,
        // so the result is 50x100. A very thin image such as 1x300 gives width 0;
        // createScaledBitmap then throws, and the catch below returns null.
        val ratio = bitmap.width.toFloat() / bitmap.height
        val newWidth: Int
        val newHeight: Int

        if (ratio > 1) {
            // Landscape
            newWidth = MAX_LOGO_WIDTH
            newHeight = (MAX_LOGO_WIDTH / ratio).toInt()
        } else {
            // Portrait or square
            newHeight = MAX_LOGO_HEIGHT
            newWidth = (MAX_LOGO_HEIGHT * ratio).toInt()
        }

        return try {
            Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        } catch (e: Exception) {
            android.util.Log.e("LogoHelper", "Error resizing bitmap: ${e.message}")
            null
        }
    }

    /**
     * Resize bitmap for POS printer
     */
    private fun resizeBitmapForPos(bitmap: Bitmap): Bitmap? {
        // Worked example: 300x100 gives ratio 3, so the result is 60x20. A square image becomes
        // 60x60 through the else branch.
        val maxWidth = 60  // Smaller for POS printers
        val maxHeight = 60
        val ratio = bitmap.width.toFloat() / bitmap.height
        val newWidth: Int
        val newHeight: Int

        if (ratio > 1) {
            newWidth = maxWidth
            newHeight = (maxWidth / ratio).toInt()
        } else {
            newHeight = maxHeight
            newWidth = (maxHeight * ratio).toInt()
        }

        return try {
            Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        } catch (e: Exception) {
            android.util.Log.e("LogoHelper", "Error resizing POS bitmap: ${e.message}")
            null
        }
    }

    /**
     * Convert bitmap to a PNG base64 data URI
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        return try {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            // The encoding uses Base64.DEFAULT, which wraps the text with newline characters.
            val byteArray = outputStream.toByteArray()
            "data:image/png;base64," + android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
        } catch (e: Exception) {
            android.util.Log.e("LogoHelper", "Error converting bitmap to base64: ${e.message}")
            null
        }
    }

    /**
     * Get logo as base64 string
     */
    fun getLogoAsBase64(logoPath: String?): String? {
        // The data URI holds the bitmap after the 100-pixel resize, not the original image bytes.
        val bitmap = getLogoBitmap(logoPath)
        return bitmapToBase64(bitmap)
    }

    /**
     * Get logo URL for HTML reports
     */
    fun getLogoUrlForHtml(logoPath: String?): String? {
        // http and https URLs are returned unchanged and are not fetched. Any other string is
        // loaded and re-encoded, which gives null if it cannot be decoded.
        return if (logoPath.isNullOrEmpty()) null
               else if (logoPath.startsWith("http://") || logoPath.startsWith("https://")) {
                   logoPath
               } else {
                   // Convert file path to base64 for HTML
                   getLogoAsBase64(logoPath)
               }
    }

    /**
     * Check if logo path is valid
     */
    fun isValidLogoPath(logoPath: String?): Boolean {
        if (logoPath.isNullOrEmpty()) return false
        return try {
            when {
                // Data, content and file URIs pass on their prefix alone without being opened.
                // Plain paths must exist and be non-empty, and http URLs count as invalid here.
                logoPath.startsWith("data:image") -> true
                logoPath.startsWith("content://") || logoPath.startsWith("file://") -> true
                File(logoPath).exists() && File(logoPath).length() > 0 -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }
}
