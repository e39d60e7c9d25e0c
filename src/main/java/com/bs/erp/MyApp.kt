/*
 * Runs process-wide setup in a fixed order when the application is created: it records the app's
 * flags with SecurityGuard, runs evaluate, installs the process gate, resets stored data on a
 * domain change only if SecurityGuard allows it, applies the saved locale and starts Firebase.
 */
package com.bs.erp

import android.app.Application
import android.content.Context
import com.bs.erp.common.AppDataResetManager
import com.bs.erp.common.security.SecurityGuard
import com.bs.erp.common.utils.AppLocaleHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so getInstance works for every later step of onCreate.
        instance = this
        SecurityGuard.MyAppFlags.setAppInfoFlags(this.applicationInfo.flags)
        SecurityGuard.evaluate()
        SecurityGuard.installProcessGate(this)
        if (SecurityGuard.isAllowed()) {
            AppDataResetManager.resetIfDomainChanged(this)
        }
        AppLocaleHelper.applySaved(this)
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
        initializeLoggers()
    }


    private fun initializeLoggers() {}

    companion object {
        @Volatile
        private var instance: MyApp? = null

        /**
         * Throws IllegalStateException if called before onCreate has set instance.
         */
        fun getInstance(): MyApp {
            return instance ?: synchronized(this) {
                instance ?: throw IllegalStateException("MyApp is not initialized.")
            }
        }

        fun getAppContext(): Context = getInstance().applicationContext

        /**
         * JvmName avoids a JVM name clash between this property's getter and getAppContext().
         */
        @get:JvmName("appContext")
        val appContext: Context get() = getAppContext()
    }
}
