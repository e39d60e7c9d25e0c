package com.bs.erp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

/** Drives the app as a person would under Robolectric: the backend stand-in, waits, screenshots. */
object AppDriver {

    private var device: Context? = null

    /**
     * The app's server is up, and the simulated device is as a device is: online (Robolectric
     * starts it offline) and with WorkManager set up (Robolectric runs no content provider, so the
     * manifest's startup initialiser doesn't run). Each test is a fresh device: the app's database
     * singleton outlives a test, and view models made through androidx's static factory open it with
     * the first test's application, so it is opened anew in this test's folder.
     */
    fun backend() {
        BackendServer.ensureRunning()
        val app = ApplicationProvider.getApplicationContext<Context>()
        if (device !== app) {
            device = app
            com.bs.erp.common.db.AppDatabase.clearInstance()
            com.bs.erp.common.db.AppDatabase.getDatabase(app)
            // and WorkManager, kept for the process too, is set up anew for it
            listOf("sDelegatedInstance", "sDefaultInstance").forEach {
                androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
            }
        }
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
    }

    /**
     * Creates an account on the backend stand-in the way another device's sign-up would, and
     * returns its email.
     */
    fun signUpOnServer(fullName: String, password: String): String {
        backend()
        val email = "${fullName.lowercase().replace(' ', '.')}.${System.nanoTime()}@example.com"
        val form = okhttp3.FormBody.Builder()
            .add("full_name", fullName).add("email", email).add("password", password)
            .add("phone", "01700000000").add("country_id", "62").add("user_type", "1")
            .build()
        val request = okhttp3.Request.Builder().url("https://backend.example/api/v5/CreateUserData").post(form).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "sign-up refused: ${it.code}" } }
        return email
    }

    /**
     * Test-only: records a paid subscription of [tier] for the account with [email] on the
     * backend stand-in (which otherwise answers unpaid).
     */
    fun setPaid(email: String, tier: Int) {
        backend()
        val store = BackendServer.store()!!
        val user = store.first("users", Store.eq("email", email))!!
        store.insert("subscriptions", JsonObject().apply {
            addProperty("user_id", user["id"].asLong)
            addProperty("tier", tier)
        })
    }

    /** Runs the main looper until [done] holds (network and database work happen on real threads). */
    fun waitUntil(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting (last toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /** Starts [type] (with [intent]) the way the system would; [closeAll] ends it. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }

    /**
     * Waits for the start-of-session download to bring the logged-in account's own POS user and the
     * org's roles to this device (the POS dashboard looks them up); a person takes longer than that.
     */
    fun awaitOwnPosUser(main: Activity) {
        val me = main.getSharedPreferences("auth", Context.MODE_PRIVATE).getLong("current_user_id", -1)
        val db = com.bs.erp.common.db.AppDatabase.getDatabase(main)
        waitUntil { kotlinx.coroutines.runBlocking { db.userDao().getUserById(me) != null && db.roleDao().getRoleCount() > 0 } }
    }

    /** Waits for [from] to start an activity, and starts it the way the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        var next: Intent? = null
        waitUntil { next = shadowOf(from).nextStartedActivity; next != null }
        check(next!!.component?.className == type.name) { "started ${next!!.component} instead of ${type.name}" }
        return open(type, next)
    }

    /** Ends every activity [open] started, as leaving the app would (each test starts afresh). */
    fun closeAll() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        // FileProvider keeps each authority's folders for the whole process; the next test's app has its own
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    fun screenshot(activity: Activity, name: String) {
        val dir = File(System.getProperty("screens.dir") ?: return).apply { mkdirs() }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        FileOutputStream(File(dir, "$name.png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
