package com.bs.erp.market

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.bs.erp.chat.view.ChatActivity
import com.bs.erp.chat.view.FirebaseChatLoginActivity
import com.bs.erp.chat.view.MainBoardActivity
import com.bs.erp.houseRent.view.DisplayRentalPostActivity
import com.bs.erp.houseRent.view.RentalActivity
import com.bs.erp.localmarket.LocalMarketActivity
import com.bs.erp.localmarket.LocalMarketOrdersActivity
import com.bs.erp.localmarket.LocalMarketShopActivity
import com.bs.erp.print.PrintActivity
import com.bs.erp.ui.gallery.view.GalleryFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.velsator.rongta.Rongta
import com.velsator.rongta.RongtaPrinterConnectActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
        var grid: RecyclerView? = null
        AppDriver.waitUntil { grid = main.findViewById(R.id.recycler); grid != null }
        row(grid!!) { it.findViewById<TextView>(R.id.gridMainMenuText)?.text?.toString() == title }.performClick()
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

    /** Main menu → Local Market → the shop found by its name → the shop's products. */
    fun openShop(main: MainActivity, shopName: String): Pair<LocalMarketActivity, LocalMarketShopActivity> {
        tapTile(main, "Local Market")
        val market = AppDriver.follow(main, LocalMarketActivity::class.java).get()
        market.findViewById<EditText>(R.id.etShopSearch).setText(shopName)
        row(market.findViewById(R.id.rvShops)) { text(it, R.id.tvShopName) == shopName }.performClick()
        return market to AppDriver.follow(market, LocalMarketShopActivity::class.java).get()
    }

    fun tapChip(orders: LocalMarketOrdersActivity, label: String) {
        val chips = orders.findViewById<ChipGroup>(R.id.chipStatus)
        (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.first { it.text.toString() == label }.performClick()
    }

    /** Taps + on the product's row [times] times. */
    fun addToCart(shop: LocalMarketShopActivity, name: String, times: Int) {
        val product = row(shop.findViewById(R.id.rvProducts)) { text(it, R.id.tvName) == name }
        repeat(times) { product.findViewById<View>(R.id.btnPlus).performClick() }
    }

    /** The device is in Dhaka, with a GPS fix the app may read (needs the PlayServicesLocation shadow). */
    fun locateDevice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 23.8110
            longitude = 90.4130
        })
    }

    /** Main menu → House Rent, its first list loaded. */
    fun openHouseRent(main: MainActivity): DisplayRentalPostActivity {
        tapTile(main, "House Rent")
        val list = AppDriver.follow(main, DisplayRentalPostActivity::class.java).get()
        AppDriver.waitUntil { list.findViewById<TextView>(R.id.total_count).text.endsWith("post(s) found") }
        return list
    }

    fun search(list: DisplayRentalPostActivity, text: String) {
        val input = list.findViewById<EditText>(R.id.search_input)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The list's add button → the ad form, filled in for an apartment at [street] and sent; returns the form. */
    fun postAd(list: DisplayRentalPostActivity, street: String, owner: String): RentalActivity {
        list.findViewById<View>(R.id.add_button).performClick()
        val form = AppDriver.follow(list, RentalActivity::class.java).get()
        fun field(id: Int, value: String) = form.findViewById<EditText>(id).setText(value)
        fun choice(id: Int, value: String) = form.findViewById<AutoCompleteTextView>(id).setText(value, false)
        AppDriver.waitUntil { (form.findViewById<AutoCompleteTextView>(R.id.typeDropdown).adapter?.count ?: 0) > 0 }
        choice(R.id.typeDropdown, "Apartment")
        choice(R.id.spinnerFurnishing, "Semi-furnished")
        choice(R.id.spinnerFamilyType, "Family")
        choice(R.id.etBedrooms, "2")
        choice(R.id.etBathrooms, "2")
        field(R.id.etAddress, street)
        field(R.id.etDescription, "South facing, near school")
        field(R.id.etRentAmount, "18000")
        field(R.id.etAdvanceDepositMonths, "2")
        field(R.id.etSize, "1100")
        field(R.id.etTotalFloors, "6")
        field(R.id.etOwnerName, owner)
        field(R.id.etOwnerContact, "01611000000")
        field(R.id.etAvailableFrom, "02/01/2026")
        field(R.id.etPostActiveDays, "30")
        ShadowToast.reset()
        form.findViewById<View>(R.id.btnSubmit).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return form
    }

    /** A paired Rongta printer the app may reach (not connected yet). */
    fun pairPrinter() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("RPP02N")
        shadowOf(adapter).setBondedDevices(setOf(device))
        Rongta.rtPrinter = null
    }

    /** Drawer → House records. */
    fun houseRecords(main: MainActivity): GalleryFragment {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_gallery, 0)
        var fragment: GalleryFragment? = null
        AppDriver.waitUntil {
            fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                ?.childFragmentManager?.fragments?.firstOrNull() as? GalleryFragment
            fragment?.view != null
        }
        return fragment!!
    }

    /** Fills in a house record and saves it. */
    fun saveHouse(records: View, name: String, houseNo: String, address: String, mobile: String) {
        records.findViewById<EditText>(R.id.edName).setText(name)
        records.findViewById<EditText>(R.id.edAge).setText(houseNo)
        records.findViewById<EditText>(R.id.eaddress).setText(address)
        records.findViewById<EditText>(R.id.edMobile).setText(mobile)
        records.findViewById<View>(R.id.button_2).performClick()
        row(records.findViewById(R.id.recycler_view)) { text(it, R.id.house_name) == name }
    }

    /** The printer icon → pair and connect the printer → back. */
    fun connectPrinter(print: PrintActivity) {
        shadowOf(print).clickMenuItem(R.id.action_print)
        val connect = AppDriver.follow(print, RongtaPrinterConnectActivity::class.java).get()
        shadowOf(connect).receiveResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        shadowOf((ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView).performItemClick(0)
        connect.findViewById<View>(R.id.btnConnect).performClick()
        AppDriver.waitUntil { !connect.findViewById<View>(R.id.btnConnect).isEnabled }
        connect.finish()
    }

    /** Types and sends a chat message, waiting until it has gone. */
    fun send(chat: ChatActivity, text: String) {
        val input = chat.findViewById<EditText>(R.id.etMessage)
        input.setText(text)
        chat.findViewById<View>(R.id.btnSend).performClick()
        AppDriver.waitUntil { input.text.isEmpty() }
    }

    fun shown(chat: ChatActivity, count: Int) =
        AppDriver.waitUntil { chat.findViewById<RecyclerView>(R.id.rvMessages).adapter?.itemCount == count }

    /** Main menu → Logout, confirmed; returns the login screen it opens (the finished main menu is destroyed). */
    fun logOut(main: MainActivity): LoginActivity {
        while (shadowOf(main).nextStartedActivity != null) Unit
        tapTile(main, "Logout")
        // unsynced local data is uploaded first ("Sync upload now"), then the logout is confirmed
        while (!main.isFinishing) {
            AppDriver.waitUntil { main.isFinishing || (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.isShown == true }
            if (!main.isFinishing) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        val login = AppDriver.follow(main, LoginActivity::class.java).get()
        check(main.isFinishing)
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnStop(main); callActivityOnDestroy(main) }
        return login
    }

    /** The chat inbox, signing in to chat (the logged-in account) on the way. */
    fun inbox(): MainBoardActivity {
        val login = AppDriver.follow(AppDriver.open(MainBoardActivity::class.java).get(), FirebaseChatLoginActivity::class.java).get()
        login.findViewById<Button>(R.id.btnSignIn).performClick()
        return AppDriver.follow(login, MainBoardActivity::class.java).get()
    }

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
