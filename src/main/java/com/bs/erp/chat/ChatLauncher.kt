/*
 * Routes the user into chat. If a Firebase user is signed in, it opens the inbox board or a
 * ChatActivity straight away. Otherwise it opens the login screen and stores the intended
 * destination and receiver details as extras. After login, continueAfterFirebaseLogin reads those
 * extras back and resumes the same path through startChat or the board. IDs are checked with
 * FirebasePathKeys before any chat screen starts, and a failed check shows a Toast instead. Each
 * launch adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
 * activity from a non-Activity context needs a new task.
 */
package com.bs.erp.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.bs.erp.chat.view.ChatActivity
import com.bs.erp.chat.view.FirebaseChatLoginActivity
import com.bs.erp.chat.view.MainBoardActivity

object ChatLauncher {

    /**
     * These are the values of the "extra_next" extra, which the login screen hands back to
     * continueAfterFirebaseLogin.
     */
    const val NEXT_DIRECT_CHAT = "direct_chat"
    const val NEXT_INBOX = "inbox"

    /**
     * Signed-in users go straight to MainBoardActivity; anyone else goes to login with NEXT_INBOX,
     * so they reach the board afterwards.
     */
    fun openInbox(context: Context) {
        if (FirebaseChatSession.isSignedIn()) {
            context.startActivity(Intent(context, MainBoardActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } else {
            val intent = Intent(context, FirebaseChatLoginActivity::class.java).apply {
                putExtra("extra_next", NEXT_INBOX)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun openDirectChat(
        context: Context,
        receiverId: String,
        receiverToken: String? = null,
        receiverName: String? = null,
        receiverImage: String? = null
    ) {
        // The receiver ID is checked before the sign-in state, so an unusable ID never sends the
        // user through the login screen.
        if (!FirebasePathKeys.isValid(receiverId)) {
            Toast.makeText(
                context,
                "This owner has not enabled chat yet. Please use Contact.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val currentUid = FirebaseChatSession.currentUid()
        if (currentUid != null) {
            startChat(context, currentUid, receiverId, receiverToken, receiverName, receiverImage)
            return
        }

        // These extra keys must match the ones read in continueAfterFirebaseLogin; null receiver
        // details are stored as null and read back as null.
        val intent = Intent(context, FirebaseChatLoginActivity::class.java).apply {
            putExtra("extra_next", NEXT_DIRECT_CHAT)
            putExtra("extra_receiver_id", receiverId)
            putExtra("extra_receiver_token", receiverToken)
            putExtra("extra_receiver_name", receiverName)
            putExtra("extra_receiver_image", receiverImage)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun startChat(
        context: Context,
        senderId: String,
        receiverId: String,
        receiverToken: String? = null,
        receiverName: String? = null,
        receiverImage: String? = null
    ) {
        // Both IDs are checked again because continueAfterFirebaseLogin calls this directly,
        // without openDirectChat's receiver check.
        if (!FirebasePathKeys.isValid(receiverId) || !FirebasePathKeys.isValid(senderId)) {
            Toast.makeText(
                context,
                "Chat is unavailable for this listing. Please use Contact.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val intent = Intent(context, ChatActivity::class.java).apply {
            putExtra("senderId", senderId)
            putExtra("receiverId", receiverId)
            putExtra("receiverToken", receiverToken)
            putExtra("receiverName", receiverName)
            putExtra("receiverImage", receiverImage)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun continueAfterFirebaseLogin(activity: Activity, intent: Intent) {
        // A missing "extra_next" is treated as the inbox path.
        val next = intent.getStringExtra("extra_next") ?: NEXT_INBOX
        // With no signed-in user nothing is launched, and the caller stays where it is.
        val uid = FirebaseChatSession.currentUid() ?: return

        if (next == NEXT_DIRECT_CHAT) {
            // A missing receiver ID becomes "", which is blank, so the flow falls back to the
            // board instead of showing startChat's error Toast.
            val receiverId = intent.getStringExtra("extra_receiver_id").orEmpty()
            if (receiverId.isBlank()) {
                activity.startActivity(Intent(activity, MainBoardActivity::class.java))
                return
            }
            startChat(
                context = activity,
                senderId = uid,
                receiverId = receiverId,
                receiverToken = intent.getStringExtra("extra_receiver_token"),
                receiverName = intent.getStringExtra("extra_receiver_name"),
                receiverImage = intent.getStringExtra("extra_receiver_image")
            )
        } else {
            activity.startActivity(Intent(activity, MainBoardActivity::class.java))
        }
    }
}
