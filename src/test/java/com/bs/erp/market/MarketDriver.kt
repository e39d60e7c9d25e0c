package com.bs.erp.market

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Local Market, house rent, house records and chat as people (and their other devices) use them. */
object MarketDriver {

    const val PASSWORD = "secret12"
    private val http = OkHttpClient()

    /** Logs in through the login screen and returns the main menu it opens. */
    fun logIn(email: String): MainActivity = logIn(AppDriver.open(LoginActivity::class.java).get(), email).get()

    /** Logs in on [login] and returns the main menu it opens. */
    fun logIn(login: LoginActivity, email: String): ActivityController<MainActivity> {
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText(PASSWORD)
        login.findViewById<Button>(R.id.btn_login).performClick()
        return AppDriver.follow(login, MainActivity::class.java)
    }

    /** Taps the main menu tile with this title. */
    fun tapTile(main: MainActivity, title: String) {
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        row(grid) { it.findViewById<TextView>(R.id.gridMainMenuText)?.text?.toString() == title }.performClick()
    }

    /** Waits for a row of [list] that [matches], scrolls it into view and returns it. */
    fun row(list: RecyclerView, matches: (View) -> Boolean): View {
        var found: View? = null
        AppDriver.waitUntil {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(matches)
                if (found != null) break
            }
            found != null
        }
        return found!!
    }

    /** Waits until [list] holds [count] rows and returns them, each scrolled into view in turn. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        AppDriver.waitUntil { list.adapter?.itemCount == count }
        return (0 until count).map { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)!!.itemView
        }
    }

    fun text(row: View, id: Int): String = row.findViewById<TextView>(id).text.toString()

    /**
     * Signs up on the server the way the app's sign-up does: a Firebase chat account and its
     * Realtime Database profile (with the device's FCM token), then the server account that keeps
     * both ids. Returns the email and the chat uid.
     */
    fun signUpWithChat(fullName: String): Pair<String, String> {
        AppDriver.backend()
        val email = "${fullName.lowercase().replace(' ', '.')}.${System.nanoTime()}@example.com"
        val auth = FirebaseAuth.getInstance()
        val uid = auth.createUserWithEmailAndPassword(email, PASSWORD).result.user!!.uid
        FirebaseDatabase.getInstance().getReference("users/$uid")
            .updateChildren(mapOf("email" to email, "full_name" to fullName, "fcmToken" to "fcm-$uid"))
        auth.signOut()
        val form = FormBody.Builder()
            .add("full_name", fullName).add("email", email).add("password", PASSWORD)
            .add("phone_number", "01711000000").add("country_id", "62").add("user_type", "1")
            .add("fb_user_id", uid).add("fb_token", "fcm-$uid")
            .build()
        call("https://backend.example/api/v5/CreateUserData", form, null)
        return email to uid
    }

    /** The session token (ApiKey) of a login from another device. */
    fun apiKey(email: String): String {
        val form = FormBody.Builder().add("email", email).add("password", PASSWORD).add("country_id", "62").build()
        return call("https://erp.example/api/v5/needs_login", form, null)["aemp_utkn"].asString
    }

    /**
     * The seller's app uploads a shop open to online orders (shop_sync) and its products
     * (product_sync), as the seller's device would. Returns the shop's name.
     */
    fun openShopOnServer(sellerEmail: String, name: String, products: List<Pair<String, Double>>, type: String = "Local Grocery"): String {
        val key = apiKey(sellerEmail)
        val shop = ShopEntity(id = 1, name = name, address = "House 12, Road 4, Dhanmondi", ownerName = "Owner",
            mobile = "01811000000", type = type, category = "Retail", synced = 0, onlinePoEnabled = true)
        postForm("https://erp.example/api/v5/shop_sync", key, "shop_data" to Gson().toJson(listOf(shop)))
        val entities = products.mapIndexed { i, (product, price) ->
            ProductEntity(id = i + 1L, categoryName = if (i == 0) "Rice" else "Grocery", name = product, code = "P-${i + 1}",
                price = price, exPirDate = "", stockQuantity = 50, shopId = 1)
        }
        postForm("https://erp.example/api/v5/product_sync", key, "product_data" to Gson().toJson(entities))
        return name
    }

    /** A form POST (as the Retrofit API sends) with an ApiKey. */
    fun postForm(url: String, apiKey: String, vararg fields: Pair<String, String>): JsonObject = call(url, form(*fields), apiKey)

    /** A JSON POST (as the Ktor clients send) with an ApiKey. */
    fun postJson(url: String, json: String, apiKey: String): JsonObject =
        call(url, json.toRequestBody("application/json".toMediaType()), apiKey)

    /** The value at [path] in the Realtime Database. */
    fun <T> rtdb(path: String, type: Class<T>): T? {
        var snapshot: DataSnapshot? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(error: DatabaseError) = Unit
        })
        AppDriver.waitUntil { snapshot != null }
        return snapshot!!.getValue(type)
    }

    fun store(): Store = BackendServer.store()!!

    private fun form(vararg fields: Pair<String, String>): FormBody =
        FormBody.Builder().apply { add("country_id", "62"); add("version_code", "210"); fields.forEach { add(it.first, it.second) } }.build()

    private fun call(url: String, body: RequestBody, apiKey: String?): JsonObject {
        val request = Request.Builder().url(url).post(body).apply { if (apiKey != null) header("ApiKey", apiKey) }.build()
        http.newCall(request).execute().use {
            check(it.isSuccessful) { "$url refused: ${it.code}" }
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }
}
