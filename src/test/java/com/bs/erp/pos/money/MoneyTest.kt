/*
 * Tests the financial menu, the chart of accounts, journal entries, month closing and the payment
 * and expense dialogs, each driven as a user would from the POS dashboard. MoneyFlow holds the
 * steps, and they are meant to run in order: openJournal, startEntry, repeated addLine, postEntry,
 * openFirstEntry, then reverse. Dialogs are found through ShadowDialog.getLatestDialog, so each
 * step waits for its own dialog before touching it. Results are checked in the database through
 * AppDatabase's DAOs inside runBlocking. MoneyTour reuses the same steps for the start program's
 * screenshots once the account is raised to tier 4.
 */
package com.bs.erp.pos.money

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.presentation.view.AddExpenseDialog
import com.bs.erp.pos.presentation.view.AddPaymentDialogNew
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.ui.journal.CreateJournalEntryActivity
import com.bs.erp.pos.ui.journal.JournalEntryDetailActivity
import com.bs.erp.pos.ui.journal.JournalEntryListActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The financial menu, the chart of accounts, journal entries, month closing. */
@RunWith(AppTestRunner::class)
class MoneyTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun financialMenuOffersPaymentExpenseAndCollection() {
        val pos = ProductsFlow.openPosDashboard("Nasima Haque")
        // The menu must offer exactly these three tiles, in this order.
        assertEquals(listOf("Payment", "Expense", "Collection"), MoneyFlow.financialMenu(pos))
    }

    @Test
    fun accountsAreAddedToTheChart() {
        val pos = ProductsFlow.openPosDashboard("Jamal Uddin")
        val defaults = MoneyFlow.setUpAccounts(pos)
        // An account with an empty name is refused, so the chart keeps its default count.
        MoneyFlow.addAccount(pos, "", "1999")
        assertEquals(defaults, MoneyFlow.rows(pos, R.id.account_list))
        MoneyFlow.addAccount(pos, "Petty Cash", "1005")
        AppDriver.waitUntil { MoneyFlow.rows(pos, R.id.account_list) == defaults + 1 }
        // single also proves that exactly one account carries code 1005.
        val petty = runBlocking { AppDatabase.getDatabase(pos).accountDao().getAllAccounts() }.single { it.accountCode == "1005" }
        assertEquals("Petty Cash", petty.accountName)
    }

    @Test
    fun accountManagementNeedsEnterprise() {
        // Tier 3 is below the Enterprise level this flow expects, so the tile brings up a dialog
        // instead of the screen.
        val pos = ProductsFlow.openPosDashboard("Rafiq Islam", tier = 3)
        ProductsFlow.tap(pos, "Account Management")
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ProductsFlow.shown(pos) !is com.bs.erp.pos.presentation.view.AccountManagementFragment)
    }

    @Test
    fun journalEntryIsPostedAndReversed() {
        val pos = ProductsFlow.openPosDashboard("Selina Parvin")
        val journal = MoneyFlow.openJournal(pos)
        // The list is kept as a controller so that it can be paused and resumed later to reload.
        val create = MoneyFlow.startEntry(journal.get())
        // A line with both amounts is refused and the dialog stays open showing why.
        MoneyFlow.addLine(create, "1001", "Cash", debit = "500", credit = "500")
        // A line with 500 on both sides keeps the line dialog open, showing its validation
        // message.
        val refused = MoneyFlow.dialogTitled("Add Journal Entry Line")
        assertEquals("Cannot have both debit and credit amounts", refused.findViewById<TextView>(R.id.tvValidationError).text.toString())
        // Cancelling discards the refused line before a valid one is added.
        MoneyFlow.press(refused, DialogInterface.BUTTON_NEGATIVE)
        MoneyFlow.addLine(create, "1001", "Cash", debit = "500")
        val post = create.findViewById<Button>(R.id.btnCreateEntry)
        // With only the debit in, the entry is unbalanced, so the button does not yet read "Post
        // Entry".
        assertTrue(post.text != "Post Entry")
        MoneyFlow.addLine(create, "4001", "Sales Revenue", credit = "500")
        MoneyFlow.postEntry(create, "Cash sale")
        val detail = MoneyFlow.openFirstEntry(journal)
        MoneyFlow.reverse(detail, "Entered twice")
        val entries = runBlocking { AppDatabase.getDatabase(pos).journalEntryDao().getAllJournalEntries() }
        val reversal = entries.single { it.referenceType == "REVERSAL" }
        // Reversing the 500 debit to Cash must produce a REVERSAL entry totalling 500 of credit.
        assertEquals(500.0, reversal.totalCredit, 0.001)
        assertTrue(reversal.description.endsWith("Entered twice"))
        // With the day's first entry deleted, the next entry still gets a number of its own.
        runBlocking { AppDatabase.getDatabase(pos).journalEntryDao().deleteJournalEntry(entries.first { it.referenceType != "REVERSAL" }.id) }
        // Its lines outlive a turn of the screen, and 0.1 + 0.2 against 0.3 is balanced to the cent.
        journal.get().findViewById<View>(R.id.btnCreateEntry).performClick()
        // Follows the create screen opened from the list, as a controller so that it can be
        // recreated.
        val screen = AppDriver.follow(journal.get(), CreateJournalEntryActivity::class.java)
        MoneyFlow.addLine(screen.get(), "1001", "Cash", debit = "0.1")
        MoneyFlow.addLine(screen.get(), "1001", "Cash", debit = "0.2")
        // Recreating between the debits and the credit checks that the two lines already added
        // survive a configuration change.
        val again = screen.recreate().get()
        MoneyFlow.addLine(again, "4001", "Sales Revenue", credit = "0.3")
        // In doubles, 0.1 + 0.2 is 0.30000000000000004, not 0.3. postEntry's check passes only if
        // the screen compares the totals to the cent.
        MoneyFlow.postEntry(again, "Cash sale")
        val numbers = runBlocking { AppDatabase.getDatabase(pos).journalEntryDao().getAllJournalEntries() }.map { it.entryNumber }
        // After the delete, the reversal and the new entry remain, and their entry numbers must
        // differ.
        assertEquals(2, numbers.toSet().size)
    }

    @Test
    fun monthIsClosedAndThenCannotBeLocked() {
        val pos = ProductsFlow.openPosDashboard("Kamrul Hasan")
        val db = AppDatabase.getDatabase(pos)
        // 900 of revenue and 250 of rent on the books: closing moves the 650 into retained earnings.
        val retainedBefore = runBlocking {
            // Seeds 900 of revenue and 250 of expense directly, so the closing's effect is known:
            // 900 − 250 = 650.
            db.accountDao().insert(AccountEntity(accountName = "Counter Sales", accountType = "REVENUE", accountSubType = "SALES", accountCode = "4901", description = null, currentBalance = 900.0))
            db.accountDao().insert(AccountEntity(accountName = "Shop Rent", accountType = "EXPENSE", accountSubType = "RENT", accountCode = "5901", description = null, currentBalance = 250.0))
            // Reuses retained earnings under code 3002 if it already exists, or inserts one. Its
            // balance before closing is whatever it holds.
            db.accountDao().getAccountByCode("3002")
                ?: AccountEntity(accountName = "Retained Earnings", accountType = "EQUITY", accountSubType = "RETAINED_EARNINGS", accountCode = "3002", description = null).also { db.accountDao().insert(it) }
        }.currentBalance
        // Runs the whole closing through the screen and gets back the id of the period that ended
        // CLOSED.
        val period = MoneyFlow.closeMonth(pos)
        assertEquals("CLOSED", runBlocking { db.periodDao().getPeriodById(period) }!!.status)
        assertTrue(runBlocking { db.financialStatementDao().getFinancialStatementsByPeriod(period) }.isNotEmpty())
        val balances = runBlocking { db.accountDao().getAllAccounts() }.associate { it.accountCode to it.currentBalance }
        // Closing must zero both the revenue and the expense accounts.
        assertEquals(0.0, balances["4901"]!!, 0.001)
        assertEquals(0.0, balances["5901"]!!, 0.001)
        // Retained earnings must rise by exactly the 650 net.
        assertEquals(retainedBefore + 650.0, balances["3002"]!!, 0.001)
        pos.findViewById<View>(R.id.btnLockPeriod).performClick()
        // Once closed, the period can't be locked, and the screen reports it in a toast.
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Error: Period is already closed" }
    }

    /** The payment and expense add dialogs, opened directly (their list screens wait for OnlineReportRepository). */
    @Test
    fun paymentAndExpenseRefuseAnEmptyAmount() {
        val pos = ProductsFlow.openPosDashboard("Halima Begum")
        // Gathers whatever either dialog's callback hands back, so each successful save adds
        // exactly one item.
        val added = mutableListOf<Any>()
        AddPaymentDialogNew { added += it }.show(pos.supportFragmentManager, "add_payment")
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.amountEditText) != null }
        val pay = ShadowDialog.getLatestDialog()
        pay.findViewById<EditText>(R.id.partyNameEditText).setText("Karim Traders")
        pay.findViewById<View>(R.id.btnAddPayment).performClick()
        // Without an amount the payment is refused with a toast and the callback is not reached.
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast())
        pay.findViewById<EditText>(R.id.amountEditText).setText("250")
        pay.findViewById<View>(R.id.btnAddPayment).performClick()
        AppDriver.waitUntil { added.size == 1 }
        val payment = runBlocking { AppDatabase.getDatabase(pos).paymentDao().getAllPayments() }.single()
        assertEquals(250.0, payment.amount, 0.001)
        // The saved payment must carry a client payment id.
        assertTrue(payment.clientPaymentId.isNotEmpty())

        AddExpenseDialog { added += it }.show(pos.supportFragmentManager, "add_expense")
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnAddExpense) != null }
        val exp = ShadowDialog.getLatestDialog()
        exp.findViewById<EditText>(R.id.descriptionEditText).setText("Shop rent")
        exp.findViewById<View>(R.id.btnAddExpense).performClick()
        // Passes once the click has been handled. added still holding one item shows that the
        // expense without an amount was refused.
        AppDriver.waitUntil { true }
        assertEquals(1, added.size)
        exp.findViewById<EditText>(R.id.amountEditText).setText("1200")
        exp.findViewById<View>(R.id.btnAddExpense).performClick()
        AppDriver.waitUntil { added.size == 2 }
        // The second item handed back is the saved ExpenseEntity, holding 1200.
        assertEquals(1200.0, (added[1] as com.bs.erp.pos.data.entity.ExpenseEntity).amount, 0.001)

        // Turned while a dialog shows, the screen comes back without it: its callback can't return.
        AddExpenseDialog { added += it }.show(pos.supportFragmentManager, "add_expense")
        AppDriver.waitUntil { pos.supportFragmentManager.findFragmentByTag("add_expense") != null }
        // Recreating the activity while the dialog shows must leave no showing dialog with the
        // expense button.
        pos.recreate()
        AppDriver.waitUntil { true }
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnAddExpense))
    }
}

