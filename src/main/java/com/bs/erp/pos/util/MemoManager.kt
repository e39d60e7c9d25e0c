/*
 * Stores SalesMemo objects as one Gson JSON file per memo in a "memos" folder under the app's
 * external files directory. Saving, loading and deleting all build the same file name from the
 * memo number, so saving a memo number again overwrites its earlier file. Listing, counting and
 * clearing match any .json file in the folder. Errors are mostly caught and printed, returning
 * false, null, zero or an empty list instead of throwing.
 */
package com.bs.erp.pos.util

import android.content.Context
import com.bs.erp.pos.model.SalesMemo
import com.google.gson.Gson
import java.io.File
import java.io.FileWriter
import java.io.IOException

class MemoManager(private val context: Context) {

    private val gson = Gson()
    private val memosDir = File(context.getExternalFilesDir(null), "memos")

    init {
        if (!memosDir.exists()) {
            memosDir.mkdirs()
        }
    }

    /**
     * Save memo to JSON file
     */
    fun saveMemo(memo: SalesMemo): Boolean {
        return try {
            // For memoNumber "A12" this is memo_A12.json, the exact name loadMemo and deleteMemo
            // rebuild.
            val file = File(memosDir, "memo_${memo.memoNumber}.json")
            val json = gson.toJson(memo)

            // use closes the writer even if write throws.
            FileWriter(file).use { writer ->
                writer.write(json)
            }

            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Load memo from JSON file
     */
    fun loadMemo(memoNumber: String): SalesMemo? {
        return try {
            val file = File(memosDir, "memo_$memoNumber.json")

            if (!file.exists()) {
                return null
            }

            val json = file.readText()
            gson.fromJson(json, SalesMemo::class.java)

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Get all saved memos
     */
    fun getAllMemos(): List<SalesMemo> {
        return try {
            val files = memosDir.listFiles { file ->
                file.name.endsWith(".json")
            }

            // A file that fails to parse maps to null and is dropped, so one bad file does not
            // empty the list; a null listing gives emptyList.
            files?.mapNotNull { file ->
                try {
                    val json = file.readText()
                    gson.fromJson(json, SalesMemo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }?.sortedByDescending { it.timestamp } ?: emptyList()

        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Delete memo
     */
    fun deleteMemo(memoNumber: String): Boolean {
        return try {
            val file = File(memosDir, "memo_$memoNumber.json")
            if (file.exists()) {
                // Returns delete's own result, so false covers both a missing file and a failed
                // removal.
                file.delete()
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Get total number of saved memos
     */
    fun getMemoCount(): Int {
        return try {
            // Counts files, not parsed memos, so it can exceed getAllMemos().size when some file
            // does not parse.
            memosDir.listFiles { file -> file.name.endsWith(".json") }?.size ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Clear all memos (use with caution)
     */
    fun clearAllMemos(): Boolean {
        return try {
            val files = memosDir.listFiles { file -> file.name.endsWith(".json") }
            // Each delete result is ignored, so true only means listing and looping did not throw.
            files?.forEach { it.delete() }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
