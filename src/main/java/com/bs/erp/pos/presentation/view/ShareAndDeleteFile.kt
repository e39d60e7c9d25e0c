/*
 * Deletes a file after a fixed wait and reports the outcome in a short toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import java.io.File
import kotlinx.coroutines.delay

internal suspend fun SalesFragment.shareAndDeleteFile(file: java.io.File) {
    // Waits 10,000 ms first; this sits outside the try, so cancelling the coroutine here skips
    // deletion and shows no toast.
    delay(10000)
    try {
        // A file that is already gone produces no toast at all.
        if (file.exists()) {
            val deleted = file.delete()
            if (deleted) {
                Toast.makeText(requireContext(), "Temporary file cleaned up", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Failed to delete temporary file", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        Toast.makeText(requireContext(), "Error deleting file: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
