// Stand-in for firebase-auth (com.google.firebase:firebase-auth), which can't be had here: email and
// password accounts kept in memory for the life of the process, no server. It is not that library.
package com.google.firebase.auth

import android.util.Patterns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Holds accounts and the signed-in user in memory and answers each call with a Task that is
 * already complete, where firebase-auth completes it after a server round trip; a failure is a
 * bare FirebaseAuthException with a code, not one of the library's subclasses such as
 * FirebaseAuthUserCollisionException.
 */
class FirebaseAuth private constructor() {

    private class Account(val uid: String, val email: String, val password: String)

    /** Accounts by lower-cased email: addresses match whatever their case. */
    private val accounts = HashMap<String, Account>()

    @get:Synchronized
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        checkEmail(email)?.let { return Tasks.forException(it) }
        if (password.length < 6) {
            return Tasks.forException(FirebaseAuthException("ERROR_WEAK_PASSWORD", "Password should be at least 6 characters."))
        }
        if (accounts.containsKey(email.lowercase())) {
            return Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        val account = Account(UUID.randomUUID().toString().replace("-", "").take(28), email, password)
        accounts[email.lowercase()] = account
        return signedIn(account)
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        checkEmail(email)?.let { return Tasks.forException(it) }
        val account = accounts[email.lowercase()]
            ?: return Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user with this email address."))
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."))
        }
        return signedIn(account)
    }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    /** Removes the account of [uid]; signs out when it is the current user's. */
    @Synchronized
    internal fun delete(uid: String): Task<Void> {
        if (!accounts.values.removeAll { it.uid == uid }) {
            return Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "This user no longer exists."))
        }
        if (currentUser?.uid == uid) currentUser = null
        return Tasks.forResult(null)
    }

    private fun checkEmail(email: String): FirebaseAuthException? =
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) null
        else FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")

    private fun signedIn(account: Account): Task<AuthResult> {
        val user = FirebaseUser(this, account.uid, account.email)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
