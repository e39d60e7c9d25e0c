package com.bs.erp.chat.network

import com.bs.erp.chat.FCMMessage

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** FCM HTTP v1 send, on base URL https://fcm.googleapis.com/ for the app's Firebase project (res/values/firebase.xml). */
interface FCMApiService {

    @POST("v1/projects/erp-pos-app/messages:send")
    fun sendNotification(
        @Header("Authorization") authorization: String,
        @Body message: FCMMessage
    ): Call<Void>
}
