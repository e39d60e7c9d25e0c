/*
 * Tests the Help & Support screen opened from a POS dashboard tile. A user with a paid tier writes
 * a ticket, sees it listed as Open, and closes it through the ticket dialog's neutral button. An
 * unpaid user who submits a ticket gets a Subscription Required confirmation. Its negative button
 * leads to the subscription form, and no support_tickets row is stored for that user.
 */
package com.bs.erp.help

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.help.PosPath.tap
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.presentation.view.SupportActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.bs.erp.subscription.view.SubscriptionFormActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SupportTest {

    @After
    fun close() = AppDriver.closeAll()

    private fun openSupport(pos: PosMainActivity): SupportActivity {
        PosPath.tapTile(pos, "Help & Support")
        val support = AppDriver.follow(pos, SupportActivity::class.java).get()
        // The screen is usable only once the category spinner has an adapter, so submitting
        // earlier would race its setup.
        AppDriver.waitUntil { support.findViewById<Spinner>(R.id.spinnerCategory).adapter != null }
        return support
    }

    private fun write(support: SupportActivity, subject: String) {
        support.findViewById<EditText>(R.id.etSubject).setText(subject)
        support.findViewById<EditText>(R.id.etMessage).setText("The printer stops after one receipt.")
        support.findViewById<Button>(R.id.btnSubmit).performClick()
    }

    private fun ticketRows(support: SupportActivity): List<String> {
        val list = support.findViewById<LinearLayout>(R.id.ticketList)
        // Reads the first TextView of each row. Children that are not LinearLayouts map to an
        // empty string, so each index still matches a child position.
        return (0 until list.childCount).map { (list.getChildAt(it) as? LinearLayout)?.let { row -> (row.getChildAt(0) as TextView).text.toString() } ?: "" }
    }

    @Test
    fun aTicketIsOpenedAndClosed() {
        // Tier 1 makes the account paid on the server before the login.
        val (pos, _) = PosPath.openPos("Ticket Owner", paidTier = 1)
        // The ticket gate checks AccessManager, so the test waits until that check passes before
        // writing a ticket.
        AppDriver.waitUntil { AccessManager.hasActiveSubscription(pos) }
        val support = openSupport(pos)
        write(support, "Printer problem")
        AppDriver.waitUntil { ticketRows(support).any { it.endsWith("· Open") } }

        val list = support.findViewById<LinearLayout>(R.id.ticketList)
        // The new ticket is expected as the list's first child.
        list.getChildAt(0).performClick()
        val ticket = ShadowDialog.getLatestDialog() as AlertDialog
        ticket.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        AppDriver.waitUntil { ticketRows(support).any { it.endsWith("· Closed") } }
        assertEquals("Ticket closed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTicketNeedsASubscription() {
        val (pos, email) = PosPath.openPos("Unpaid Asker")
        val support = openSupport(pos)
        write(support, "Can I get help?")
        val gate = PosPath.confirmation("Subscription Required")
        // btnNeg on this gate opens the subscription form rather than simply dismissing.
        gate.tap(R.id.btnNeg)
        AppDriver.follow(support, SubscriptionFormActivity::class.java)
        val store = BackendServer.store()!!
        val user = store.first("users", Store.eq("email", email))!!
        assertTrue(store.find("support_tickets", Store.eq("user_id", user["id"].asLong)).isEmpty())
    }
}
