/*
 * Accepts an ID only if, once trimmed, it is non-empty, at most 36 characters, and free of . # $ [
 * ].
 */
package com.bs.erp.chat

object FirebasePathKeys {
    private val INVALID = Regex("""[.#$\[\]]""")

    fun isValid(key: String?): Boolean {
        val trimmed = key?.trim().orEmpty()
        if (trimmed.isEmpty()) return false
        if (INVALID.containsMatchIn(trimmed)) return false
        return trimmed.length <= 36
    }
}