/** The money screens as a person reaches them from the POS dashboard (an Enterprise account). */
object MoneyFlow {

    /**
     * The number of items in a RecyclerView's adapter, or 0 before an adapter is set.
     */
    fun rows(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    /** Financial Management's tile labels. */
    fun financialMenu(pos: PosMainActivity): List<String> {
        ProductsFlow.tap(pos, "Financial Management")
        val grid = pos.findViewById<RecyclerView>(R.id.rvFinancialManagement)
        // Waits until all three tiles are laid out as children before their labels are read.
        AppDriver.waitUntil { grid.childCount == 3 }
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_label).text.toString() }
    }

    /** Opens Account Management and accepts its offer of a default chart; returns how many accounts it lists. */
    fun setUpAccounts(pos: PosMainActivity): Int {
        ProductsFlow.tap(pos, "Account Management")
        // The chart setup is offered in a dialog; accepting it fills the default accounts.
        press(dialogTitled("Setup Chart of Accounts"), DialogInterface.BUTTON_POSITIVE)
        AppDriver.waitUntil { rows(pos, R.id.account_list) > 0 }
        return rows(pos, R.id.account_list)
    }

    /**
     * Fills the add-account dialog with type ASSET and sub-type CASH and saves it.
     */
    fun addAccount(pos: PosMainActivity, name: String, code: String) {
        pos.findViewById<View>(R.id.fab_add_account).performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.account_name_input) != null }
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<TextInputLayout>(R.id.account_name_input).editText!!.setText(name)
        // The type and sub-type fields are given their text directly, not picked from a dropdown.
        d.findViewById<TextView>(R.id.account_type_input).text = "ASSET"
        d.findViewById<TextView>(R.id.account_sub_type_input).text = "CASH"
        d.findViewById<TextInputLayout>(R.id.account_code_input).editText!!.setText(code)
        d.findViewById<View>(R.id.save_button).performClick()
        AppDriver.waitUntil { true }
        // When the name is empty, the refused dialog is dismissed here, so the next addAccount
        // finds a new dialog through getLatestDialog.
        if (name.isEmpty()) d.dismiss()
    }

    /**
     * Returns the list's controller so that later steps can pause and resume it.
     */
    fun openJournal(pos: PosMainActivity): ActivityController<JournalEntryListActivity> {
        ProductsFlow.tap(pos, "Journal Entries")
        return AppDriver.follow(pos, JournalEntryListActivity::class.java)
    }

    fun startEntry(list: JournalEntryListActivity): CreateJournalEntryActivity {
        list.findViewById<View>(R.id.btnCreateEntry).performClick()
        return AppDriver.follow(list, CreateJournalEntryActivity::class.java).get()
    }

    /**
     * The code is put in both the account id and the code fields. A blank debit or credit leaves
     * that side empty.
     */
    fun addLine(create: CreateJournalEntryActivity, code: String, name: String, debit: String = "", credit: String = "") {
        create.findViewById<View>(R.id.btnAddLine).performClick()
        val d = dialogTitled("Add Journal Entry Line")
        d.findViewById<EditText>(R.id.etAccountId).setText(code)
        d.findViewById<EditText>(R.id.etAccountName).setText(name)
        d.findViewById<EditText>(R.id.etAccountCode).setText(code)
        d.findViewById<EditText>(R.id.etDebitAmount).setText(debit)
        d.findViewById<EditText>(R.id.etCreditAmount).setText(credit)
        press(d, DialogInterface.BUTTON_POSITIVE)
    }

    /** Posts the balanced entry being written; the screen closes once it is saved. */
    fun postEntry(create: CreateJournalEntryActivity, description: String) {
        create.findViewById<EditText>(R.id.etDescription).setText(description)
        val post = create.findViewById<Button>(R.id.btnCreateEntry)
        // Fails with the button's text when the lines don't balance, instead of clicking a button
        // that would not post.
        check(post.text == "Post Entry") { "entry not balanced: ${post.text}" }
        post.performClick()
        // Saving finishes the create screen, so its finishing marks the entry as stored.
        AppDriver.waitUntil { create.isFinishing }
    }

    /** Back on the list (which reloads as it comes to the front), opens its first entry. */
    fun openFirstEntry(journal: ActivityController<JournalEntryListActivity>): JournalEntryDetailActivity {
        // Pausing and resuming brings the list back to the front, which makes it reload and show
        // the new entry.
        val list = journal.pause().resume().get()
        val entries = list.findViewById<LinearLayout>(R.id.llJournalEntries)
        AppDriver.waitUntil { entries.childCount > 0 }
        entries.getChildAt(0).performClick()
        return AppDriver.follow(list, JournalEntryDetailActivity::class.java).get()
    }

    fun reverse(detail: JournalEntryDetailActivity, reason: String) {
        val db = AppDatabase.getDatabase(detail)
        // The reverse button only shows once the entry's details are loaded.
        AppDriver.waitUntil { detail.findViewById<View>(R.id.btnReverse).isShown }
        detail.findViewById<View>(R.id.btnReverse).performClick()
        val d = dialogTitled("Reverse Journal Entry")
        d.findViewById<EditText>(R.id.etDescription).setText(reason)
        press(d, DialogInterface.BUTTON_POSITIVE)
        // Waits until the database holds a REVERSAL entry.
        AppDriver.waitUntil { runBlocking { db.journalEntryDao().getAllJournalEntries() }.any { it.referenceType == "REVERSAL" } }
    }

    /** Month Closing: creates a period, generates its statements, closes it; returns its id. */
    fun closeMonth(pos: PosMainActivity): Int {
        ProductsFlow.tap(pos, "Month Closing")
        AppDriver.waitUntil { pos.findViewById<View>(R.id.btnCreatePeriod) != null }
        // Creates a period and waits for its row, then generates statements and waits for them,
        // before closing.
        pos.findViewById<View>(R.id.btnCreatePeriod).performClick()
        AppDriver.waitUntil { rows(pos, R.id.periodsRecyclerView) > 0 }
        pos.findViewById<View>(R.id.btnGenerateStatements).performClick()
        AppDriver.waitUntil { rows(pos, R.id.statementsRecyclerView) > 0 }
        pos.findViewById<View>(R.id.btnClosePeriod).performClick()
        // The close confirmation is pressed without checking its title.
        press(dialogTitled(null), DialogInterface.BUTTON_POSITIVE)
        val db = AppDatabase.getDatabase(pos)
        var closed: Int? = null
        // Records the id of the first period found CLOSED; the loop ends once one exists.
        AppDriver.waitUntil { closed = runBlocking { db.periodDao().getAllPeriods() }.firstOrNull { it.status == "CLOSED" }?.id; closed != null }
        // Also waits for the toast ending in " closed", so the screen has finished its own update
        // before the test goes on.
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.endsWith(" closed") == true }
        return closed!!
    }

    /** The latest dialog once it shows (titled [title] when given). */
    fun dialogTitled(title: String?): Dialog {
        // Accepts the latest showing dialog whose title matches, read from the shadow or from an
        // AppCompat alert's own title view. A null title accepts any showing dialog.
        AppDriver.waitUntil {
            val d = ShadowDialog.getLatestDialog()
            d?.isShowing == true && (title == null || org.robolectric.Shadows.shadowOf(d).title?.toString() == title ||
                (d as? androidx.appcompat.app.AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title)
        }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Clicks the given button of an AppCompat or platform AlertDialog; any other dialog gets no
     * click.
     */
    fun press(d: Dialog, which: Int) {
        when (d) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
            is android.app.AlertDialog -> d.getButton(which).performClick()
        }
        AppDriver.waitUntil { true }
    }
}

