/*
 * Checks the POS Settings page. With VAT left empty, the page refuses to save and shows a toast. A
 * full save writes currency, margin and VAT both to the "auth" shared preferences and to the
 * server's company_settings row for the account owner. The owner id comes from the callback given
 * to openPosDashboard and is the key for the server lookup.
 */
package com.bs.erp.pos.setup

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SettingsTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun currencyMarginAndVatAreSavedOnTheDeviceAndTheServer() {
        var owner = 0L
        val pos = PosFlow.openPosDashboard("Settings Owner", tier = 4) { owner = it }
        PosFlow.tap(pos, R.id.rvDashboard, "Settings")
        AppDriver.waitUntil { pos.findViewById<View>(R.id.save_settings_button) != null }

        // Clearing VAT alone is enough to make the required-fields toast appear.
        PosFlow.text(pos.window.decorView, R.id.vat_input, "")
        pos.findViewById<View>(R.id.save_settings_button).performClick()
        PosFlow.waitForToast("Currency, profit margin, and VAT are required")

        // With filter set to false, the dropdown gets its text without opening the suggestion
        // list. The preference asserted below holds only the code "BDT".
        pos.findViewById<AutoCompleteTextView>(R.id.currency_input).setText("BDT - Bangladeshi Taka", false)
        PosFlow.text(pos.window.decorView, R.id.profit_margin_input, "15")
        PosFlow.text(pos.window.decorView, R.id.vat_input, "5")
        pos.findViewById<View>(R.id.save_settings_button).performClick()
        PosFlow.waitForToast("Settings saved")

        val prefs = pos.getSharedPreferences("auth", Context.MODE_PRIVATE)
        assertEquals("BDT", prefs.getString("currency", null))
        // Margin and VAT are read with getLong, so the app must store them as longs.
        // SharedPreferences throws a ClassCastException when the stored type differs.
        assertEquals(15L, prefs.getLong("profitMargin", 0))
        assertEquals(5L, prefs.getLong("vatPercentage", 0))
        val store = BackendServer.store()!!
        // The upload to the server is asynchronous, so the test waits for the row to show the new
        // currency before reading its other fields.
        AppDriver.waitUntil { store.first("company_settings", Store.eq("owner_id", owner))?.get("currency")?.asString == "BDT" }
        val saved = store.first("company_settings", Store.eq("owner_id", owner))!!
        assertEquals(5L, saved["vat_percent"].asLong)
        assertEquals(15L, saved["profit_margin"].asLong)
    }
}
