/*
 * Shows a per-company notice board as a list and a detail view, and in force mode walks the user
 * through required notices one at a time. onCreate reads the force flag and either loads the board
 * (cached data first, then a server refresh) or fetches the pending force notices. The level and
 * selected fields track which screen is showing and which notice is open; showList and showDetail
 * are the only places that set level, and applyBoard re-opens the selected notice when new data
 * arrives. Network calls run on the IO dispatcher inside lifecycleScope, and their results are
 * applied on the main thread. In force mode back navigation is blocked, and the activity sets
 * RESULT_OK and finishes when the queue is empty or cannot be fetched.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.NoticeBoardCache
import com.bs.erp.access.NoticeBoardData
import com.bs.erp.access.NoticeDto
import com.bs.erp.common.User
import com.bumptech.glide.Glide

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeBoardActivity : AppCompatActivity() {

    /**
     * Resolved lazily from the application context; session() calls get() on it each time, so it
     * reads the current login on every call.
     */
    private val currentUser by lazy { User.getInstance(MyApp.appContext) }
    /**
     * Set once from the intent in onCreate. When true, back and refresh are hidden, the back key
     * is blocked and the acknowledge button is shown.
     */
    private var forceMode = false
    /**
     * Required notices still to show, with the one on screen at the head. It is rebuilt from each
     * acknowledgement response rather than popped locally.
     */
    private var forceQueue = mutableListOf<NoticeDto>()

    private lateinit var progress: ProgressBar
    private lateinit var rvNotices: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var tvEmpty: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnRefresh: ImageButton

    private lateinit var detailScroll: ScrollView
    private lateinit var tvDetailTitle: TextView
    private lateinit var tvDetailMeta: TextView
    private lateinit var tvDetailMessage: TextView
    private lateinit var attachmentPanel: LinearLayout
    private lateinit var tvAttachmentLabel: TextView
    private lateinit var ivAttachment: ImageView
    private lateinit var wvAttachment: WebView
    private lateinit var btnAcknowledge: Button

    /**
     * Last board passed to applyBoard; showList renders from it.
     */
    private var notices: List<NoticeDto> = emptyList()
    /**
     * Which of the two screens is visible; goBack and onBackPressed branch on it.
     */
    private var level = Level.LIST
    /**
     * Notice open in detail. acknowledgeCurrent sends its id, and applyBoard uses that id to find
     * the refreshed copy.
     */
    private var selected: NoticeDto? = null

    private enum class Level { LIST, DETAIL }

    companion object {
        const val EXTRA_FORCE_MODE = "extra_force_mode"
        const val REQUEST_FORCE_NOTICES = 7101

        /**
         * Builds the intent that opens this screen in force mode.
         */
        fun forceIntent(context: Context): Intent =
            Intent(context, NoticeBoardActivity::class.java).apply {
                putExtra(EXTRA_FORCE_MODE, true)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_board)

        // Read before the branch at the end of onCreate, which chooses between the force queue and
        // the normal board.
        forceMode = intent.getBooleanExtra(EXTRA_FORCE_MODE, false)

        progress = findViewById(R.id.progress)
        rvNotices = findViewById(R.id.rvNotices)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        tvEmpty = findViewById(R.id.tvEmpty)
        btnBack = findViewById(R.id.btnBack)
        btnRefresh = findViewById(R.id.btnRefresh)

        detailScroll = findViewById(R.id.detailScroll)
        tvDetailTitle = findViewById(R.id.tvDetailTitle)
        tvDetailMeta = findViewById(R.id.tvDetailMeta)
        tvDetailMessage = findViewById(R.id.tvDetailMessage)
        attachmentPanel = findViewById(R.id.attachmentPanel)
        tvAttachmentLabel = findViewById(R.id.tvAttachmentLabel)
        ivAttachment = findViewById(R.id.ivAttachment)
        wvAttachment = findViewById(R.id.wvAttachment)
        btnAcknowledge = findViewById(R.id.btnAcknowledge)

        setupAttachmentWebView()
        rvNotices.layoutManager = LinearLayoutManager(this)

        btnBack.setOnClickListener { goBack() }
        btnRefresh.setOnClickListener { refreshFromServer(false) }
        btnAcknowledge.setOnClickListener { acknowledgeCurrent() }

        // In force mode the user cannot leave or reload; acknowledging each queued notice is the
        // only way forward.
        if (forceMode) {
            btnBack.visibility = View.GONE
            btnRefresh.visibility = View.GONE
            loadForceQueue()
        } else {
            loadBoard()
        }
    }

    /**
     * JavaScript and DOM storage are enabled for the document viewer pages loaded here. Wide
     * viewport with overview mode fits the page to the view, and zoom works by pinch with the
     * on-screen buttons hidden. Setting a plain WebViewClient keeps link navigation inside this
     * WebView.
     */
    private fun setupAttachmentWebView() {
        wvAttachment.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        wvAttachment.webChromeClient = WebChromeClient()
        wvAttachment.webViewClient = object : WebViewClient() {}
    }

    /**
     * In force mode the back key only shows a toast. In detail it returns to the list, and only at
     * the list level does it leave the activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (forceMode) {
            Toast.makeText(this, "Please read and continue to proceed.", Toast.LENGTH_SHORT).show()
            return
        }
        if (level == Level.DETAIL) {
            goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Toolbar back action. From detail it drops the selection and the attachment before showing
     * the list; from the list it closes the activity.
     */
    private fun goBack() {
        when (level) {
            Level.DETAIL -> {
                selected = null
                clearAttachmentPreview()
                showList()
            }
            Level.LIST -> finish()
        }
    }

    /**
     * Returns username and contId, or shows a toast and returns null when the username is blank or
     * contId is zero or less. A missing user maps to "" and 0, so it fails the same check. Every
     * server call and cache lookup goes through this check first.
     */
    private fun session(): Pair<String, Int>? {
        val username = currentUser.get()?.aempUsnm.orEmpty()
        val contId = currentUser.get()?.contId ?: 0
        if (username.isBlank() || contId <= 0) {
            Toast.makeText(this, "Log in online to use Notice Board.", Toast.LENGTH_LONG).show()
            return null
        }
        return username to contId
    }

    /**
     * Cache first: with saved data for this contId the list shows at once and a silent refresh
     * follows. Without saved data the refresh runs with the spinner and error toasts.
     */
    private fun loadBoard() {
        val (_, contId) = session() ?: return
        val cached = NoticeBoardCache.load(this, contId)
        if (cached != null) {
            applyBoard(cached, fromCache = true)
            refreshFromServer(silent = true)
        } else {
            refreshFromServer(silent = false)
        }
    }

    /**
     * Without a session the activity closes without setting a result. Otherwise it fetches the
     * board and keeps only pending force notices that need acknowledgement or forced display.
     */
    private fun loadForceQueue() {
        val (username, contId) = session() ?: run {
            finish()
            return
        }
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                NoticeBoardRequester.actionRequest(
                    mapOf(
                        "action" to "get",
                        "username" to username,
                        "contId" to contId
                    )
                )
            }
            progress.visibility = View.GONE
            val pending = response?.data?.pendingForceNotices
                ?.filter { it.needsAcknowledgement || it.forceShow }
                ?: emptyList()
            // A failed request is handled like an empty queue, so a server error never holds the
            // user on this screen; both paths report RESULT_OK.
            if (response == null || !response.success || pending.isEmpty()) {
                setResult(RESULT_OK)
                finish()
                return@launch
            }
            forceQueue = pending.toMutableList()
            showForceCurrent()
        }
    }

    /**
     * Shows the head of the queue, or reports RESULT_OK and closes once the queue is empty.
     */
    private fun showForceCurrent() {
        val next = forceQueue.firstOrNull()
        if (next == null) {
            setResult(RESULT_OK)
            finish()
            return
        }
        showDetail(next, forced = true)
    }

    /**
     * Does nothing without a selected notice or a session. The button stays disabled while the
     * request runs, so a second tap cannot send a duplicate acknowledgement.
     */
    private fun acknowledgeCurrent() {
        val notice = selected ?: return
        val (username, contId) = session() ?: return
        progress.visibility = View.VISIBLE
        btnAcknowledge.isEnabled = false
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                NoticeBoardRequester.acknowledgeRequest(username, contId, notice.id)
            }
            progress.visibility = View.GONE
            btnAcknowledge.isEnabled = true
            // On failure the same notice stays on screen and the button is enabled again for a
            // retry.
            if (response == null || !response.success) {
                Toast.makeText(
                    this@NoticeBoardActivity,
                    response?.message ?: "Could not save acknowledgement",
                    Toast.LENGTH_LONG
                ).show()
                return@launch
            }
            // The server's pending list replaces the queue, using the same filter as
            // loadForceQueue, and the acknowledged id is removed in case it is still listed.
            // Example: queue A, B, acknowledge A, response lists A, B → B is shown next. With no
            // data the queue is empty and the activity finishes.
            forceQueue = response.data?.pendingForceNotices
                ?.filter { it.needsAcknowledgement || it.forceShow }
                ?.toMutableList()
                ?: mutableListOf()
            forceQueue.removeAll { it.id == notice.id }
            showForceCurrent()
        }
    }

    /**
     * Stores the board, then redraws the current screen. In detail it looks up the open notice by
     * id so its content is refreshed; if that id is gone, it falls back to the list.
     */
    private fun applyBoard(data: NoticeBoardData, fromCache: Boolean) {
        notices = data.notices
        when (level) {
            Level.DETAIL -> {
                val current = selected?.let { sel -> notices.find { it.id == sel.id } }
                if (current != null) {
                    selected = current
                    showDetail(current, forced = false)
                } else {
                    selected = null
                    showList(fromCache)
                }
            }
            Level.LIST -> showList(fromCache)
        }
    }

    /**
     * silent only suppresses the spinner and error handling; a silent refresh that fails leaves
     * the screen unchanged.
     */
    private fun refreshFromServer(silent: Boolean) {
        val (username, contId) = session() ?: return
        if (!silent) progress.visibility = View.VISIBLE

        lifecycleScope.launch {
            // Signature of the board known before this refresh, used to tell whether a silent refresh changed anything
            val previousSignature = NoticeBoardCache.storedSignature(this@NoticeBoardActivity, contId)
                .ifBlank {
                    // Without a stored signature, the signature is computed from the cached board;
                    // an empty result means there is nothing to compare.
                    NoticeBoardCache.load(this@NoticeBoardActivity, contId)
                        ?.let { NoticeBoardCache.signature(it) }
                        .orEmpty()
                }
            val response = withContext(Dispatchers.IO) {
                NoticeBoardRequester.actionRequest(
                    mapOf(
                        "action" to "get",
                        "username" to username,
                        "contId" to contId
                    )
                )
            }
            if (!silent) progress.visibility = View.GONE

            val data = response?.data
            // A missing data payload counts as failure even when success is true.
            if (response == null || !response.success || data == null) {
                if (!silent) {
                    val cached = NoticeBoardCache.load(this@NoticeBoardActivity, contId)
                    if (cached != null) {
                        // The toast appends the server message when there is one; trim drops the
                        // trailing space when it is empty.
                        applyBoard(cached, fromCache = true)
                        Toast.makeText(
                            this@NoticeBoardActivity,
                            "Using saved notices (offline). ${response?.message.orEmpty()}".trim(),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            this@NoticeBoardActivity,
                            response?.message ?: "Could not load notices",
                            Toast.LENGTH_LONG
                        ).show()
                        // With no cache, the list is drawn from whatever notices holds, which on a
                        // first load shows the empty state.
                        showList()
                    }
                }
                return@launch
            }

            // Saved before applyBoard so a later open can show it offline.
            NoticeBoardCache.save(this@NoticeBoardActivity, contId, data)
            val newSignature = NoticeBoardCache.signature(data)
            applyBoard(data, fromCache = false)
            // Only silent refreshes with a known, different previous signature announce an update;
            // the first fetch for an account stays quiet.
            if (silent && previousSignature.isNotBlank() && previousSignature != newSignature) {
                Toast.makeText(this@NoticeBoardActivity, "Notice Board updated", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resets the header, hides the detail views and the acknowledge button, and clears any
     * preview. A new adapter is set on every call, so the rows always match notices; an empty list
     * gets a no-op click handler.
     */
    private fun showList(fromCache: Boolean = false) {
        level = Level.LIST
        tvTitle.text = "Notice Board"
        tvSubtitle.text = if (fromCache) "Saved notices (syncing…)" else "News and documents"
        detailScroll.visibility = View.GONE
        rvNotices.visibility = View.VISIBLE
        btnRefresh.visibility = View.VISIBLE
        btnAcknowledge.visibility = View.GONE
        clearAttachmentPreview()

        if (notices.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No notices yet."
            rvNotices.adapter = NoticeAdapter(emptyList()) {}
        } else {
            tvEmpty.visibility = View.GONE
            rvNotices.adapter = NoticeAdapter(notices) { notice ->
                showDetail(notice, forced = false)
            }
        }
    }

    /**
     * forced changes the header texts, hides refresh and shows the acknowledge button; the normal
     * board reuses the same layout without them. The subtitle falls back to "All countries" when
     * no audience is set.
     */
    private fun showDetail(notice: NoticeDto, forced: Boolean) {
        level = Level.DETAIL
        selected = notice
        tvTitle.text = if (forced) "Required notice" else "Notice"
        tvSubtitle.text = if (forced) "Please read before continuing" else (notice.audience ?: "All countries")

        rvNotices.visibility = View.GONE
        tvEmpty.visibility = View.GONE
        detailScroll.visibility = View.VISIBLE
        btnRefresh.visibility = if (forced) View.GONE else View.VISIBLE

        tvDetailTitle.text = notice.title
        // Joins the non-null parts with a middle dot, preferring publishedAt over createdAt.
        tvDetailMeta.text = listOfNotNull(
            formatDate(notice.publishedAt ?: notice.createdAt),
            notice.audience
        ).joinToString(" · ")
        tvDetailMessage.text = notice.message

        showAttachmentInline(notice)
        btnAcknowledge.visibility = if (forced) View.VISIBLE else View.GONE
    }

    /**
     * Clears the previous preview first, so an image or page from the last notice never shows
     * under this one. The non-null assertion below relies on hasAttachment() being true only when
     * attachmentUrl is set.
     */
    private fun showAttachmentInline(notice: NoticeDto) {
        clearAttachmentPreview()
        if (!notice.hasAttachment()) {
            attachmentPanel.visibility = View.GONE
            return
        }

        val url = notice.attachmentUrl!!.trim()
        val kind = notice.resolvedKind()
        // A blank or missing name falls back to a generic label.
        val label = notice.attachmentName?.takeIf { it.isNotBlank() } ?: "Attachment"

        attachmentPanel.visibility = View.VISIBLE
        tvAttachmentLabel.text = label

        // Images load straight into the ImageView through Glide; every other kind goes to the
        // WebView.
        if (kind == "image") {
            ivAttachment.visibility = View.VISIBLE
            wvAttachment.visibility = View.GONE
            Glide.with(this)
                .load(url)
                .fitCenter()
                .into(ivAttachment)
        } else {
            ivAttachment.visibility = View.GONE
            wvAttachment.visibility = View.VISIBLE
            // Documents are shown through an online embed viewer
            val embedUrl = when (kind) {
                "pdf" -> "https://docs.google.com/gview?embedded=true&url=" +
                    URLEncoder.encode(url, "UTF-8")
                "office" -> "https://view.officeapps.live.com/op/embed.aspx?src=" +
                    URLEncoder.encode(url, "UTF-8")
                else -> "https://docs.google.com/gview?embedded=true&url=" +
                    URLEncoder.encode(url, "UTF-8")
            }
            wvAttachment.loadUrl(embedUrl)
        }
    }

    /**
     * Cancels any pending Glide load so a late image cannot appear. It stops the WebView and loads
     * a blank page so the old document does not flash when the panel returns, then hides every
     * attachment view.
     */
    private fun clearAttachmentPreview() {
        Glide.with(this).clear(ivAttachment)
        ivAttachment.setImageDrawable(null)
        ivAttachment.visibility = View.GONE
        wvAttachment.stopLoading()
        wvAttachment.loadUrl("about:blank")
        wvAttachment.visibility = View.GONE
        attachmentPanel.visibility = View.GONE
    }

    /**
     * The WebView is stopped and destroyed before super.onDestroy, and any exception is ignored so
     * teardown continues.
     */
    override fun onDestroy() {
        try {
            wvAttachment.stopLoading()
            wvAttachment.destroy()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Null or blank gives null, so listOfNotNull drops it. Otherwise 'T' becomes a space and only
     * 16 characters are kept, e.g. "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm".
     */
    private fun formatDate(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        return raw.replace('T', ' ').take(16)
    }

    /**
     * Read-only adapter over a fixed list; showList replaces it rather than updating it.
     */
    private class NoticeAdapter(
        private val items: List<NoticeDto>,
        private val onClick: (NoticeDto) -> Unit
    ) : RecyclerView.Adapter<NoticeAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notice, parent, false)
            return VH(view)
        }

        /**
         * The meta line trims like formatDate but uses only publishedAt, and adds "Force" for
         * forced notices. The click listener is reset on every bind, so a recycled row opens the
         * notice now bound to it.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val notice = items[position]
            holder.title.text = notice.title
            holder.meta.text = listOfNotNull(
                notice.publishedAt?.replace('T', ' ')?.take(16),
                notice.audience,
                if (notice.forceShow) "Force" else null
            ).joinToString(" · ")
            holder.preview.text = notice.message
            holder.attach.visibility =
                if (notice.hasAttachment()) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onClick(notice) }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up the row's views once, when the row is inflated.
         */
        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tvNoticeTitle)
            val meta: TextView = view.findViewById(R.id.tvNoticeMeta)
            val preview: TextView = view.findViewById(R.id.tvNoticePreview)
            val attach: ImageView = view.findViewById(R.id.ivAttach)
        }
    }
}
