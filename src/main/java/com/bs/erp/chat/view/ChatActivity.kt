package com.bs.erp.chat.view

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bs.erp.chat.ChatLauncher
import com.bs.erp.chat.FirebaseChatSession
import com.bs.erp.chat.FirebasePathKeys
import com.bs.erp.chat.adapter.MessageAdapter
import com.bs.erp.chat.model.Message
import com.bs.erp.chat.network.FCMApiService
import com.bs.erp.chat.network.FCMTokenUtil
import com.bs.erp.databinding.ActivityChatBinding
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ChatActivity : AppCompatActivity() {
    private lateinit var binding: ActivityChatBinding
    private lateinit var dbRef: DatabaseReference
    private lateinit var messagesAdapter: MessageAdapter
    private var receiverId: String? = null
    private var senderId: String? = null
    val TAG = "ChatActivity"
    private val messagesList = mutableListOf<Message>()
    private var messagesListener: ValueEventListener? = null

    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                Toast.makeText(this, "Notification permission denied", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.fabRevert.setOnClickListener { finish() }

        // Continue only with a signed-in session; otherwise reroute through ChatLauncher.
        val existingUid = FirebaseChatSession.currentUid()
        if (!existingUid.isNullOrBlank()) {
            continueAfterAuth(existingUid)
        } else {
            val rid = intent.getStringExtra("receiverId").orEmpty()
            if (rid.isNotBlank()) {
                ChatLauncher.openDirectChat(
                    this, rid,
                    intent.getStringExtra("receiverToken"),
                    intent.getStringExtra("receiverName"),
                    intent.getStringExtra("receiverImage")
                )
            } else {
                ChatLauncher.openInbox(this)
            }
            finish()
        }
    }

    private fun continueAfterAuth(authUid: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        senderId = intent.getStringExtra("senderId") ?: authUid
        receiverId = intent.getStringExtra("receiverId")

        if (receiverId.isNullOrBlank() ||
            !FirebasePathKeys.isValid(receiverId) ||
            !FirebasePathKeys.isValid(senderId)
        ) {
            Toast.makeText(
                this,
                "This owner has not enabled chat yet. Please use Contact.",
                Toast.LENGTH_LONG
            ).show()
            finish()
            return
        }

        // Prefer the session sender if the intent disagrees.
        if (senderId != authUid) {
            Log.w(TAG, "Adjusting senderId from intent=$senderId to auth.uid=$authUid")
            senderId = authUid
        }

        Log.d(TAG, "SenderId: $senderId, ReceiverId: $receiverId")

        dbRef = FirebaseDatabase.getInstance().getReference("chats")

        markUnreadMessagesAsRead()

        binding.rvMessages.layoutManager = LinearLayoutManager(this)
        messagesAdapter = MessageAdapter(messagesList, senderId!!)
        binding.rvMessages.adapter = messagesAdapter

        listenForMessages()

        binding.btnSend.setOnClickListener {
            val text = binding.etMessage.text.toString().trim()
            if (text.isNotEmpty()) {
                val msg = Message(
                    senderId = senderId!!,
                    receiverId = receiverId!!,
                    text = text,
                    timestamp = System.currentTimeMillis()
                )
                val chatRoomId = getChatRoomId(senderId!!, receiverId!!)
                Log.d(TAG, "Sending message to room: $chatRoomId")
                dbRef.child(chatRoomId).push().setValue(msg)
                    .addOnSuccessListener {
                        Log.d(TAG, "Message sent successfully")
                        // Update conversations
                        updateConversations(senderId!!, receiverId!!, msg)
                        // Add to unreadMessages for receiver
                        addToUnreadMessages(receiverId!!, senderId!!, msg)
                        // Get receiver's FCM token and send push
                        getReceiverTokenAndSendPush(receiverId!!, senderId!!, msg.text)
                        binding.etMessage.setText("")
                    }
                    .addOnFailureListener { e ->
                        Log.e(TAG, "Failed to send message: ${e.message}")
                        Toast.makeText(this, "Failed to send message: ${e.message}", Toast.LENGTH_LONG).show()
                    }
            } else {
                Toast.makeText(this, "Message cannot be empty", Toast.LENGTH_SHORT).show()
            }
        }

        // Set up cleanup button
        binding.btnCleanup.setOnClickListener {
            showCleanupConfirmationDialog()
        }
    }

    private fun markUnreadMessagesAsRead() {
        if (senderId == null || receiverId == null) {
            Log.e(TAG, "senderId or receiverId is null, cannot mark unread messages as read")
            return
        }

        val unreadMessagesRef = FirebaseDatabase.getInstance().getReference("unreadMessages")
        val senderUnreadRef = unreadMessagesRef.child(senderId!!)

        // Delete unread messages for this chat (senderId matches receiverId)
        senderUnreadRef.orderByChild("senderId").equalTo(receiverId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (child in snapshot.children) {
                        child.ref.removeValue()
                            .addOnSuccessListener {
                                Log.d(TAG, "Marked unread message as read for senderId: $receiverId")
                            }
                            .addOnFailureListener { e ->
                                Log.e(TAG, "Failed to mark unread message as read: ${e.message}")
                            }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    Log.e(TAG, "Failed to fetch unread messages: ${error.message}")
                }
            })
    }

    private fun getReceiverTokenAndSendPush(receiverId: String, senderId: String, messageText: String) {
        // Fetch receiver's FCM token from the users node
        val userRef = FirebaseDatabase.getInstance().getReference("users").child(receiverId)
        userRef.child("fcmToken").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val receiverToken = snapshot.getValue(String::class.java)
                lifecycleScope.launch {
                        val accessToken = FCMTokenUtil.getAccessToken(this@ChatActivity)
                        if (receiverToken != null) {
                            sendPush(accessToken.toString(), receiverToken, senderId, messageText)
                        } else {
                            Log.e("FCM", "Token is null")
                        }
                }

            }
            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to fetch receiver token: ${error.message}")
            }
        })
    }

     fun sendPush(accessToken: String, receiverToken: String, senderId: String, messageText: String) {
         Log.d(TAG, "Attempting to send push notification to token: $receiverToken, sender: $senderId, message: $messageText")
         Log.d(TAG, "Access token retrieved")

         val isForeground = isAppInForeground()
         val fcmMessage = if (isForeground) {
             com.bs.erp.chat.FCMMessage(
                 message = com.bs.erp.chat.Message(
                     token = receiverToken,
                     data = mapOf(
                         "senderId" to senderId,
                         "receiverId" to (receiverId ?: ""),
                         "messageText" to messageText
                     )
                 )
             )
         } else {
             com.bs.erp.chat.FCMMessage(
                 message = com.bs.erp.chat.Message(
                     token = receiverToken,
                     notification = com.bs.erp.chat.Notification(
                         title = "New message from $senderId",
                         body = messageText
                     ),
                     data = mapOf(
                         "senderId" to senderId,
                         "receiverId" to (receiverId ?: ""),
                         "messageText" to messageText
                     )
                 )
             )
         }

         val retrofit = Retrofit.Builder()
             .baseUrl("https://fcm.googleapis.com/")
             .addConverterFactory(GsonConverterFactory.create())
             .build()

         val apiService = retrofit.create(FCMApiService::class.java)
         apiService.sendNotification("Bearer $accessToken", fcmMessage)
             .enqueue(object : Callback<Void> {
                 override fun onResponse(call: Call<Void>, response: Response<Void>) {
                     if (response.isSuccessful) {
                         Log.d(TAG, "Notification sent successfully to $receiverToken")
                     } else {
                         val errorBody = response.errorBody()?.string() ?: "No error body"
                         Log.e(TAG, "Error sending notification: HTTP ${response.code()}, Error: $errorBody")
                     }
                 }

                 override fun onFailure(call: Call<Void>, t: Throwable) {
                     Log.e(TAG, "Failed to send notification: ${t.message}", t)
                 }
             })
     }

    private fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = packageName
        for (appProcess in appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                appProcess.processName == packageName
            ) {
                return true
            }
        }
        return false
    }

    private fun getChatRoomId(user1: String, user2: String): String =
        if (user1 < user2) "$user1-$user2" else "$user2-$user1"

    private fun updateConversations(senderId: String, receiverId: String, message: Message) {
        val conversationsRef = FirebaseDatabase.getInstance().getReference("conversations")
        val senderConvRef = conversationsRef.child(senderId).child(receiverId)
        senderConvRef.setValue(true).addOnSuccessListener {
            Log.d(TAG, "Updated conversations for sender: $senderId with $receiverId")
        }.addOnFailureListener { e ->
            Log.e(TAG, "Failed to update sender conversations: ${e.message}")
        }

        val receiverConvRef = conversationsRef.child(receiverId).child(senderId)
        receiverConvRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    receiverConvRef.child("unread").setValue(ServerValue.increment(1))
                        .addOnSuccessListener {
                            Log.d(TAG, "Incremented unread for receiver: $receiverId")
                        }
                } else {
                    receiverConvRef.setValue(true)
                        .addOnSuccessListener {
                            receiverConvRef.child("unread").setValue(1)
                                .addOnSuccessListener {
                                    Log.d(TAG, "Initialized conversation for receiver: $receiverId with unread count 1")
                                }
                        }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to update receiver conversations: ${error.message}")
            }
        })
    }

    private fun addToUnreadMessages(receiverId: String, senderId: String, message: Message) {
        val unreadMessagesRef = FirebaseDatabase.getInstance().getReference("unreadMessages").child(receiverId).push()
        unreadMessagesRef.setValue(mapOf(
            "senderId" to senderId,
            "text" to message.text,
            "timestamp" to message.timestamp
        )).addOnSuccessListener {
            Log.d(TAG, "Added to unreadMessages for $receiverId")
        }.addOnFailureListener { e ->
            Log.e(TAG, "Failed to add to unreadMessages: ${e.message}")
        }
    }

    private fun listenForMessages() {
        val chatRoomId = getChatRoomId(senderId!!, receiverId!!)
        Log.d(TAG, "Listening for messages in room: $chatRoomId")
        messagesListener = dbRef.child(chatRoomId).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                Log.d(TAG, "onDataChange triggered for room $chatRoomId, snapshot exists=${snapshot.exists()}")
                messagesList.clear()
                for (child in snapshot.children) {
                    val msg = child.getValue(Message::class.java)
                    if (msg != null) {
                        Log.d(TAG, "Received message: ${msg.text}")
                        messagesList.add(msg)
                    }
                }
                messagesAdapter.notifyDataSetChanged()
                binding.rvMessages.scrollToPosition(messagesList.size - 1)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to load messages: ${error.message}")
                Toast.makeText(this@ChatActivity, "Failed to load messages: ${error.message}", Toast.LENGTH_LONG).show()
            }
        })
    }

    // Show confirmation dialog for cleanup
    private fun showCleanupConfirmationDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Confirm Cleanup")
            .setMessage("Are you sure you want to delete messages older than 24 Hours ? This action cannot be undone.")
            .setPositiveButton("Yes") { _, _ ->
                cleanupOldMessages()
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
        dialog.show()
    }

    // Function to delete messages older than 24 hours
    private fun cleanupOldMessages() {
        val chatRoomId = getChatRoomId(senderId!!, receiverId!!)
        val oneMonthAgo = System.currentTimeMillis() - (24L * 60L * 60L * 1000L)

        dbRef.child(chatRoomId).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                for (child in snapshot.children) {
                    val message = child.getValue(Message::class.java)
                    if ((message?.timestamp ?: 0L) < oneMonthAgo) {
                        child.ref.removeValue()
                            .addOnSuccessListener {
                                Log.d(TAG, "Deleted old message with timestamp ${message?.timestamp}")
                            }
                            .addOnFailureListener { e ->
                                Log.e(TAG, "Failed to delete old message: ${e.message}")
                            }
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to check old messages: ${error.message}")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        messagesListener?.let { dbRef.child(getChatRoomId(senderId!!, receiverId!!)).removeEventListener(it) }
        if (::dbRef.isInitialized) receiverId?.let { clearUnread(it) }
    }

    private fun clearUnread(otherUserId: String) {
        if (senderId == null) {
            Log.e(TAG, "senderId is null, cannot clear unread count for $otherUserId")
            return
        }
        val databaseReference = FirebaseDatabase.getInstance().getReference("conversations")

        // Update the unread count for the specific conversation
        val unreadCountRef = databaseReference.child(senderId!!).child(otherUserId).child("unread")

        // Reset the unread count to 0
        unreadCountRef.setValue(0)
            .addOnSuccessListener {
                Log.d(TAG, "Cleared unread count for $otherUserId")
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "Failed to clear unread count for $otherUserId: ${exception.message}")
            }
    }
}
