/*
 * Tests house records on the main menu and their printing. Before each test, printer output is
 * sent to a temporary file named in a system property, and a printer is paired. After each test,
 * the property and the file are removed. One test saves a house, waits for it to reach the server,
 * and prints it, checking the bytes written. The other test loads a house straight onto the server
 * and prints without connecting a printer first. It expects a toast, the printer connect screen,
 * and an empty output file.
 */
package com.bs.erp.market

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.print.PrintActivity
import com.bs.erp.stub.backend.Store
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
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class HouseRecordsTest {

    /**
     * Receives the raw printer bytes for one test. It is recreated before each test and deleted
     * after it.
     */
    private lateinit var printed: File

    @Before
    fun printer() {
        printed = File.createTempFile("rongta-print", ".bin")
        // The property is cleared in close so that a later test cannot write into a deleted file.
        System.setProperty("rongta.print.file", printed.path)
        MarketDriver.pairPrinter()
    }

    @After
    fun close() {
        AppDriver.closeAll()
        System.clearProperty("rongta.print.file")
        printed.delete()
    }

    @Test
    fun houseRecordsAreKeptAndPrinted() {
        val email = AppDriver.signUpOnServer("Habib Khan", MarketDriver.PASSWORD)
        val main = MarketDriver.logIn(email)
        val records = MarketDriver.houseRecords(main).requireView()
        MarketDriver.saveHouse(records, "Karim Mia", "B-7", "Road 3, Mirpur 10", "01511000000")
        // the record reaches the server (house_sync from the upload worker)
        val owner = MarketDriver.store().first("users", Store.eq("email", email))!!["id"].asLong
        // The upload runs in the background, so the test polls the houses table by owner id and
        // name.
        AppDriver.waitUntil { MarketDriver.store().first("houses", Store.eq("owner_id", owner).and(Store.eq("name", "Karim Mia"))) != null }

        // button_1 on the records screen opens PrintActivity.
        records.findViewById<View>(R.id.button_1).performClick()
        val print = AppDriver.follow(main, PrintActivity::class.java).get()
        val row = MarketDriver.row(print.findViewById(R.id.recycler)) { MarketDriver.text(it, R.id.tvName) == "Karim Mia" }
        assertEquals("B-7", MarketDriver.text(row, R.id.tvHouseNo))
        // Connecting first is what allows the print that follows to succeed.
        MarketDriver.connectPrinter(print)

        ShadowToast.reset()
        print.findViewById<View>(R.id.btnPrint).performClick()
        assertEquals("Successfully Printed", ShadowToast.getTextOfLatestToast())
        // The toast comes before the bytes are written, so the test waits for the phone number.
        // ISO-8859-1 maps each byte to one character, so any printer bytes decode.
        AppDriver.waitUntil { String(printed.readBytes(), Charsets.ISO_8859_1).contains("01511000000") }
        val text = String(printed.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.contains("Karim Mia") && text.contains("B-7") && text.contains("Road 3, Mirpur 10"))
    }

    @Test
    fun printingWithoutAPrinterOpensThePrinterScreen() {
        val email = AppDriver.signUpOnServer("Lipi Akter", MarketDriver.PASSWORD)
        // The house is sent marked as not synced, in the form the sync endpoint takes.
        val house = mapOf("id" to 1, "name" to "Rahela Khatun", "house_no" to "C-2", "house_address" to "Sector 4, Uttara",
            "mobile" to "01311000000", "synced" to 0)
        // The house is posted straight to the sync endpoint with the account's API key, so it
        // exists on the server before the login.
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
        // The printer screen is started from the application context, so the next started activity
        // is read from the application's shadow.
        assertEquals(RongtaPrinterConnectActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Nothing may reach the output file when no printer is connected.
        assertEquals(0L, printed.length())
    }
}
