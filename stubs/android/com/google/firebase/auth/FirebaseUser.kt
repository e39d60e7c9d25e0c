// Stand-in for firebase-auth's FirebaseUser and GetTokenResult (the library can't be had here): an
// account of the in-memory FirebaseAuth stand-in. Its ID token is an unsigned JWT ("alg": "none")
// naming the user, as no Google server can sign one. It is not that library.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?
) {
    private var idToken: String? = null
    private var idTokenExpiry = 0L

    fun delete(): Task<Void> = auth.delete(uid)

    /** Gives the token made last while it is valid (one hour), a new one when [forceRefresh]. */
    @Synchronized
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val now = System.currentTimeMillis() / 1000
        if (forceRefresh || idToken == null || now >= idTokenExpiry) {
            idTokenExpiry = now + 3600
            val header = JSONObject().put("alg", "none").put("typ", "JWT")
            val claims = JSONObject().put("sub", uid).put("user_id", uid).put("email", email)
                .put("iat", now).put("exp", idTokenExpiry)
            idToken = "${base64Url(header)}.${base64Url(claims)}."
        }
        return Tasks.forResult(GetTokenResult(idToken))
    }

    private fun base64Url(json: JSONObject): String =
        Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}

class GetTokenResult internal constructor(val token: String?)