/**
 * The start program's tour of the money screens: the logged-in account [email] is made Enterprise
 * on the server (test code), the main menu's sync brings the plan in, then the POS dashboard's tiles.
 */
object MoneyTour {
    /**
     * Raises the account to tier 4 on the server, syncs from the main menu, waits until the local
     * subscription reaches 4, then visits each money screen in turn.
     */
    fun run(main: com.bs.erp.MainActivity, pos: PosMainActivity, email: String) {
        AppDriver.setPaid(email, 4)
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.action_sync)
        AppDriver.waitUntil { com.bs.erp.subscription.SubscriptionManager.getCurrentSubscriptionValue(main) >= 4 }
        MoneyFlow.financialMenu(pos)
        AppDriver.screenshot(pos, "money-01-financial-menu")
        pos.onBackPressedDispatcher.onBackPressed()

        // The sales tour before this one already set up the chart (it offers itself only while empty).
        if (runBlocking { AppDatabase.getDatabase(pos).accountDao().getAllAccounts() }.isEmpty()) MoneyFlow.setUpAccounts(pos)
        else ProductsFlow.tap(pos, "Account Management")
        // Adds the same petty cash account as the test, then waits in the database for code 1005
        // before the screenshot.
        MoneyFlow.addAccount(pos, "Petty Cash", "1005")
        AppDriver.waitUntil { runBlocking { AppDatabase.getDatabase(pos).accountDao().getAllAccounts() }.any { it.accountCode == "1005" } }
        AppDriver.screenshot(pos, "money-02-accounts")
        pos.onBackPressedDispatcher.onBackPressed()

