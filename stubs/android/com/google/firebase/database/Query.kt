// Stand-in for firebase-database's Query (the library can't be had here): reads of a path of the
// in-memory FirebaseDatabase stand-in, optionally only the children whose given child equals a value.
// It is not that library.
package com.google.firebase.database

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    private val orderBy: List<String>? = null,
    private val equalTo: JsonElement? = null
) {
    fun orderByChild(path: String): Query = Query(database, this.path, database.parse(path), equalTo)

    /** Children whose [orderByChild] child holds [value]; a null value matches those without it. */
    fun equalTo(value: String?): Query = Query(database, path, orderBy ?: emptyList(), value?.let(::JsonPrimitive))

    /** Called with the current value, then again each time it changes. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(this, listener, keep = true)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.unlisten(listener)
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.listen(this, listener, keep = false)
    }

    internal fun snapshot(): DataSnapshot {
        val ref = DatabaseReference(database, path)
        val value = database.read(path)
        val filter = orderBy ?: return DataSnapshot(ref, value)
        val matching = JsonObject()
        (value as? JsonObject)?.entrySet()?.forEach { (key, child) ->
            var node: JsonElement? = child
            for (k in filter) node = (node as? JsonObject)?.get(k)
            if (node == equalTo) matching.add(key, child)
        }
        return DataSnapshot(ref, matching.takeIf { it.size() > 0 })
    }
}
