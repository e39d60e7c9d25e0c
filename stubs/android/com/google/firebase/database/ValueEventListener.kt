// Stand-in for firebase-database's ValueEventListener (the library can't be had here): what hears the
// value of a path of the in-memory FirebaseDatabase stand-in. It is not that library.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    /** Part of the listener's contract; the in-memory tree never refuses a read, so never called. */
    fun onCancelled(error: DatabaseError)
}