        val journal = MoneyFlow.openJournal(pos)
        val create = MoneyFlow.startEntry(journal.get())
        MoneyFlow.addLine(create, "1001", "Cash", debit = "500")
        MoneyFlow.addLine(create, "4001", "Sales Revenue", credit = "500")
        AppDriver.screenshot(create, "money-03-journal-entry")
        MoneyFlow.postEntry(create, "Cash sale")
        val detail = MoneyFlow.openFirstEntry(journal)
        MoneyFlow.reverse(detail, "Entered twice")
        AppDriver.screenshot(detail, "money-04-journal-reversed")
        // Pausing and resuming the journal list reloads it to show both entries.
        AppDriver.screenshot(journal.pause().resume().get(), "money-05-journal-list")

        MoneyFlow.closeMonth(pos)
        val periods = pos.findViewById<View>(R.id.periodsRecyclerView)
        (periods.parent.parent as android.widget.ScrollView).scrollTo(0, periods.top)
        AppDriver.screenshot(pos, "money-06-month-closed")
        pos.onBackPressedDispatcher.onBackPressed()

        StatementsFlow.open(pos, "Payment")
        // A payment with an empty amount is refused, and its dialog is left open for the
        // screenshot, then dismissed.
        StatementsFlow.addPayment(pos, "Karim Traders", "")
        AppDriver.screenshot(pos, "money-07-payment-amount-refused")
        ShadowDialog.getLatestDialog().dismiss()
        StatementsFlow.addPayment(pos, "Karim Traders", "250")
        StatementsFlow.addPayment(pos, "Rahim Store", "400")
        AppDriver.screenshot(pos, "money-08-payments")
        pos.onBackPressedDispatcher.onBackPressed()
        pos.onBackPressedDispatcher.onBackPressed()

