// Stand-in for firebase-auth's FirebaseAuthException (the library can't be had here): a sign-in
// failure with the error code the in-memory FirebaseAuth stand-in gives it. It is not that library.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
