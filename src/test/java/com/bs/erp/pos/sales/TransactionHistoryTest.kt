/*
 * Follows a sale that stays partly due into the transaction history and collects the rest there.
 * saleWithDue sells rice and oil for 170, takes the first payment option and collects 150, which
 * leaves 20 due. The test then uploads, navigates up, finds the sale's history row by order number
 * and checks its status line. It is refused an over-collection of 25, collects exactly 20, and
 * finishes when a PAYMENT journal entry appears in the local database. latest looks up views in
 * whichever dialog Robolectric recorded last, so every lookup depends on the dialog the previous
 * tap opened.
 */
package com.bs.erp.pos.sales

import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A sale left partly due is found in the transaction history (from the server) and its due collected. */
@RunWith(AppTestRunner::class)
class TransactionHistoryTest {

    @After fun close() = AppDriver.closeAll()

    private fun latest(id: Int) = ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)

    /** A sale of Rice and Oil (170) for a new customer, 150 of it collected; returns its order number. */
    private fun saleWithDue(pos: PosMainActivity): String {
        val orderNumber = SalesFlow.sellRiceAndOil(pos, "01711000077")
        // Waits until the dialog shown after the sale is an AlertDialog with a list. Only then is
        // its first item clicked, so the click is never sent to a dialog that is not yet built.
        AppDriver.waitUntil { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.listView != null }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
        // An account spinner with at least one entry marks the payment form as loaded before its
        // amounts are typed.
        AppDriver.waitUntil { (latest(R.id.account_spinner) as? Spinner)?.adapter?.count ?: 0 > 0 }
        (latest(R.id.amount_edit) as EditText).setText("150")
        (latest(R.id.received_amount_edit) as EditText).setText("150")
        latest(R.id.collect_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Payment collected") == true }
        ShadowDialog.getLatestDialog().dismiss()
        return orderNumber
    }

    @Test
    fun aSalesDueIsFoundInTheHistoryAndCollected() {
        val pos = ProductsFlow.openPosDashboard("Tanvir Hasan")
        val orderNumber = saleWithDue(pos)
        SalesFlow.upload(pos)
        pos.onSupportNavigateUp()
        AppDriver.waitUntil { true }
        val row = SalesFlow.historyRow(pos, orderNumber)
        // With 170 sold and 150 paid, the line reads Paid 150.00 and Due 20.00. The taka sign in
        // the literal is replaced by the device's currency symbol, so the check holds under any
        // currency setting.
        assertEquals("PARTIAL  ·  Paid ৳150.00  ·  Due ৳20.00".replace("৳", currency(pos)), row.findViewById<TextView>(R.id.payment_status).text.toString())

        row.findViewById<android.view.View>(R.id.collect_button).performClick()
        AppDriver.waitUntil { (latest(R.id.account_spinner) as? Spinner)?.adapter?.count ?: 0 > 0 }
        // The form pre-fills the outstanding 20.00. The test then enters 25, which is 5 above the
        // due amount, to get the refusal toast before it collects the exact amount.
        assertEquals("20.00", (latest(R.id.amount_edit) as EditText).text.toString())
        (latest(R.id.amount_edit) as EditText).setText("25")
        latest(R.id.collect_button).performClick()
        SalesFlow.toast("Amount cannot exceed due ${currency(pos)}20.00")
        (latest(R.id.amount_edit) as EditText).setText("20")
        latest(R.id.collect_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Collected") == true }
        val db = AppDatabase.getDatabase(pos)
        // Each poll blocks on an IO-dispatcher query of all journal entries. The wait ends once
        // any entry has the reference type PAYMENT.
        AppDriver.waitUntil { runBlocking(Dispatchers.IO) { db.journalEntryDao().getAllJournalEntries() }.any { it.referenceType == "PAYMENT" } }
    }

    private fun currency(pos: PosMainActivity) = com.bs.erp.pos.utils.CurrencyUtils.getCurrencySymbol(pos)
}
