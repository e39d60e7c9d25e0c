// Stand-in for firebase-auth's AuthResult (the library can't be had here): the user a create or
// sign-in of the in-memory FirebaseAuth stand-in ends with. It is not that library.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
