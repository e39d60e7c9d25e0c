package com.bs.erp.signup.utils

import com.google.firebase.messaging.FirebaseMessaging

class FirebaseHelper {

    fun getFirebaseToken (): String {
        var firebaseToken = ""
        // Get the FCM registration token
        val taskToken = FirebaseMessaging.getInstance().token
        // Only a success listener is attached, so on failure the token stays empty.
        taskToken.addOnSuccessListener { token ->
            // Runs asynchronously, so the value returned below may still be empty
            firebaseToken = token
        }   //taskToken
        return firebaseToken
    }   //getFirebaseToken
}   //FirebaseHelper
