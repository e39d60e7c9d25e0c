package com.bs.erp.common

import android.content.Context
import com.bs.erp.login.response.LoginResponse
import com.google.gson.Gson

/**
 * Session store of the logged-in user: the login reply and the password, kept in
 * SharedPreferences so the session survives a restart.
 */
class User(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The stored login reply, or null when nobody is logged in. */
    fun get(): LoginResponse? {
        val json = prefs.getString(KEY_USER, null) ?: return null
        return try {
            gson.fromJson(json, LoginResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** A null password keeps the one already stored. */
    fun save(user: LoginResponse, password: String? = null) {
        val editor = prefs.edit().putString(KEY_USER, gson.toJson(user))
        if (password != null) editor.putString(KEY_PASSWORD, password)
        editor.commit()
    }

    fun getPassword(): String? = prefs.getString(KEY_PASSWORD, null)

    /** POS role of the stored user; 0 when nobody is logged in. */
    val POS_Role_ID: Int
        get() = get()?.posRoleId ?: 0

    fun clearUserDetails() {
        prefs.edit().clear().commit()
    }

    companion object {
        private const val PREFS = "user_session"
        private const val KEY_USER = "login_response"
        private const val KEY_PASSWORD = "password"
        private val gson = Gson()

        @JvmStatic
        fun getInstance(context: Context): User = User(context)
    }
}
