// Stand-in for firebase-database's ServerValue (the library can't be had here): a value that the
// in-memory FirebaseDatabase stand-in works out when it writes, from what the path holds. It is not
// that library.
package com.google.firebase.database

class ServerValue private constructor() {

    /** Adds [delta] to the number stored at the path (none counts as 0). */
    internal class Increment(val delta: Long)

    companion object {
        @JvmStatic
        fun increment(delta: Long): Any = Increment(delta)
    }
}
