/*
 * Puts a Firebase chat sign-in in front of chat. If a session already exists, onCreate skips the
 * form; otherwise it shows a form prefilled from the stored ERP user. submit checks the input and
 * calls FirebaseChatSession to sign in or create an account. On success it sends the Firebase UID
 * and FCM token to the ERP server, hands the original intent to ChatLauncher and finishes.
 * setLoading disables the buttons while a request runs, and a failed server sync never blocks the
 * flow.
 */
package com.bs.erp.chat.view

import android.os.Bundle
import android.util.Patterns
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.chat.ChatLauncher
import com.bs.erp.chat.FirebaseChatSession
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Signs the user into Firebase chat with email and password before opening chat.
 * The fields are prefilled from the stored ERP login.
 */
class FirebaseChatLoginActivity : AppCompatActivity() {

    private lateinit var emailInput: TextInputEditText
    private lateinit var passwordInput: TextInputEditText
    private lateinit var btnSignIn: Button
    private lateinit var btnCreate: Button
    private lateinit var btnCancel: Button
    /**
     * Nullable, so setLoading returns early when the layout has no progress bar, and the buttons
     * are then not toggled either.
     */
    private var progress: ProgressBar? = null

    /**
     * None of these keys is read here; the launching intent goes unchanged to
     * ChatLauncher.continueAfterFirebaseLogin, so its extras pass straight through.
     */
    companion object {
        const val EXTRA_NEXT = "extra_next"
        const val EXTRA_RECEIVER_ID = "extra_receiver_id"
        const val EXTRA_RECEIVER_NAME = "extra_receiver_name"
        const val EXTRA_RECEIVER_TOKEN = "extra_receiver_token"
        const val EXTRA_RECEIVER_IMAGE = "extra_receiver_image"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firebase_chat_login)

        // This path returns before any view is bound, so the lateinit fields stay uninitialised
        // and nothing else may touch them; the sync completes before chat continues.
        if (FirebaseChatSession.isSignedIn()) {
            lifecycleScope.launch {
                syncFirebaseIdToServer()
                ChatLauncher.continueAfterFirebaseLogin(this@FirebaseChatLoginActivity, intent)
                finish()
            }
            return
        }

        emailInput = findViewById(R.id.email)
        passwordInput = findViewById(R.id.password)
        progress = findViewById(R.id.progress)
        btnSignIn = findViewById(R.id.btnSignIn)
        btnCreate = findViewById(R.id.btnCreate)
        btnCancel = findViewById(R.id.btnCancel)

        val userRepo = User.getInstance(this)
        // With no stored user or password, both fields start empty instead of failing on null.
        emailInput.setText(userRepo.get()?.aempUsnm ?: "")
        passwordInput.setText(userRepo.getPassword() ?: "")

        btnSignIn.setOnClickListener { submit(isCreate = false) }
        btnCreate.setOnClickListener { submit(isCreate = true) }
        btnCancel.setOnClickListener { finish() }
    }

    private fun submit(isCreate: Boolean) {
        // The email is trimmed but the password is not, so spaces count toward the password
        // length.
        val email = emailInput.text?.toString()?.trim().orEmpty()
        val password = passwordInput.text?.toString().orEmpty()

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.error = "Enter a valid email"
            emailInput.requestFocus()
            return
        }
        // For example, "abc12" (5 characters) is rejected here, while "abc123" passes.
        if (password.length < 6) {
            passwordInput.error = "Password must be at least 6 characters"
            passwordInput.requestFocus()
            return
        }

        setLoading(true)
        lifecycleScope.launch {
            val result = if (isCreate) {
                FirebaseChatSession.createAccount(email, password)
            } else {
                FirebaseChatSession.signIn(email, password)
            }
            // The sync runs before setLoading(false), so the buttons stay disabled until the
            // server call returns or fails.
            if (result.isSuccess) {
                syncFirebaseIdToServer()
            }
            setLoading(false)
            result.onSuccess {
                Toast.makeText(
                    this@FirebaseChatLoginActivity,
                    "Chat signed in",
                    Toast.LENGTH_SHORT
                ).show()
                ChatLauncher.continueAfterFirebaseLogin(this@FirebaseChatLoginActivity, intent)
                // The activity finishes only on success; on failure the form stays open with the
                // buttons enabled again for a retry.
                finish()
            }.onFailure { e ->
                Toast.makeText(
                    this@FirebaseChatLoginActivity,
                    e.message ?: "Chat sign-in failed",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /** Sends the Firebase UID and FCM token to the ERP server; failures are only logged. */
    private suspend fun syncFirebaseIdToServer() {
        val uid = FirebaseChatSession.currentUid() ?: return
        val userRepo = User.getInstance(this)
        val email = userRepo.get()?.aempUsnm?.trim().orEmpty()
        val countryId = userRepo.get()?.contId ?: 0
        // With no stored user, email is "" and countryId is 0, so the sync is skipped; a countryId
        // of 0 or less skips it the same way.
        if (email.isBlank() || countryId <= 0) return

        // If fetching the token fails, an empty FCM token is sent rather than aborting the sync.
        val fcm = try {
            FirebaseMessaging.getInstance().token.await().orEmpty()
        } catch (e: Exception) {
            ""
        }

        // execute() blocks the calling thread, so the call runs on the IO dispatcher; any
        // exception is caught and logged, so callers always go on.
        withContext(Dispatchers.IO) {
            try {
                ApiInterface.create(0).updateFirebaseChatId(
                    email,
                    countryId,
                    uid,
                    fcm,
                    210
                ).execute()
            } catch (e: Exception) {
                Timber.w(e, "Failed to sync Firebase chat id to server")
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        // Returns before changing any button when there is no progress bar.
        val bar = progress ?: return
        bar.isVisible = loading
        btnSignIn.isEnabled = !loading
        btnCreate.isEnabled = !loading
        btnCancel.isEnabled = !loading
    }
}
