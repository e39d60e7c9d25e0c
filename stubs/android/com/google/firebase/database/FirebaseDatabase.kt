// Stand-in for firebase-database (com.google.firebase:firebase-database), which can't be had here: a
// JSON tree held in memory for the life of the process, no server. Listeners hear of changes under
// their path on the main looper. It is not that library.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class FirebaseDatabase private constructor() {

    private class Registration(val query: Query, val listener: ValueEventListener) {
        var delivered: JsonElement? = null
    }

    internal val gson = Gson()
    private var root: JsonObject = JsonObject()
    private val registrations = ArrayList<Registration>()
    private val main = Handler(Looper.getMainLooper())
    private var pushCount = 0L

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, parse(path))

    internal fun parse(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

    /** A copy of the value at [path], or null when nothing is there. */
    @Synchronized
    internal fun read(path: List<String>): JsonElement? {
        var node: JsonElement = root
        for (key in path) node = (node as? JsonObject)?.get(key) ?: return null
        return node.deepCopy()
    }

    /** Writes each value (null removes) at its path, as one change, then tells the listeners. */
    internal fun write(values: Map<List<String>, Any?>) {
        val changed = synchronized(this) {
            for ((path, value) in values) put(path, when (value) {
                is ServerValue.Increment -> JsonPrimitive(((read(path) as? JsonPrimitive)?.asLong ?: 0L) + value.delta)
                else -> normalize(gson.toJsonTree(value))
            })
            values.keys.toList()
        }
        for (registration in synchronized(this) { registrations.toList() }) {
            val path = registration.query.path
            if (changed.any { overlaps(it, path) }) deliver(registration, onlyIfChanged = true)
        }
    }

    internal fun listen(query: Query, listener: ValueEventListener, keep: Boolean) {
        val registration = Registration(query, listener)
        if (keep) synchronized(this) { registrations.add(registration) }
        deliver(registration, onlyIfChanged = false)
    }

    internal fun unlisten(listener: ValueEventListener) {
        synchronized(this) { registrations.removeAll { it.listener === listener } }
    }

    /** A key that sorts after every key pushed before it: 8 characters of time, 12 of a count. */
    @Synchronized
    internal fun pushKey(): String = encode(System.currentTimeMillis(), 8) + encode(++pushCount, 12)

    private fun deliver(registration: Registration, onlyIfChanged: Boolean) {
        main.post {
            val snapshot = registration.query.snapshot()
            if (onlyIfChanged && snapshot.value == registration.delivered) return@post
            registration.delivered = snapshot.value
            registration.listener.onDataChange(snapshot)
        }
    }

    private fun put(path: List<String>, value: JsonElement?) {
        if (path.isEmpty()) {
            root = value as? JsonObject ?: JsonObject()
            return
        }
        var node = root
        for (key in path.dropLast(1)) {
            node = node.get(key) as? JsonObject ?: JsonObject().also { node.add(key, it) }
        }
        if (value == null) node.remove(path.last()) else node.add(path.last(), value)
        prune(root, path)
    }

    /** Drops the objects along [path] that were left empty, as the tree keeps no empty nodes. */
    private fun prune(node: JsonObject, path: List<String>) {
        val child = node.get(path.firstOrNull() ?: return) as? JsonObject ?: return
        prune(child, path.drop(1))
        if (child.size() == 0) node.remove(path.first())
    }

    /** Lists become objects keyed "0", "1", ...; nulls and empty objects become nothing. */
    private fun normalize(value: JsonElement): JsonElement? = when (value) {
        is JsonNull -> null
        is JsonArray -> normalize(JsonObject().apply { value.forEachIndexed { i, e -> add(i.toString(), e) } })
        is JsonObject -> JsonObject().apply {
            for ((key, child) in value.entrySet()) normalize(child)?.let { add(key, it) }
        }.takeIf { it.size() > 0 }
        else -> value
    }

    private fun overlaps(a: List<String>, b: List<String>): Boolean {
        val n = minOf(a.size, b.size)
        return a.subList(0, n) == b.subList(0, n)
    }

    private fun encode(number: Long, length: Int): String {
        val chars = CharArray(length)
        var rest = number
        for (i in length - 1 downTo 0) {
            chars[i] = PUSH_CHARS[(rest % 64).toInt()]
            rest /= 64
        }
        return String(chars)
    }

    companion object {
        /** 64 characters in ASCII order, so keys made of them sort as their numbers do. */
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"

        private val shared by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared
    }
}
