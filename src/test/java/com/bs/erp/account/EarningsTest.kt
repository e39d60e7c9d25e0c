/*
 * Tests the My Earnings tile in two ways: an approved agent sees what the users who named them as
 * reference have paid, and an account can send an agent request only once. Accounts are made and
 * changed directly in BackendServer's store. The app is then driven through sign-up, login, the
 * menu grid and the app's dialogs with AccountDriver.
 */
package com.bs.erp.account

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.presentation.view.SubAdminEarningsActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class EarningsTest {

    @After
    fun close() = AppDriver.closeAll()

    // Accounts here are in Bangladesh (country 62), where the menu's My Earnings speaks Bangla.
    private val myEarnings = "আমার আয়"

    /** Test-only: an admin's approval of [email]'s agent request, on the backend stand-in. */
    private fun approveAgent(email: String) {
        // Writes straight into the server's agent_requests table, so no admin screen is involved;
        // first() must find the user, or the !! throws.
        val store = BackendServer.store()!!
        store.insert("agent_requests", JsonObject().apply {
            addProperty("user_id", store.first("users", Store.eq("email", email))!!["id"].asLong)
            addProperty("status", "approved")
        })
    }

    @Test
    fun myEarningsShowsWhatTheReferredUsersPaid() {
        val agent = AppDriver.signUpOnServer("Agent Karim", "secret12")
        approveAgent(agent)
        // nanoTime keeps this email distinct on every run against the shared server.
        val referred = "shop.owner.${System.nanoTime()}@example.com"
        val signUp = AccountDriver.openSignUp()
        // Passing reference = agent links the new account to the agent, and that link is what
        // makes its payment count toward the agent's earnings.
        AccountDriver.fillSignUp(signUp, "Referred Owner", referred, "secret12", "secret12", reference = agent)
        AppDriver.follow(signUp, LoginActivity::class.java)
        // Marks the referred account as paid only after its sign-up has reached the login screen,
        // which means the users row exists by then.
        AppDriver.setPaid(referred, 1)

        val main = AccountDriver.logIn(agent, "secret12")
        AccountDriver.tapTile(main, myEarnings)
        AccountDriver.dialog(myEarnings).findViewById<Button>(R.id.btnPositive).performClick()
        val earnings = AppDriver.follow(main, SubAdminEarningsActivity::class.java).get()

        val users = earnings.findViewById<LinearLayout>(R.id.usersContainer)
        AppDriver.waitUntil { users.childCount > 0 }
        val line = (users.getChildAt(0) as TextView).text.toString()
        // With only one referred user, the share on that user's line (30.0% giving ৳ 750.00) is
        // also the total on the card.
        assertTrue(line, line.startsWith("Referred Owner · $referred") && line.endsWith("Paid · 30.0% = ৳ 750.00"))
        assertEquals("৳ 750.00", earnings.findViewById<TextView>(R.id.cardTotalEarn).text.toString())
    }

    @Test
    fun aSecondAgentRequestIsRefused() {
        val main = AccountDriver.logIn(AppDriver.signUpOnServer("Would Be Agent", "secret12"), "secret12")
        // Runs the whole request path on each call: the tile, the neutral button of the My
        // Earnings dialog and the confirm button of the request dialog. It then reads the answer
        // dialog's message once it is filled in and dismisses that dialog, so the next call sees a
        // fresh one.
        fun askToBecomeAgent(): String {
            AccountDriver.tapTile(main, myEarnings)
            AccountDriver.dialog(myEarnings).findViewById<Button>(R.id.btnNeutral).performClick()
            AccountDriver.dialog("এজেন্ট অনুরোধ").findViewById<Button>(R.id.btnPositive).performClick()
            val answer = AccountDriver.dialog(myEarnings)
            AppDriver.waitUntil { answer.findViewById<TextView>(R.id.tvMsg).text.isNotEmpty() }
            return answer.findViewById<TextView>(R.id.tvMsg).text.toString().trim().also { answer.dismiss() }
        }
        assertEquals("Agent request submitted. An admin will review it.", askToBecomeAgent())
        // The second request gets back the server's refusal text, shown in the same dialog.
        assertEquals("the 422 answer", "আপনি ইতিমধ্যে একবার অনুরোধ জমা দিয়েছেন। দ্বিতীয়বার জমা দেওয়া যায় না।", askToBecomeAgent())
    }
}
