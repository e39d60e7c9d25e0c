/*
 * Turns a pasted YouTube link or bare id into an 11-character video id, then builds a watch URL or
 * a full-screen iframe page for it. extract rejects channel links through isChannelUrl first. It
 * then tries a query parameter, a short link, path forms and a bare id in that order, and returns
 * the first match. The embed page takes the id plus an origin whose trailing slashes are dropped
 * before it enters the player URL.
 */
package com.bs.erp.pos.util

import java.util.Locale

/**
 * Extracts YouTube video ids from URLs or raw ids and builds the embed page.
 *
 * Channel URLs (/@handle, /channel/, /c/, /user/) are not single videos,
 * so no video id is extracted from them.
 */
object YouTubeVideoId {

    /** True for channel/profile URLs that are not watch?v= or shorts. */
    fun isChannelUrl(urlOrId: String?): Boolean {
        // Trimmed and lowercased so the host and path checks ignore case, and null becomes empty,
        // which returns false.
        val value = urlOrId?.trim()?.lowercase().orEmpty()
        if (value.isEmpty()) return false
        return value.contains("youtube.com/@") ||
            value.contains("youtube.com/channel/") ||
            value.contains("youtube.com/c/") ||
            value.contains("youtube.com/user/")
    }

    fun extract(urlOrId: String?): String? {
        val value = urlOrId?.trim().orEmpty()
        if (value.isEmpty()) return null
        // Runs before every pattern, so a channel URL returns null even when it also carries a v=
        // parameter.
        if (isChannelUrl(value)) return null

        // Matches v= after either ? or &, so watch?v=ID and watch?list=X&v=ID both yield ID.
        Regex("""[?&]v=([A-Za-z0-9_-]{11})""").find(value)?.groupValues?.getOrNull(1)?.let { return it }
        Regex("""youtu\.be/([A-Za-z0-9_-]{11})""").find(value)?.groupValues?.getOrNull(1)?.let { return it }
        // Path forms: embed/, shorts/ and live/ followed directly by the id.
        Regex("""youtube\.com/(?:embed|shorts|live)/([A-Za-z0-9_-]{11})""").find(value)?.groupValues?.getOrNull(1)?.let { return it }
        // Last resort: the whole trimmed input is itself an id, e.g. a pasted 11-character id with
        // surrounding spaces.
        if (value.matches(Regex("""^[A-Za-z0-9_-]{11}$"""))) return value
        return null
    }

    /**
     * The id is inserted unchecked, so pass a value obtained from extract.
     */
    fun watchUrl(videoId: String): String =
        "https://www.youtube.com/watch?v=$videoId"

    /** Full-screen HTML page embedding the video in a YouTube iframe player. */
    fun embedHtml(videoId: String, origin: String): String = """
            <!DOCTYPE html>
            <html>
            <head>
              <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no"/>
              <meta name="referrer" content="strict-origin-when-cross-origin"/>
              <style>
                * { box-sizing: border-box; }
                html, body {
                  margin: 0; padding: 0; width: 100%; height: 100%;
                  background: #000; overflow: hidden;
                }
                .wrap, iframe {
                  position: absolute; top: 0; left: 0;
                  width: 100% !important; height: 100% !important;
                  border: 0; margin: 0; padding: 0;
                }
              </style>
            </head>
            <body>
              <div class="wrap">
                <iframe
                  id="player"
                  src="https://www.youtube.com/embed/$videoId?playsinline=1&rel=0&modestbranding=1&fs=1&enablejsapi=1&origin=${origin.trimEnd('/')}"
                  title="YouTube video"
                  allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share; fullscreen"
                  referrerpolicy="strict-origin-when-cross-origin"
                  allowfullscreen
                  webkitallowfullscreen
                  mozallowfullscreen>
                </iframe>
              </div>
            </body>
            </html>
        """.trimIndent()
}
