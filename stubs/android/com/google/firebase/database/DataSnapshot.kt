// Stand-in for firebase-database's DataSnapshot (the library can't be had here): a copy of the value
// at a path of the in-memory FirebaseDatabase stand-in. It is not that library.
package com.google.firebase.database

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class DataSnapshot internal constructor(val ref: DatabaseReference, internal val value: JsonElement?) {

    val key: String? get() = ref.key

    /** Ordered by key: keys that are whole numbers first, by value, then the rest as text. */
    val children: Iterable<DataSnapshot>
        get() = (value as? JsonObject)?.entrySet().orEmpty()
            .sortedWith(compareBy<Map.Entry<String, JsonElement>>({ it.key.toIntOrNull() == null }, { it.key.toIntOrNull() }, { it.key }))
            .map { DataSnapshot(ref.child(it.key), it.value) }

    fun child(path: String): DataSnapshot {
        var node = value
        for (key in ref.database.parse(path)) node = (node as? JsonObject)?.get(key)
        return DataSnapshot(ref.child(path), node)
    }

    fun exists(): Boolean = value != null

    /** The value read as [type] (objects field by field); null when nothing is there. */
    fun <T> getValue(type: Class<T>): T? = value?.let { ref.database.gson.fromJson(it, type) }
}
