// Stand-in for firebase-database's DatabaseReference (the library can't be had here): a path in the
// in-memory FirebaseDatabase stand-in, and the writes to it. Writes are done when the Task is
// returned. It is not that library.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) :
    Query(database, path) {

    /** The last part of the path; null for the root. */
    val key: String? get() = path.lastOrNull()

    fun child(path: String): DatabaseReference = DatabaseReference(database, this.path + database.parse(path))

    /** A child under a new key that sorts after the keys pushed before it. */
    fun push(): DatabaseReference = child(database.pushKey())

    /** Values are stored as their JSON form (objects by field name); null removes. */
    fun setValue(value: Any?): Task<Void> {
        database.write(mapOf(path to value))
        return Tasks.forResult(null)
    }

    /** Sets each child path named in [values], leaving the other children as they are. */
    fun updateChildren(values: Map<String, Any?>): Task<Void> {
        database.write(values.mapKeys { path + database.parse(it.key) })
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)
}
