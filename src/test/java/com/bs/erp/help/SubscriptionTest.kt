/*
 * Tests the POS subscription form, reached through the dashboard's bottom bar. Each test opens the
 * form and waits until the plan spinner holds plans from the server. It then submits a payment,
 * opens the plan comparison, or tries a blank transaction id. The requests and paid helpers read
 * the stub backend store by user id. This keeps two things apart: a pending payment request, and a
 * subscriptions row, which is the only thing that counts as paid.
 */
package com.bs.erp.help

import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.help.PosPath.tap
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.bs.erp.subscription.view.SubscriptionFormActivity
import com.bs.erp.subscription.view.SubscriptionPlanComparisonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SubscriptionTest {

    @After
    fun close() = AppDriver.closeAll()

    /** The POS bottom bar's Subscription tab, with the plans loaded from the server. */
    private fun openForm(name: String): Pair<SubscriptionFormActivity, String> {
        val (pos, email) = PosPath.openPos(name)
        // Returns the form together with the new account's email, so the tests can look the user
        // up in the store.
        return openForm(pos) to email
    }

    /**
     * Takes an existing dashboard so a test can reopen the form later from the same POS screen.
     */
    private fun openForm(pos: android.app.Activity): SubscriptionFormActivity {
        pos.findViewById<android.view.View>(R.id.subscriptionForm).performClick()
        val form = AppDriver.follow(pos, SubscriptionFormActivity::class.java).get()
        // An empty or null adapter counts as zero. The form is returned only once at least one
        // plan has arrived.
        AppDriver.waitUntil { (form.findViewById<Spinner>(R.id.spinnerPlan).adapter?.count ?: 0) > 0 }
        assertEquals("Bangladesh", form.findViewById<TextView>(R.id.textCountryName).text.toString())
        return form
    }

    private fun requests(email: String): List<com.google.gson.JsonObject> {
        val store = BackendServer.store()!!
        val user = store.first("users", Store.eq("email", email))!!
        // The lookup runs by user id. The !! on the user fails the test at once if the email was
        // never stored.
        return store.find("subscription_requests", Store.eq("user_id", user["id"].asLong))
    }

    private fun paid(email: String): Boolean {
        val store = BackendServer.store()!!
        val user = store.first("users", Store.eq("email", email))!!
        // True as soon as any subscriptions row exists. A pending subscription_requests row does
        // not make this true.
        return store.find("subscriptions", Store.eq("user_id", user["id"].asLong)).isNotEmpty()
    }

    @Test
    fun plansAreListedAndAPaymentIsSubmittedForVerification() {
        val (pos, email) = PosPath.openPos("Salma Begum")
        val form = openForm(pos)
        val plans = form.findViewById<Spinner>(R.id.spinnerPlan)
        assertEquals(4, plans.adapter.count)
        assertEquals("Standard - ৳ 4999.99", plans.adapter.getItem(1))

        // Index 1 is the Standard plan at 4999.99. With annual billing, the total checked below is
        // ten times that price: 4999.99 × 10 = 49999.90.
        plans.setSelection(1)
        form.findViewById<RadioButton>(R.id.radioAnnual).performClick()
        AppDriver.waitUntil { form.findViewById<TextView>(R.id.textTotalAmount).text == "৳ 49999.90" }
        // nanoTime keeps the transaction id unique across runs that share the store.
        form.findViewById<EditText>(R.id.editTransactionId).setText("TXN-${System.nanoTime()}")
        form.findViewById<Button>(R.id.buttonSubscribeNow).performClick()

        val done = PosPath.confirmation("Request Submitted")
        done.tap(R.id.btnPositive)
        assertTrue(form.isFinishing)
        // single() also checks that exactly one request was created for this user.
        val request = requests(email).single()
        assertEquals("PENDING", request["status"].asString)
        assertEquals("Standard", request["plan_name"].asString)
        assertEquals("49999.90", request["amount"].asString)
        assertFalse("a payment request is not a paid subscription", paid(email))
        assertFalse(AccessManager.hasActiveSubscription(form))
        // Reopened, the form shows the request awaiting verification.
        val note = openForm(pos).findViewById<TextView>(R.id.textBillingNote)
        AppDriver.waitUntil { note.visibility == android.view.View.VISIBLE }
        // The billing note names the pending request by the transaction id the server stored.
        assertTrue(note.text.contains(request["transaction_id"].asString))
        assertFalse(paid(email))
    }

    @Test
    fun plansAreCompared() {
        val (form, _) = openForm("Jamal Hossain")
        form.findViewById<Button>(R.id.buttonViewComparison).performClick()
        val compare = AppDriver.follow(form, SubscriptionPlanComparisonActivity::class.java).get()
        val rows = compare.findViewById<RecyclerView>(R.id.recyclerViewFeatures)
        // The server's matrix (the plan limits it holds) replaces the bundled one.
        AppDriver.waitUntil { rows.adapter?.itemCount == 4 }
        // Position 0 is assumed to be laid out already, because the wait above saw all four rows.
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Users", first.findViewById<TextView>(R.id.textFeatureCategory).text)
        // These are the Users row's limits in the General and Enterprise columns of the server's
        // matrix.
        assertEquals("2", first.findViewById<TextView>(R.id.textGeneralPackage).text)
        assertEquals("32", first.findViewById<TextView>(R.id.textEnterprisePackage).text)
    }

    @Test
    fun anEmptyTransactionIdIsRefusedAndTheSubscriptionStaysUnpaid() {
        val (form, email) = openForm("Rina Akter")
        val txn = form.findViewById<EditText>(R.id.editTransactionId)
        // A text made only of spaces must be treated like an empty one.
        txn.setText("   ")
        form.findViewById<Button>(R.id.buttonSubscribeNow).performClick()
        // The field error is set straight away in the click handler.
        assertNotNull(txn.error)
        // Gives any background submit time to reach the store, so an empty request list is not
        // just a late one.
        Thread.sleep(500)
        AppDriver.waitUntil { true }
        assertFalse(form.isFinishing)
        assertTrue(requests(email).isEmpty())
        assertFalse(paid(email))
        assertFalse(AccessManager.hasActiveSubscription(form))
    }
}
