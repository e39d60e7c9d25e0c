/*
 * Wraps FirebaseAuth email-and-password calls as suspend functions that return a Result holding
 * the signed-in UID. Both calls await the Firebase task and then read the UID back through
 * currentUid rather than from the task result, so success needs the shared FirebaseAuth instance
 * to hold a user with a non-blank UID. Exceptions are logged and turned into IllegalStateException
 * with a readable message.
 */
package com.bs.erp.chat

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Firebase Authentication session used by chat (email + password).
 */
object FirebaseChatSession {

    /**
     * A blank UID counts as signed out, the same as having no user; isSignedIn and ChatLauncher
     * rely on this.
     */
    fun currentUid(): String? = FirebaseAuth.getInstance().currentUser?.uid?.takeIf { it.isNotBlank() }

    fun isSignedIn(): Boolean = currentUid() != null

    suspend fun signIn(email: String, password: String): Result<String> {
        val auth = FirebaseAuth.getInstance()
        return try {
            // Only the email is trimmed; the password is passed exactly as typed.
            auth.signInWithEmailAndPassword(email.trim(), password).await()
            // If the task completes but no user is current, this reports failure rather than
            // success.
            currentUid()?.let { Result.success(it) }
                ?: Result.failure(IllegalStateException("Firebase sign-in failed."))
        } catch (e: Exception) {
            Timber.w(e, "Firebase chat sign-in failed")
            Result.failure(IllegalStateException(
                friendlyAuthMessage(e) ?: "Sign-in failed. Check email and password."
            ))
        }
    }

    suspend fun createAccount(email: String, password: String): Result<String> {
        val auth = FirebaseAuth.getInstance()
        return try {
            auth.createUserWithEmailAndPassword(email.trim(), password).await()
            currentUid()?.let { Result.success(it) }
                ?: Result.failure(IllegalStateException("Could not create chat account."))
        } catch (e: Exception) {
            val code = (e as? FirebaseAuthException)?.errorCode ?: ""
            Timber.w(e, "Firebase chat create failed code=$code")
            // For an email that is already registered, the result comes from signIn, so a wrong
            // password shows up as a sign-in error message.
            if (code == "ERROR_EMAIL_ALREADY_IN_USE") {
                // Account already exists: sign in with the same credentials instead
                return signIn(email, password)
            }
            Result.failure(IllegalStateException(
                friendlyAuthMessage(e) ?: "Could not create chat account."
            ))
        }
    }

    /**
     * A non-Firebase exception maps through "" to the else branch and returns e.message. That
     * message may be null, which lets the caller supply its own default text.
     */
    private fun friendlyAuthMessage(e: Exception): String? {
        return when ((e as? FirebaseAuthException)?.errorCode ?: "") {
            "ERROR_INVALID_EMAIL" -> "Enter a valid email address."
            "ERROR_USER_NOT_FOUND" ->
                "No chat account for this email. Tap Create chat account, or use Sign in if you already have one."
            "ERROR_WRONG_PASSWORD" ->
                "Wrong password for chat. Use your Firebase / signup password."
            "ERROR_INVALID_CREDENTIAL" ->
                "Wrong password for chat. Use your Firebase / signup password."
            "ERROR_WEAK_PASSWORD" -> "Password must be at least 6 characters."
            "ERROR_NETWORK_REQUEST_FAILED" -> "Network error. Check your connection."
            else -> e.message
        }
    }
}
