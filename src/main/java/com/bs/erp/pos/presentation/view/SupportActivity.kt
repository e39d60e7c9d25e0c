/*
 * Provides a help-and-support screen where the logged-in user sees their tickets, reads one with
 * any admin reply, closes it, or submits a new one. onCreate binds the views and calls loadHome,
 * which fetches categories, priorities and tickets in one request, fills both spinners and redraws
 * the ticket list. categoryKeys and priorityKeys hold the server keys in the same order as the
 * spinner labels, so submit can map a selected position back to a key. Each network call runs on
 * the IO dispatcher inside lifecycleScope with the progress bar shown around it, and a successful
 * submit or close calls loadHome again to refresh.
 */
package com.bs.erp.pos.presentation.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.access.SupportTicketDto
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.subscription.SubscriptionManager
import com.bs.erp.subscription.view.SubscriptionFormActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class SupportActivity : AppCompatActivity() {

    /**
     * Resolved on first use; every later read goes through get() at the point of use rather than
     * keeping the user object in a field.
     */
    private val currentUser by lazy { User.getInstance(MyApp.appContext) }

    private lateinit var progress: ProgressBar
    private lateinit var spinnerCategory: Spinner
    private lateinit var spinnerPriority: Spinner
    private lateinit var etSubject: EditText
    private lateinit var etMessage: EditText
    private lateinit var btnSubmit: Button
    private lateinit var ticketList: LinearLayout

    /**
     * Server keys, index-aligned with the category spinner labels; empty until loadHome succeeds,
     * and submit refuses to send while it is still empty.
     */
    private var categoryKeys: List<String> = emptyList()
    /**
     * Index-aligned with the priority spinner labels; loadHome replaces an empty server map with
     * the single key NORMAL.
     */
    private var priorityKeys: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }
        progress = findViewById(R.id.progress)
        spinnerCategory = findViewById(R.id.spinnerCategory)
        spinnerPriority = findViewById(R.id.spinnerPriority)
        etSubject = findViewById(R.id.etSubject)
        etMessage = findViewById(R.id.etMessage)
        btnSubmit = findViewById(R.id.btnSubmit)
        ticketList = findViewById(R.id.ticketList)
        btnSubmit.setOnClickListener { submit() }
        // Runs before loadHome so the button is dimmed straight away; onResume repeats the check
        // when the user comes back from another screen.
        applySubmitEnabledState()
        loadHome()
    }

    override fun onResume() {
        super.onResume()
        applySubmitEnabledState()
    }

    /**
     * The exempt check is evaluated first, so hasActiveSubscription is only consulted when the
     * user is not exempt.
     */
    private fun canSubmitTickets(): Boolean =
        AccessManager.isSubscriptionExempt(this) ||
                AccessManager.hasActiveSubscription(this)

    private fun applySubmitEnabledState() {
        // Only changes opacity to half; the click listener stays attached, and submit checks
        // canSubmitTickets again and shows the subscription dialog instead.
        btnSubmit.alpha = if (canSubmitTickets()) 1f else 0.5f
    }

    private fun requireSubscriptionToSubmit() {
        SubscriptionManager.showSubscriptionDialog(
            this,
            "Submitting a Help & Support ticket requires an active subscription. Please subscribe to continue.",
            {
                // Passed to showSubscriptionDialog as its action; it opens the subscription form,
                // seeded with details of the stored user.
                startActivity(Intent(this, SubscriptionFormActivity::class.java).apply {
                    // Falls back to a fixed country id when no user is stored.
                    putExtra("country_id", currentUser.get()?.contId ?: 62)
                    // Email falls back to the username, then to an empty string.
                    putExtra("user_email", currentUser.get()?.aempEmal ?: currentUser.get()?.aempUsnm ?: "")
                })
            }
        )
    }

    // Username and country id of the logged-in user, or null (with a toast) when not logged in online.
    private fun session(): Pair<String, Int>? {
        val code = currentUser.get()?.aempUsnm ?: ""
        val contId = currentUser.get()?.contId ?: 0
        if (code.isBlank() || contId <= 0) {
            Toast.makeText(this, "Log in online to use Help & Support.", Toast.LENGTH_LONG).show()
            return null
        }
        return code to contId
    }

    private fun loadHome() {
        // When session() returns null the function exits before the progress bar is shown, so no
        // request is made.
        val (username, contId) = session() ?: return
        showLoading(true)
        lifecycleScope.launch {
            // Any exception is logged and turned into null, so network errors and unsuccessful
            // responses reach the same error toast below.
            val res = withContext(Dispatchers.IO) {
                try {
                    ApiInterface.create(0)
                        .getSupportHome(contId, username, ticketId = 0L, versionCode = 210)
                        .execute().body()
                } catch (e: Exception) {
                    Timber.e(e, "getSupportHome failed")
                    null
                }
            }
            showLoading(false)
            val data = res?.data
            // On failure the spinners and the ticket list keep whatever they showed before.
            if (res?.success != true || data == null) {
                Toast.makeText(this@SupportActivity, res?.message ?: "Could not load support", Toast.LENGTH_LONG).show()
                return@launch
            }
            categoryKeys = data.categories.keys.toList()
            // Example: an empty priorities map gives keys [NORMAL]; the label lookup then finds
            // nothing, so the spinner shows the raw key NORMAL.
            priorityKeys = data.priorities.keys.toList().ifEmpty { listOf("NORMAL") }

            spinnerCategory.adapter = ArrayAdapter(
                this@SupportActivity,
                android.R.layout.simple_spinner_dropdown_item,
                categoryKeys.map { data.categories[it] ?: it }
            )
            spinnerPriority.adapter = ArrayAdapter(
                this@SupportActivity,
                android.R.layout.simple_spinner_dropdown_item,
                priorityKeys.map { data.priorities[it] ?: it }
            )
            val normalIdx = priorityKeys.indexOf("NORMAL")
            // Preselects NORMAL when the server offers it; otherwise the spinner keeps its default
            // first entry.
            if (normalIdx >= 0) spinnerPriority.setSelection(normalIdx)

            renderTickets(data.tickets)
        }
    }

    private fun renderTickets(tickets: List<SupportTicketDto>) {
        // Clears the old rows so a reload replaces the list instead of appending to it.
        ticketList.removeAllViews()
        if (tickets.isEmpty()) {
            val tv = TextView(this)
            tv.text = "No tickets yet."
            tv.setTextColor(Color.GRAY)
            tv.setPadding(8, 12, 8, 12)
            ticketList.addView(tv)
            return
        }
        tickets.forEach { t ->
            val row = LinearLayout(this)
            row.orientation = LinearLayout.VERTICAL
            row.setBackgroundColor(Color.WHITE)
            // Padding and margin are given in dp and converted to pixels by dp().
            row.setPadding(dp(12), dp(10), dp(12), dp(10))
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(8) }
            row.layoutParams = lp
            // Each row captures its own ticket, which the detail dialog then shows.
            row.setOnClickListener { showTicket(t) }

            val title = TextView(this).apply {
                text = "${t.ticketNumber} · ${t.statusLabel}"
                setTextColor(Color.parseColor("#00695C"))
                textSize = 14f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
            }
            val sub = TextView(this).apply {
                text = t.subject
                setTextColor(Color.DKGRAY)
                textSize = 13f
            }
            val meta = TextView(this).apply {
                // A null createdAt leaves the line ending in the separator.
                text = "${t.categoryLabel} · ${t.createdAt ?: ""}"
                setTextColor(Color.GRAY)
                textSize = 11f
            }
            row.addView(title)
            row.addView(sub)
            row.addView(meta)
            ticketList.addView(row)
        }
    }

    private fun showTicket(t: SupportTicketDto) {
        // The admin reply and its separator are appended only when adminNotes is non-blank.
        val msg = buildString {
            append(t.message)
            if (!t.adminNotes.isNullOrBlank()) {
                append("\n\n— Admin reply —\n")
                append(t.adminNotes)
            }
        }
        val b = AlertDialog.Builder(this)
            .setTitle(t.ticketNumber)
            .setMessage(msg)
            .setPositiveButton("OK", null)
        // The close action is offered for every status except exactly CLOSED.
        if (t.status != "CLOSED") {
            b.setNeutralButton("Close ticket") { _, _ -> closeTicket(t.id) }
        }
        b.show()
    }

    private fun closeTicket(ticketId: Long) {
        val (username, contId) = session() ?: return
        showLoading(true)
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                try {
                    val resp = ApiInterface.create(0)
                        .closeSupportTicket(contId, username, ticketId, versionCode = 210)
                        .execute()
                    // Counts as closed only when the HTTP status is successful and the body's
                    // success flag is true; exceptions become false here without being logged.
                    resp.isSuccessful && resp.body()?.success == true
                } catch (e: Exception) {
                    false
                }
            }
            showLoading(false)
            Toast.makeText(
                this@SupportActivity,
                if (ok) "Ticket closed" else "Could not close ticket",
                Toast.LENGTH_SHORT
            ).show()
            // Reloads only after a successful close, so the list shows the new status.
            if (ok) loadHome()
        }
    }

    private fun submit() {
        // The subscription check comes before the session and field checks, so a user without
        // access sees the dialog even with empty fields.
        if (!canSubmitTickets()) {
            requireSubscriptionToSubmit()
            return
        }
        val (username, contId) = session() ?: return
        val subject = etSubject.text.toString().trim()
        val message = etMessage.text.toString().trim()
        if (subject.isEmpty() || message.isEmpty()) {
            Toast.makeText(this, "Subject and message are required", Toast.LENGTH_SHORT).show()
            return
        }
        if (categoryKeys.isEmpty()) {
            Toast.makeText(this, "Categories not loaded", Toast.LENGTH_SHORT).show()
            return
        }
        // getOrElse covers a position outside the list, such as -1 when nothing is selected, by
        // using the first category.
        val cat = categoryKeys.getOrElse(spinnerCategory.selectedItemPosition) { categoryKeys.first() }
        // An out-of-range position falls back to NORMAL.
        val pri = priorityKeys.getOrElse(spinnerPriority.selectedItemPosition) { "NORMAL" }
        val u = currentUser.get()
        // Prefers a non-blank display name, then the username, then an empty string.
        val displayName = u?.aempName?.takeIf { it.isNotBlank() } ?: (u?.aempUsnm ?: "")
        val uname = u?.aempUsnm ?: ""
        val mobile = u?.aempMob1 ?: ""

        showLoading(true)
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                try {
                    ApiInterface.create(0)
                        .createSupportTicket(
                            contId, username, displayName, uname, mobile,
                            cat, pri, subject, message, versionCode = 210
                        )
                        .execute().body()
                } catch (e: Exception) {
                    Timber.e(e, "createSupportTicket failed")
                    null
                }
            }
            showLoading(false)
            if (res?.success == true) {
                Toast.makeText(
                    this@SupportActivity,
                    res.message ?: "Submitted",
                    Toast.LENGTH_LONG
                ).show()
                // Fields are cleared only on success, so text from a failed submit stays for a
                // retry.
                etSubject.setText("")
                etMessage.setText("")
                loadHome()
            } else {
                Toast.makeText(
                    this@SupportActivity,
                    res?.message ?: "Submit failed",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Example: with density 2.0, dp(12) gives 24 pixels; toInt truncates any fraction.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
