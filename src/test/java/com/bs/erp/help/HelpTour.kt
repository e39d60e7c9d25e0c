/*
 * Drives the POS help screens for the start program and saves a screenshot at each step. run goes
 * through the subscription form, where a blank transaction id is refused, then the plan comparison
 * and a real id submitted, and then a training video; support files a ticket and closes it.
 * postNotice and acknowledge belong together and must come in that order. The notice is put in the
 * server's store before the dashboard opens, and acknowledge confirms it and deletes it by the id
 * that postNotice returned, so later accounts on the same server do not see it.
 */
package com.bs.erp.help

import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.pos.presentation.view.NoticeBoardActivity
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.presentation.view.SupportActivity
import com.bs.erp.pos.presentation.view.TrainingActivity
import com.bs.erp.pos.presentation.view.TrainingVideoPlayerActivity
import com.bs.erp.subscription.view.SubscriptionFormActivity
import com.bs.erp.subscription.view.SubscriptionPlanComparisonActivity

/** The start program's tour of the subscription plans and the training manual, from the POS dashboard. */
object HelpTour {
    fun run(pos: PosMainActivity) {
        pos.findViewById<android.view.View>(R.id.subscriptionForm).performClick()
        val form = AppDriver.follow(pos, SubscriptionFormActivity::class.java).get()
        // Waits until the plan spinner has items before taking the screenshot.
        AppDriver.waitUntil { (form.findViewById<Spinner>(R.id.spinnerPlan).adapter?.count ?: 0) > 0 }
        AppDriver.screenshot(form, "help-01-subscription-plans")
        val txn = form.findViewById<android.widget.EditText>(R.id.editTransactionId)
        // A value of only spaces must count as empty, so the form puts an error on the field
        // instead of submitting; check() stops the tour if that error is missing.
        txn.setText("   ")
        form.findViewById<android.widget.Button>(R.id.buttonSubscribeNow).performClick()
        check(txn.error != null) { "an empty transaction id was taken" }
        form.findViewById<android.widget.Button>(R.id.buttonViewComparison).performClick()
        val compare = AppDriver.follow(form, SubscriptionPlanComparisonActivity::class.java).get()
        // Four feature rows must be shown in the comparison before the screenshot is taken.
        AppDriver.waitUntil { compare.findViewById<RecyclerView>(R.id.recyclerViewFeatures).adapter?.itemCount == 4 }
        AppDriver.screenshot(compare, "help-02-plan-comparison")
        // Finishing the comparison goes back to the same form, so txn and the buttons below are
        // still the views used earlier.
        compare.finish()
        // nanoTime gives a fresh transaction id on each run.
        txn.setText("TXN-${System.nanoTime()}")
        form.findViewById<android.widget.Button>(R.id.buttonSubscribeNow).performClick()
        // Waits for the "Request Submitted" dialog; the screenshot is taken while it is still
        // open, and then its positive button closes it.
        val done = PosPath.confirmation("Request Submitted")
        AppDriver.screenshot(form, "help-03-payment-request")
        done.findViewById<android.widget.Button>(R.id.btnPositive).performClick()
        form.finish()

        PosPath.tapTile(pos, "Training Manual")
        val training = AppDriver.follow(pos, TrainingActivity::class.java).get()
        val content = training.findViewById<RecyclerView>(R.id.rvContent)
        // The manual is a nested list, so each tap opens the next level down to the video row,
        // which starts the player.
        PosPath.tap(content, R.id.tv_label, "Getting Started")
        PosPath.tap(content, R.id.tv_label, "Login & Dashboard")
        PosPath.tap(content, R.id.tvVideoTitle, "Logging in and the POS dashboard")
        AppDriver.screenshot(AppDriver.follow(training, TrainingVideoPlayerActivity::class.java).get(), "help-04-training-video")
        training.finish()
    }

    /** A support ticket opened and closed (a paid account's). */
    fun support(pos: PosMainActivity) {
        PosPath.tapTile(pos, "Help & Support")
        val support = AppDriver.follow(pos, SupportActivity::class.java).get()
        // Waits for the category spinner's adapter before the form is filled.
        AppDriver.waitUntil { support.findViewById<Spinner>(R.id.spinnerCategory).adapter != null }
        support.findViewById<android.widget.EditText>(R.id.etSubject).setText("Printer problem")
        support.findViewById<android.widget.EditText>(R.id.etMessage).setText("The printer stops after one receipt.")
        support.findViewById<android.widget.Button>(R.id.btnSubmit).performClick()
        val list = support.findViewById<android.widget.LinearLayout>(R.id.ticketList)
        // Waits until the list's first child is a LinearLayout, which is the view the tour then
        // taps as the new ticket.
        AppDriver.waitUntil { list.childCount > 0 && list.getChildAt(0) is android.widget.LinearLayout }
        AppDriver.screenshot(support, "help-06-support-ticket")
        // Tapping the ticket opens its AlertDialog, and the neutral button there closes the
        // ticket, as the "Ticket closed" toast confirms.
        list.getChildAt(0).performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        AppDriver.waitUntil { org.robolectric.shadows.ShadowToast.showedToast("Ticket closed") }
        support.finish()
    }

    /** A required notice on the server (test code), before the POS dashboard opens. */
    fun postNotice(): Long {
        // Makes sure the backend is running before its store is written.
        AppDriver.backend()
        return com.bs.erp.stub.backend.BackendServer.store()!!.insert("notices", com.google.gson.JsonObject().apply {
            addProperty("title", "Price list changes on Sunday")
            addProperty("message", "Update your prices before opening.")
            // force_show and needs_acknowledgement make this a notice that the dashboard shows
            // first and that waits for the acknowledge button; country_id 62 matches the
            // Bangladesh accounts in the tour.
            addProperty("force_show", true)
            addProperty("needs_acknowledgement", true)
            addProperty("country_id", 62)
            addProperty("published_at", "2030-01-01 09:00:00")
        })["id"].asLong
    }

    /** The dashboard shows the required notice first; it is acknowledged, then taken off the server for the other tours' accounts. */
    fun acknowledge(pos: PosMainActivity, noticeId: Long) {
        val board = AppDriver.follow(pos, NoticeBoardActivity::class.java).get()
        AppDriver.waitUntil { board.findViewById<android.widget.TextView>(R.id.tvDetailTitle).text.toString() == "Price list changes on Sunday" }
        AppDriver.screenshot(board, "help-05-required-notice")
        board.findViewById<android.widget.Button>(R.id.btnAcknowledge).performClick()
        // Waits for the board to finish after the acknowledgement, and only then removes the row
        // from the store.
        AppDriver.waitUntil { board.isFinishing }
        com.bs.erp.stub.backend.BackendServer.store()!!.delete("notices", noticeId)
    }
}
