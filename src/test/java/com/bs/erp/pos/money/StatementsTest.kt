/*
 * Drives the POS money screens through Robolectric the way a user would, then checks the outcome
 * in the local Room database, in toasts and in exported files. StatementsTest holds four
 * scenarios, and each one starts a new account with ProductsFlow.openPosDashboard. StatementsFlow
 * supplies the steps: it taps Financial Management tiles, fills the add dialogs, generates
 * statements, presses export buttons and seeds the stub backend store. Each step blocks in
 * AppDriver.waitUntil until a toast, a row count or a file appears. Steps that use findViewById
 * only work on the screen that earlier taps reached, so calls must follow the navigation order the
 * tests use.
 */
package com.bs.erp.pos.money

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.presentation.adapter.StatementReportAdapter
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Payments, expenses, financial statements and a customer's statement. */
@RunWith(AppTestRunner::class)
class StatementsTest {

    /**
     * Runs after every test, including failed ones, so each scenario starts from
     * AppDriver.closeAll's state rather than from the previous test's activities.
     */
    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun paymentsAreRecordedAndPostedToTheJournal() {
        val pos = ProductsFlow.openPosDashboard("Arif Hossain")
        // Without a chart of accounts a payment is kept, and the message says it has no journal entry.
        StatementsFlow.open(pos, "Payment")
        // No accounts are set up yet, so addPayment waits for this different toast. It still
        // requires the payment count to rise by one, which proves the payment was kept.
        StatementsFlow.addPayment(pos, "Karim Traders", "100", "Payment added, but its journal entry could not be posted")
        // open went two screens deep, Financial Management and then Payment, so two back presses
        // are needed before the account setup starts.
        pos.onBackPressedDispatcher.onBackPressed()
        pos.onBackPressedDispatcher.onBackPressed()
        MoneyFlow.setUpAccounts(pos)
        // One press should leave the account setup, so open can find the Financial Management tile
        // on the dashboard again.
        pos.onBackPressedDispatcher.onBackPressed()
        StatementsFlow.open(pos, "Payment")
        // With an empty amount, addPayment's wait ends at once and the dialog stays open. The test
        // therefore checks the toast itself and dismisses the dialog.
        StatementsFlow.addPayment(pos, "Karim Traders", "")
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast())
        ShadowDialog.getLatestDialog().dismiss()
        StatementsFlow.addPayment(pos, "Karim Traders", "250")
        StatementsFlow.addPayment(pos, "Rahim Store", "400")
        val db = AppDatabase.getDatabase(pos)
        // All three payments are stored, including the 100 saved before the accounts existed.
        // Sorting makes the check independent of the DAO's row order.
        assertEquals(listOf(100.0, 250.0, 400.0), runBlocking { db.paymentDao().getAllPayments() }.map { it.amount }.sorted())
        // Only the 250 and 400 payments post PAYMENT journal entries. This polls instead of
        // asserting, because the entries may not all exist when addPayment returns.
        AppDriver.waitUntil { runBlocking { db.journalEntryDao().getAllJournalEntries() }.count { it.entryType == "PAYMENT" } == 2 }
    }

    @Test
    fun expensesAreRecorded() {
        val pos = ProductsFlow.openPosDashboard("Farzana Akter")
        StatementsFlow.open(pos, "Expense")
        StatementsFlow.addExpense(pos, "Shop rent", "1200")
        StatementsFlow.addExpense(pos, "Electricity", "300")
        // The range is wide enough to include whatever date the expenses were saved under today.
        val expenses = runBlocking { AppDatabase.getDatabase(pos).expenseDao().getExpensesByDateRange("2000-01-01", "2100-01-01") }
        // Keying by description compares both rows regardless of their order. This works only
        // because the two descriptions differ.
        assertEquals(mapOf("Shop rent" to 1200.0, "Electricity" to 300.0), expenses.associate { it.description to it.amount })
    }

    @Test
    fun incomeStatementIsShownAndExported() {
        val pos = ProductsFlow.openPosDashboard("Tanvir Ahmed")
        val rows = StatementsFlow.statement(pos, "Income Statement")
        assertTrue(rows > 0)
        // The "Income" filter makes export pick the file from this statement and wait for the
        // share chooser.
        val file = StatementsFlow.export(pos, R.id.export_excel_button, "Income")
        assertTrue(file.readText().contains("Net Income", ignoreCase = true))
    }

    @Test
    fun customerStatementRunsTheBalance() {
        val pos = ProductsFlow.openPosDashboard("Shirin Sultana")
        // Stores the customer locally, then a 900 order and a 300 payment on the server for today.
        StatementsFlow.customerWithSale(pos, "Nadia Akter", sale = 900.0, paid = 300.0)
        val items = StatementsFlow.customerStatement(pos, "Nadia Akter")
        // The running balance ends at 900 − 300 = 600 on the last item, compared within 0.001.
        assertEquals(600.0, items.last().balance, 0.001)
        val file = StatementsFlow.export(pos, R.id.export_csv_button, "Nadia")
        assertTrue(file.readText().contains("SALE"))
    }
}

