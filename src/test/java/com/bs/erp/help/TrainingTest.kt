/*
 * Walks the Training Manual from a POS dashboard tile, through a category and a topic, to a video.
 * It checks that the player shows the video's title and a subtitle joining category and topic. It
 * also checks that the page loaded into the WebView refers to the video's id.
 */
package com.bs.erp.help

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.view.TrainingActivity
import com.bs.erp.pos.presentation.view.TrainingVideoPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class TrainingTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun aTrainingVideoPageOpens() {
        val (pos, _) = PosPath.openPos("Eager Learner")
        PosPath.tapTile(pos, "Training Manual")
        val training = AppDriver.follow(pos, TrainingActivity::class.java).get()
        val content = training.findViewById<RecyclerView>(R.id.rvContent)
        // Each tap expands the list in place, so the same RecyclerView is searched again for the
        // next level.
        PosPath.tap(content, R.id.tv_label, "Getting Started")
        PosPath.tap(content, R.id.tv_label, "Login & Dashboard")
        // Videos carry their label in tvVideoTitle, not tv_label.
        PosPath.tap(content, R.id.tvVideoTitle, "Logging in and the POS dashboard")

        val player = AppDriver.follow(training, TrainingVideoPlayerActivity::class.java).get()
        assertEquals("Logging in and the POS dashboard", player.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Getting Started · Login & Dashboard", player.findViewById<TextView>(R.id.tvSubtitle).text.toString())
        // The shadow records the last loadDataWithBaseURL call, so the test can read the HTML page
        // handed to the player.
        val page = shadowOf(player.findViewById<WebView>(R.id.wvPlayer)).lastLoadDataWithBaseURL
        assertEquals(true, page.data.contains("erpTrain001"))
    }
}
