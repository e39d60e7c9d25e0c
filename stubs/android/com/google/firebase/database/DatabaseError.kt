// Stand-in for firebase-database's DatabaseError (the library can't be had here): the reason a read
// was refused. The in-memory FirebaseDatabase stand-in refuses none. It is not that library.
package com.google.firebase.database

class DatabaseError internal constructor(val message: String)