        StatementsFlow.open(pos, "Expense")
        StatementsFlow.addExpense(pos, "Shop rent", "1200")
        StatementsFlow.addExpense(pos, "Electricity", "300")
        AppDriver.screenshot(pos, "money-09-expenses")
        pos.onBackPressedDispatcher.onBackPressed()
        pos.onBackPressedDispatcher.onBackPressed()

        // Each statement gets its screenshot, money-10 to money-13 named after the lowercased,
        // hyphenated type, and is exported under its first word.
        listOf("Income Statement", "Balance Sheet", "Cash Flow Statement", "Trial Balance").forEachIndexed { i, type ->
            StatementsFlow.statement(pos, type)
            AppDriver.screenshot(pos, "money-1${i}-${type.lowercase().replace(' ', '-')}")
            StatementsFlow.export(pos, R.id.export_excel_button, type.substringBefore(' '))
        }
        pos.onBackPressedDispatcher.onBackPressed()

        // A customer with a 900 sale of which 300 was paid, so that the statement has figures to
        // show.
        StatementsFlow.customerWithSale(pos, "Nadia Akter", sale = 900.0, paid = 300.0)
        StatementsFlow.customerStatement(pos, "Nadia Akter")
        // Scrolls the statement list's grandparent so that the list is in view for the screenshot.
        pos.findViewById<RecyclerView>(R.id.statement_list).let { (it.parent.parent as? View)?.scrollTo(0, it.top) }
        AppDriver.screenshot(pos, "money-14-customer-statement")
        StatementsFlow.export(pos, R.id.export_excel_button, "Nadia")
        pos.onBackPressedDispatcher.onBackPressed()
    }
}
