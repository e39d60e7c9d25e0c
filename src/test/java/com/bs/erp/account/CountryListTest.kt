/*
 * Logs a new server account in, opens the country list from the main toolbar and checks that the
 * list shows three header rows and then every country from FullCountryIdentifierList. Tapping
 * Bangladesh must then open a dialog with its id, ISO code and currency.
 */
package com.bs.erp.account

import android.app.AlertDialog
import android.widget.ListView
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.utils.FullCountryIdentifierList
import com.bs.erp.common.view.CountryIdentifierActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class CountryListTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun theToolbarOpensTheCountryListAndACountryShowsItsCurrency() {
        val main = AccountDriver.logIn(AppDriver.signUpOnServer("Lima Das", "secret12"), "secret12")
        shadowOf(main).clickMenuItem(R.id.action_country_list)
        val countries = AppDriver.follow(main, CountryIdentifierActivity::class.java).get()

        val list = countries.findViewById<ListView>(R.id.listViewCountries)
        val all = FullCountryIdentifierList.getAllCountries()
        assertEquals("three header rows, then every country", 3 + all.size, list.adapter.count)
        val bangladesh = all.indexOfFirst { it.isoCode == "BD" }
        // Each adapter position is shifted by the three header rows, so the country at index i of
        // getAllCountries() sits at position 3 + i.
        shadowOf(list).performItemClick(3 + bangladesh)
        val details = ShadowDialog.getLatestDialog() as AlertDialog
        val message = details.findViewById<TextView>(android.R.id.message).text.toString()
        // The whole message is passed as the failure text, so a failed check shows the dialog's
        // full body.
        assertTrue(message, message.contains("ID: 62") && message.contains("ISO Code: BD") && message.contains("(BDT)"))
    }
}