/** Payments, expenses and statements as a person reaches them from the POS dashboard. */
object StatementsFlow {

    /**
     * A getter, so every read formats the current date. Locale.US keeps the digits ASCII whatever
     * the default locale is.
     */
    private val today get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** Financial Management's tile [label] (Payment, Expense or Collection). */
    fun open(pos: PosMainActivity, label: String) {
        // The first tap uses the dashboard grid by default, and the second looks inside the
        // Financial Management grid.
        ProductsFlow.tap(pos, "Financial Management")
        ProductsFlow.tap(pos, label, R.id.rvFinancialManagement)
    }

    fun addPayment(pos: PosMainActivity, party: String, amount: String, toast: String = "Payment added successfully") {
        // Counts the payments before the click, so the wait can require exactly one new row.
        val before = runBlocking { AppDatabase.getDatabase(pos).paymentDao().getAllPayments() }.size
        pos.findViewById<View>(R.id.fabAddPayment).performClick()
        // Waits until the latest dialog is the add-payment dialog, not merely any dialog.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnAddPayment) != null }
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.partyNameEditText).setText(party)
        d.findViewById<EditText>(R.id.amountEditText).setText(amount)
        d.findViewById<View>(R.id.btnAddPayment).performClick()
        // && binds tighter than ||, so an empty amount ends the wait at once. Any other amount
        // needs both the expected toast and one more stored payment.
        AppDriver.waitUntil { amount.isEmpty() || ShadowToast.getTextOfLatestToast() == toast &&
            runBlocking { AppDatabase.getDatabase(pos).paymentDao().getAllPayments() }.size == before + 1 }
    }

    fun addExpense(pos: PosMainActivity, description: String, amount: String) {
        pos.findViewById<View>(R.id.fabAddExpense).performClick()
        // isShown == true keeps waiting while the button is missing or not yet visible.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnAddExpense)?.isShown == true }
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.descriptionEditText).setText(description)
        d.findViewById<EditText>(R.id.amountEditText).setText(amount)
        d.findViewById<View>(R.id.btnAddExpense).performClick()
        // Requires the dialog to close as well as the toast, so the save has been handled before
        // the fields are reused.
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Expense added successfully" && !d.isShowing }
        // Clears the toast so the next addExpense cannot pass its wait on this call's identical
        // message.
        ShadowToast.reset()
    }

    /** Financial Statement (opened from the dashboard unless shown): generates [type] for today; returns how many rows it shows. */
    fun statement(pos: PosMainActivity, type: String): Int {
        // Taps the dashboard tile only when the statement form is absent, so repeated calls stay
        // on the open screen.
        if (pos.findViewById<View>(R.id.statementTypeInput) == null) ProductsFlow.tap(pos, "Financial Statement")
        AppDriver.waitUntil { pos.findViewById<View>(R.id.generateButton) != null }
        // Without this reset, a "generated" toast from an earlier call could satisfy the wait
        // below.
        ShadowToast.reset()
        val types = pos.findViewById<MaterialAutoCompleteTextView>(R.id.statementTypeInput)
        choose(types, type)
        pos.findViewById<View>(R.id.generateButton).performClick()
        // For type "Income Statement", this matches a toast starting with "Income Statement
        // generated".
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("$type generated") == true }
        return pos.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount
    }

    /** Presses the export button [button]; returns the file written (named with [name]) once it is offered to share. */
    fun export(pos: PosMainActivity, button: Int, name: String): File {
        // Makes the FileProvider authority resolvable before the export tries to share its file.
        fileProvider(pos)
        val dir = pos.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        // Deletes earlier files matching name, so the wait below can only find the file this press
        // writes.
        dir.listFiles().orEmpty().filter { it.name.contains(name) }.forEach { it.delete() }
        pos.findViewById<View>(button).performClick()
        var file: File? = null
        AppDriver.waitUntil {
            // Re-lists the directory on each poll and takes the first matching file that already
            // has content.
            file = dir.listFiles().orEmpty().firstOrNull { it.name.contains(name) && it.length() > 0 }
            // Also requires a chooser intent to be queued, which shows that the export reached its
            // share step.
            file != null && shadowOf(pos).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER
        }
        // Consumes the chooser intent so later peeks in the same test do not see it again.
        shadowOf(pos).nextStartedActivity
        return file!!
    }

    /** The device's customer [name], with a sale and a part payment the server holds for today. */
    fun customerWithSale(pos: PosMainActivity, name: String, sale: Double, paid: Double) {
        // The row id returned by insert links the server's order and payment to this local
        // customer.
        val id = runBlocking { AppDatabase.getDatabase(pos).customerDao().insert(CustomerEntity(phone = "01711000111", email = null, name = name, barcode = null, companyId = 1)) }
        val store = BackendServer.store()!!
        val email = com.bs.erp.common.User.getInstance(pos).get()!!.aempUsnm
        // The server's user id for the logged-in email becomes owner_id on both seeded records.
        val owner = store.first("users", Store.eq("email", email))!!["id"].asLong
        store.insert("orders", JsonObject().apply {
            // nanoTime keeps the order number distinct between calls.
            addProperty("owner_id", owner); addProperty("orderNumber", "INV-${System.nanoTime()}"); addProperty("customerId", id)
            addProperty("orderDate", today); addProperty("subtotal", sale); addProperty("shopId", 1)
        })
        store.insert("payments", JsonObject().apply {
            addProperty("owner_id", owner); addProperty("partyId", id); addProperty("partyType", "CUSTOMER")
            addProperty("paymentType", "CUSTOMER_PAYMENT"); addProperty("amount", paid); addProperty("paymentDate", today)
        })
    }

    /** Statement Report: picks the customer [name] and generates; returns the statement shown. */
    fun customerStatement(pos: PosMainActivity, name: String): List<com.bs.erp.pos.data.model.StatementItem> {
        ProductsFlow.tap(pos, "Statement Report")
        val party = pos.findViewById<MaterialAutoCompleteTextView>(R.id.party_auto_complete)
        // choose calls first, which throws if the name is missing, so this waits until the party
        // list has loaded it.
        AppDriver.waitUntil { party.adapter?.count?.let { n -> (0 until n).any { party.adapter.getItem(it) == name } } == true }
        choose(party, name)
        pos.findViewById<View>(R.id.generate_button).performClick()
        val list = pos.findViewById<RecyclerView>(R.id.statement_list)
        // Waits for at least two items, not just one, before reading the statement.
        AppDriver.waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        return (list.adapter as StatementReportAdapter).getCurrentStatementItems()
    }

    /** Picks [item] from the drop-down [field]. */
    fun choose(field: MaterialAutoCompleteTextView, item: String) {
        // Throws NoSuchElementException when item is not among the adapter's entries.
        val position = (0 until field.adapter.count).first { field.adapter.getItem(it) == item }
        // Calls the listener directly, with no parent or view and the position reused as the id.
        field.onItemClickListener.onItemClick(null, null, position, position.toLong())
    }

    /** The app's FileProvider, as the device registers it from the manifest. */
    fun fileProvider(pos: PosMainActivity) {
        val info = android.content.pm.ProviderInfo().apply {
            authority = "needs.bs.erp.fileprovider"; grantUriPermissions = true; exported = false
        }
        // Builds the provider only when the authority does not resolve yet, so repeated exports do
        // not register it twice.
        if (pos.contentResolver.acquireContentProviderClient(info.authority) == null) {
            org.robolectric.Robolectric.buildContentProvider(androidx.core.content.FileProvider::class.java).create(info)
        }
    }
}
