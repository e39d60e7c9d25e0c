package com.bs.erp.chat.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.chat.ChatLauncher
import com.bs.erp.chat.FirebaseChatSession
import com.bs.erp.chat.adapter.UnreadMessageAdapter
import com.bs.erp.chat.adapter.UserAdapter
import com.bs.erp.chat.model.UnreadMessage
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class MainBoardActivity : Hilt_MainBoardActivity() {

    private lateinit var tvSenderId: TextView
    private lateinit var recyclerViewConversations: RecyclerView
    private lateinit var recyclerViewUnread: RecyclerView
    private lateinit var conversationAdapter: UserAdapter
    private lateinit var unreadAdapter: UnreadMessageAdapter
    private lateinit var dbRef: DatabaseReference

    private val conversationList = mutableListOf<Pair<String, Int>>() // sender -> unreadCount
    private val unreadList = mutableListOf<UnreadMessage>()
    private var senderId: String = ""
    private val TAG = "MainBoardActivity"
    private var conversationsListener: ValueEventListener? = null
    private var unreadListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = FirebaseChatSession.currentUid()
        if (uid.isNullOrBlank()) {
            ChatLauncher.openInbox(this)
            finish()
            return
        }
        setContentView(R.layout.activity_mainboard)
        senderId = uid

        findViewById<FloatingActionButton>(R.id.fab_revert).setOnClickListener {
            finish()
        }
        setupUiAfterAuth()
    }

    private fun setupUiAfterAuth() {
        tvSenderId = findViewById(R.id.tvSenderId)
        tvSenderId.text = "Your ID: $senderId"

        // Conversations RecyclerView
        recyclerViewConversations = findViewById(R.id.recyclerViewConversations)
        recyclerViewConversations.layoutManager = LinearLayoutManager(this)
        conversationAdapter = UserAdapter(conversationList.map { it.first }) { receiverId ->
            Log.d(TAG, "Opening conversation with: $receiverId")
            startChat(receiverId)
            clearUnread(receiverId)
        }
        recyclerViewConversations.adapter = conversationAdapter

        // Unread Messages RecyclerView
        recyclerViewUnread = findViewById(R.id.recyclerViewUnread)
        recyclerViewUnread.layoutManager = LinearLayoutManager(this)
        unreadAdapter = UnreadMessageAdapter(unreadList) { messageId ->
            markAsRead(messageId)
            val msg = unreadList.find { it.messageId == messageId }
            msg?.senderId?.let { startChat(it) }
        }
        recyclerViewUnread.adapter = unreadAdapter

        // Firebase reference
        dbRef = FirebaseDatabase.getInstance()
            .getReference("conversations")
            .child(senderId)

        // Fetch data
        fetchConversations()
        fetchUnreadMessages()
    }

    // ---------------- Fetch Conversations ----------------
    private fun fetchConversations() {
        Log.d(TAG, "Fetching conversations for user: $senderId")
        conversationsListener = dbRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                conversationList.clear()
                for (child in snapshot.children) {
                    val user = child.key
                    val unreadCount = child.child("unread").getValue(Int::class.java) ?: 0
                    if (user != null) conversationList.add(user to unreadCount)
                }
                if (conversationList.isEmpty()) {
                    Toast.makeText(this@MainBoardActivity, "No conversations yet", Toast.LENGTH_SHORT).show()
                }
                conversationAdapter.updateList(conversationList.map { it.first })
                conversationAdapter.notifyDataSetChanged()
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to fetch conversations: ${error.message}")
                Toast.makeText(this@MainBoardActivity, "Failed to fetch conversations", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // ---------------- Fetch Unread Messages ----------------
    private fun fetchUnreadMessages() {
        val unreadRef = FirebaseDatabase.getInstance()
            .getReference("unreadMessages")
            .child(senderId)

        unreadListener = unreadRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                unreadList.clear()
                for (child in snapshot.children) {
                    val msg = child.getValue(UnreadMessage::class.java)
                    if (msg != null) {
                        unreadList.add(msg.copy(messageId = child.key ?: ""))
                    }
                }
                unreadAdapter.notifyDataSetChanged()
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "Failed to fetch unread messages: ${error.message}")
            }
        })
    }

    // ---------------- Mark Message as Read ----------------
    private fun markAsRead(messageId: String) {
        FirebaseDatabase.getInstance()
            .getReference("unreadMessages")
            .child(senderId)
            .child(messageId)
            .removeValue()
    }

    // ---------------- Start Chat Activity ----------------
    private fun startChat(receiverId: String) {
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("senderId", senderId)
        intent.putExtra("receiverId", receiverId)
        startActivity(intent)
    }

    // ---------------- Clear Unread Counter ----------------
    private fun clearUnread(receiverId: String) {
        FirebaseDatabase.getInstance()
            .getReference("conversations")
            .child(senderId)
            .child(receiverId)
            .child("unread")
            .setValue(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        conversationsListener?.let { dbRef.removeEventListener(it) }
        unreadListener?.let { FirebaseDatabase.getInstance().getReference("unreadMessages").child(senderId).removeEventListener(it) }
    }
}
