package com.bs.erp.market

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.print.PrintActivity
import com.bs.erp.stub.backend.Store
import com.bs.erp.ui.gallery.view.GalleryFragment
import com.google.android.material.navigation.NavigationView
import com.velsator.rongta.Rongta
import com.velsator.rongta.RongtaPrinterConnectActivity
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class HouseRecordsTest {

    private lateinit var printed: File

    /** A paired Rongta printer the app may reach (not connected yet), whose output lands in [printed]. */
    @Before
    fun printer() {
        printed = File.createTempFile("rongta-print", ".bin")
        System.setProperty("rongta.print.file", printed.path)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("RPP02N")
        shadowOf(adapter).setBondedDevices(setOf(device))
        Rongta.rtPrinter = null
    }

    @After
    fun close() {
        AppDriver.closeAll()
        System.clearProperty("rongta.print.file")
        printed.delete()
    }

    /** Drawer → House records. */
    private fun houseRecords(main: MainActivity): GalleryFragment {
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_gallery, 0)
        var fragment: GalleryFragment? = null
        AppDriver.waitUntil {
            fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
                ?.childFragmentManager?.fragments?.firstOrNull() as? GalleryFragment
            fragment?.view != null
        }
        return fragment!!
    }

    /** The printer icon → pair and connect the printer → back. */
    private fun connectPrinter(print: PrintActivity) {
        shadowOf(print).clickMenuItem(R.id.action_print)
        val connect = AppDriver.follow(print, RongtaPrinterConnectActivity::class.java).get()
        shadowOf(connect).receiveResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        connect.findViewById<View>(R.id.btnConnect).performClick()
        AppDriver.waitUntil { !connect.findViewById<View>(R.id.btnConnect).isEnabled }
        connect.finish()
    }

    @Test
    fun houseRecordsAreKeptAndPrinted() {
        val email = AppDriver.signUpOnServer("Habib Khan", MarketDriver.PASSWORD)
        val main = MarketDriver.logIn(email)
        val records = houseRecords(main).requireView()
        records.findViewById<EditText>(R.id.edName).setText("Karim Mia")
        records.findViewById<EditText>(R.id.edAge).setText("B-7")
        records.findViewById<EditText>(R.id.eaddress).setText("Road 3, Mirpur 10")
        records.findViewById<EditText>(R.id.edMobile).setText("01511000000")
        records.findViewById<View>(R.id.button_2).performClick()
        MarketDriver.row(records.findViewById<RecyclerView>(R.id.recycler_view)) { MarketDriver.text(it, R.id.house_name) == "Karim Mia" }
        // the record reaches the server (house_sync from the upload worker)
        val owner = MarketDriver.store().first("users", Store.eq("email", email))!!["id"].asLong
        AppDriver.waitUntil { MarketDriver.store().first("houses", Store.eq("owner_id", owner).and(Store.eq("name", "Karim Mia"))) != null }

        records.findViewById<View>(R.id.button_1).performClick()
        val print = AppDriver.follow(main, PrintActivity::class.java).get()
        val row = MarketDriver.row(print.findViewById(R.id.recycler)) { MarketDriver.text(it, R.id.tvName) == "Karim Mia" }
        assertEquals("B-7", MarketDriver.text(row, R.id.tvHouseNo))
        connectPrinter(print)

        ShadowToast.reset()
        print.findViewById<View>(R.id.btnPrint).performClick()
        assertEquals("Successfully Printed", ShadowToast.getTextOfLatestToast())
        AppDriver.waitUntil { String(printed.readBytes(), Charsets.ISO_8859_1).contains("01511000000") }
        val text = String(printed.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.contains("Karim Mia") && text.contains("B-7") && text.contains("Road 3, Mirpur 10"))
    }

    @Test
    fun printingWithoutAPrinterOpensThePrinterScreen() {
        val email = AppDriver.signUpOnServer("Lipi Akter", MarketDriver.PASSWORD)
        val house = mapOf("id" to 1, "name" to "Rahela Khatun", "house_no" to "C-2", "house_address" to "Sector 4, Uttara",
            "mobile" to "01311000000", "synced" to 0)
        MarketDriver.postForm("https://erp.example/api/v5/house_sync", MarketDriver.apiKey(email),
            "house_data" to Gson().toJson(listOf(house)))
        val main = MarketDriver.logIn(email)
        MarketDriver.tapTile(main, "Print")
        val print = AppDriver.follow(main, PrintActivity::class.java).get()
        MarketDriver.row(print.findViewById(R.id.recycler)) { MarketDriver.text(it, R.id.tvName) == "Rahela Khatun" }

        ShadowToast.reset()
        print.findViewById<View>(R.id.btnPrint).performClick()
        assertEquals("Please connect printer first", ShadowToast.getTextOfLatestToast())
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(RongtaPrinterConnectActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(0L, printed.length())
    }
}
