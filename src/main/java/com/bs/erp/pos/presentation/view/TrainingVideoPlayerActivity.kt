/*
 * Shows the title and subtitle from the intent, then asks YouTubeVideoId for a video id in the
 * link. When an id is found, the helper's embed HTML loads into a WebView with JavaScript on. When
 * none is found, the WebView is hidden and only the open-externally button is left. The WebView
 * follows the activity's pause, resume and destroy callbacks.
 */
package com.bs.erp.pos.presentation.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bs.erp.R
import com.bs.erp.pos.util.YouTubeVideoId

/**
 * Plays one training video in the YouTube embed player. Extras from TrainingActivity: "title",
 * "subtitle" and "video_url" (a YouTube link or a bare video id).
 */
class TrainingVideoPlayerActivity : AppCompatActivity() {

    private lateinit var wvPlayer: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_video_player)

        val url = intent.getStringExtra("video_url").orEmpty()
        val subtitle = intent.getStringExtra("subtitle").orEmpty()
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title").orEmpty()
        findViewById<TextView>(R.id.tvSubtitle).apply {
            text = subtitle
            // The subtitle row is hidden when it is blank.
            visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE
        }
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }
        wvPlayer = findViewById(R.id.wvPlayer)

        val videoId = YouTubeVideoId.extract(url)
        findViewById<Button>(R.id.btnOpenYoutube).setOnClickListener {
            // Works in both cases: it opens the watch URL for a found id, and the raw link
            // otherwise.
            openExternally(videoId?.let { YouTubeVideoId.watchUrl(it) } ?: url)
        }
        if (videoId == null) {
            // Channel pages and other links are no single video: only the outside link is offered.
            wvPlayer.visibility = View.GONE
            Toast.makeText(
                this,
                if (YouTubeVideoId.isChannelUrl(url)) "This link is a channel, not a video" else "No playable video in this link",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        wvPlayer.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets the embedded player start without a tap.
            mediaPlaybackRequiresUserGesture = false
        }
        wvPlayer.webChromeClient = WebChromeClient()
        // Setting a WebViewClient keeps page navigation inside the WebView instead of handing it
        // to a browser.
        wvPlayer.webViewClient = WebViewClient()
        // The embed player wants the page's origin to match the one named in its URL.
        val origin = "https://$packageName"
        // The package-based origin is passed both as the base URL and into the embed HTML, so the
        // two match.
        wvPlayer.loadDataWithBaseURL(origin, YouTubeVideoId.embedHtml(videoId, origin), "text/html", "utf-8", null)
    }

    private fun openExternally(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No app can open this video", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPause() {
        // Pauses the WebView's media and scripts while the activity is in the background.
        wvPlayer.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        wvPlayer.onResume()
    }

    override fun onDestroy() {
        // wvPlayer is assigned before the early return in onCreate, so it is set here even when no
        // video was found.
        wvPlayer.destroy()
        super.onDestroy()
    }
}
