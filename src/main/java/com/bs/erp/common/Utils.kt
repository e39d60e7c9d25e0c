/*
 * Stateless helpers marked @JvmStatic so Java callers reach them without INSTANCE. clearApp
 * empties every preferences file and the cache directory, but it leaves the database and other
 * files in place.
 */
package com.bs.erp.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.widget.Toast
import java.io.File

object Utils {

    @JvmStatic
    fun isConnectedToInternet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // A missing service, no active network or absent capabilities all yield false. The
        // INTERNET capability shows that the network offers internet, not that a request will
        // succeed.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Logout: wipes what the app keeps for the signed-in user (all preferences and the cache). */
    @JvmStatic
    fun clearApp(context: Context) {
        val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
        // Each file is cleared through its SharedPreferences instance rather than deleted, so
        // user_session.xml is opened as user_session.
        prefsDir.listFiles()?.forEach { file ->
            context.getSharedPreferences(file.name.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun log(message: String) {
        Log.d("ERP", message)
    }
}
