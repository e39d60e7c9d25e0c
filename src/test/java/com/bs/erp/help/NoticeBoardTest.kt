/*
 * Checks that a notice flagged both to force showing and to need acknowledgement stops the POS
 * dashboard until the user accepts it. The test inserts the notice straight into the stub backend
 * store and opens the dashboard as a fresh user. It expects the notice board to open, the back
 * button to be refused with a toast, and the acknowledge button to finish the board with
 * RESULT_OK. It then checks that an acknowledgement row for that notice and user is stored, and
 * that the dashboard stays open.
 */
package com.bs.erp.help

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.view.NoticeBoardActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class NoticeBoardTest {

    /**
     * Zero means no notice was inserted. close deletes only when a positive id has been stored.
     */
    private var noticeId = 0L

    @After
    fun close() {
        AppDriver.closeAll()
        // Notices go to every user of the country: leave none forced for other tests.
        if (noticeId > 0) BackendServer.store()!!.delete("notices", noticeId)
    }

    @Test
    fun aForcedNoticeMustBeAcknowledgedBeforeTheDashboard() {
        // Called before the store is used, and store() is then asserted non-null.
        AppDriver.backend()
        val notice = BackendServer.store()!!.insert("notices", JsonObject().apply {
            addProperty("title", "Price list changes on Sunday")
            addProperty("message", "Update your prices before opening.")
            // Together with the next flag, this forces the board to open and makes back do nothing
            // until the notice is acknowledged.
            addProperty("force_show", true)
            addProperty("needs_acknowledgement", true)
            addProperty("country_id", 62)
            addProperty("published_at", "2030-01-01 09:00:00")
        })
        // Stored before any assertion, so the @After cleanup still removes the notice when a later
        // check fails.
        noticeId = notice["id"].asLong

        val (pos, email) = PosPath.openPos("Notice Reader")
        val board = AppDriver.follow(pos, NoticeBoardActivity::class.java).get()
        val title = board.findViewById<TextView>(R.id.tvDetailTitle)
        // The board fills its views after it starts, so the test polls for the title instead of
        // reading it at once.
        AppDriver.waitUntil { title.text.toString() == "Price list changes on Sunday" }
        assertEquals("Required notice", board.findViewById<TextView>(R.id.tvTitle).text.toString())

        board.onBackPressed()
        assertFalse("back does not leave a required notice", board.isFinishing)
        assertEquals("Please read and continue to proceed.", ShadowToast.getTextOfLatestToast())

        board.findViewById<Button>(R.id.btnAcknowledge).performClick()
        AppDriver.waitUntil { board.isFinishing }
        // The dashboard gets RESULT_OK only from the acknowledge path, not from a refused back
        // press.
        assertEquals(Activity.RESULT_OK, shadowOf(board).resultCode)
        val store = BackendServer.store()!!
        // Acknowledgements are keyed by the server's user id, so the user is first looked up by
        // the sign-up email.
        val user = store.first("users", Store.eq("email", email))!!
        assertNotNull(store.first("notice_acknowledgements",
            Store.eq("notice_id", noticeId).and(Store.eq("user_id", user["id"].asLong))))
        assertTrue(!pos.isFinishing)
    }
}
