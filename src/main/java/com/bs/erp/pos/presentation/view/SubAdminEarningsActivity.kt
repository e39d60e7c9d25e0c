/*
 * Loads an agent's earnings through loadEarningsResponse and renders the reply into summary cards,
 * schedule text and three lists of plain TextView rows. The filter button parses the month field
 * and maps the dropdown label back to a key before reloading. The two request buttons go through
 * confirmAndSend, which reloads the screen after every reply, so panel visibility and button
 * states come only from render. Both paths need the signed-in user's email and stop with a toast
 * when it is blank. render sets currency and money reads it, so amounts have no symbol until a
 * load succeeds.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bs.erp.MyApp
import com.bs.erp.access.AgentRequestStatus
import com.bs.erp.access.PermanentJobPayload
import com.bs.erp.access.SimpleApiResponse
import com.bs.erp.access.SubAdminEarningsData
import com.bs.erp.common.User
import com.bs.erp.databinding.ActivitySubAdminEarningsBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * "My Earnings": an agent's referred users, month ledger and history for the chosen month and user
 * view, plus the agent-request and permanent-job panels.
 */
class SubAdminEarningsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySubAdminEarningsBinding
    /**
     * Created on first use; user.get() is read again on each email or country lookup rather than
     * cached.
     */
    private val user: User by lazy { User.getInstance(MyApp.appContext) }

    /** Month asked for, as yyyyMM (e.g. 202501). */
    internal var selectedYm: Int = SimpleDateFormat("yyyyMM", Locale.US).format(Date()).toInt()

    /** user_view sent with the request: one of the keys of [USER_VIEWS]. */
    internal var userViewKey: String = USER_VIEWS.first().first

    /**
     * Stays empty until render receives a currency symbol.
     */
    private var currency = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubAdminEarningsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "My Earnings"
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Fills the month field in the same YYYY-MM shape that parseYm accepts back.
        binding.etMonth.setText(formatYm(selectedYm))
        // The dropdown shows only labels; the key is looked up from the label when filtering.
        binding.actUserView.setSimpleItems(USER_VIEWS.map { it.second }.toTypedArray())
        binding.actUserView.setText(USER_VIEWS.first().second, false)
        binding.btnFilter.setOnClickListener {
            // Accepts the month with or without a dash or slash.
            val ym = parseYm(binding.etMonth.text?.toString().orEmpty())
            if (ym == null) {
                Toast.makeText(this, "Enter the month as YYYY-MM", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            selectedYm = ym
            val label = binding.actUserView.text?.toString().orEmpty()
            // A label not found in USER_VIEWS keeps the previous key.
            userViewKey = USER_VIEWS.firstOrNull { it.second == label }?.first ?: userViewKey
            loadEarnings()
        }
        binding.btnSubmitAgentRequest.setOnClickListener {
            confirmAndSend("Agent request", "Submit a request to become an agent?") { countryId, email ->
                submitAgentRequestResponse(countryId, email)
            }
        }
        binding.btnApplyPermanentJob.setOnClickListener {
            confirmAndSend("Permanent job", "Apply for the permanent job?") { countryId, email ->
                submitPermanentJobRequestResponse(countryId, email)
            }
        }
        // The first load uses the current month and the first user view.
        loadEarnings()
    }

    /**
     * A missing or blank email shows a toast and returns null, and every caller then stops.
     */
    private fun email(): String? = user.get()?.aempEmal?.trim()?.takeIf { it.isNotEmpty() }
        ?: run {
            Toast.makeText(this, "Email missing", Toast.LENGTH_SHORT).show()
            null
        }

    private fun loadEarnings() {
        val email = email() ?: return
        // Country id 0 is sent when no user is stored.
        val countryId = user.get()?.contId ?: 0
        binding.progress.isVisible = true
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // runCatching inside the IO block turns a network exception into a failed result
                // instead of a crash.
                runCatching { loadEarningsResponse(this@SubAdminEarningsActivity, countryId, email) }
            }
            binding.progress.isVisible = false
            // A failed call or an HTTP error without a parsed body leaves body null, which leads
            // to the error branch.
            val body = result.getOrNull()?.body()
            val data = body?.data
            // The toast prefers the server's message, then the exception's message, then a fixed
            // fallback.
            if (body?.success != true || data == null) {
                Toast.makeText(
                    this@SubAdminEarningsActivity,
                    body?.message ?: result.exceptionOrNull()?.message ?: "Could not load earnings",
                    Toast.LENGTH_LONG
                ).show()
                return@launch
            }
            render(data)
        }
    }

    private fun render(data: SubAdminEarningsData) {
        currency = data.currencySymbol
        // Hides only the earnings section; the agent request and permanent job panels are still
        // filled in.
        binding.earningsContent.isVisible = data.canViewEarnings
        // The request panel is shown only to users who are not yet agents.
        binding.agentRequestPanel.isVisible = !data.isAgent
        renderAgentRequest(data.agentRequest)

        val benefit = data.benefit
        // A missing benefit block shows zero amounts and zero counts.
        binding.cardTotalEarn.text = money(benefit?.totalEarnings ?: 0.0)
        binding.cardMonthEarn.text = money(benefit?.detailEarning ?: 0.0)
        binding.cardOpened.text = (benefit?.detailOpened ?: 0).toString()
        binding.cardPaid.text = (benefit?.detailPaid ?: 0).toString()
        binding.tvPaidDue.text =
            "Paid ${money(benefit?.totalPaid ?: 0.0)} · Due ${money(benefit?.totalDue ?: 0.0)}"

        val schedule = data.schedule
        // Shows nothing without a schedule, a pause notice when it is disabled, and otherwise the
        // plan line followed by one line per month rate.
        binding.tvSchedule.text = when {
            schedule == null -> ""
            !schedule.enabled -> "Earnings are paused."
            else -> (listOf("${schedule.basicPlanName}: ${money(schedule.basicMonthly)} / month") +
                schedule.rates.orEmpty().entries.map { (month, rate) -> "Month $month: $rate%" })
                .joinToString("\n")
        }
        binding.tvCommissionTitle.text = "Commission rules"
        binding.tvRules.text = data.rulesText
        // The rules panel is hidden when the rules text is blank.
        binding.commissionRulesPanel.isVisible = data.rulesText.isNotBlank()

        binding.tvUsersHeader.text = "Users · ${benefit?.detailMonthLabel.orEmpty()}"
        fillRows(binding.usersContainer, binding.tvEmptyUsers, benefit?.lines.orEmpty().map { line ->
            "${line.name ?: line.username} · ${line.billingEmail}\n" +
                "Opened ${line.openedAt ?: "—"} · ${if (line.paidThisMonth) "Paid" else "Not paid"} · " +
                "${line.ratePercent}% = ${money(line.amount)}"
        })
        binding.tvLedgerHeader.text = "Ledger"
        fillRows(binding.ledgerContainer, binding.tvEmptyLedger, data.ledger.orEmpty().map { row ->
            "${row.label}: ${money(row.amount)} · paid ${money(row.paidAmount)} · due ${money(row.dueAmount)} · ${row.status}" +
                (row.paidAt?.let { "\nPaid at $it" } ?: "") + (row.note?.let { "\n$it" } ?: "")
        })
        fillRows(binding.historyContainer, binding.tvHistoryEmpty, benefit?.monthlyHistory.orEmpty().map { m ->
            "${m.label}: opened ${m.referredUsersOpened}, subscribed ${m.subscribedUsers} · " +
                "${money(m.earning)} · paid ${money(m.paidAmount)} · due ${money(m.dueAmount)} · ${m.status}"
        })

        renderPermanentJob(data.permanentJob, data.permanentJobRulesText)
    }

    private fun renderAgentRequest(request: AgentRequestStatus?) {
        val status = request?.status.orEmpty()
        binding.tvAgentRequestStatus.text = if (status.isBlank()) {
            "You have not asked to become an agent yet."
        } else {
            "Request: $status" + (request?.adminNotes?.let { "\n$it" } ?: "")
        }
        // The button is enabled when there is no request record, or when the request is neither
        // pending nor already submitted.
        binding.btnSubmitAgentRequest.isEnabled =
            request == null || (!request.hasPending && !request.alreadySubmitted)
    }

    private fun renderPermanentJob(job: PermanentJobPayload?, rules: String) {
        // Without a job payload the whole panel is hidden and nothing else is set.
        binding.permanentJobPanel.isVisible = job != null
        if (job == null) return
        val eligibility = job.eligibility
        val compliance = job.compliance
        binding.tvPermanentJobTitle.text = "Permanent job"
        binding.tvPermanentJobRules.text = rules
        binding.tvPermanentJobStatus.text = buildString {
            // Compliance figures are shown once the user is permanent; before that, eligibility
            // counts and reasons are shown instead.
            if (compliance?.isPermanent == true) {
                append("Permanent · subscribed ${compliance.subscribedUsers}/${compliance.minSubscribed}")
                append(" · new this month ${compliance.newSubscribedThisMonth}/${compliance.monthlyNewRequired}")
                append(if (compliance.compliant) " · compliant" else " · not compliant")
            } else if (eligibility != null) {
                append("Subscribed ${eligibility.subscribedUsers}/${eligibility.minSubscribed}")
                eligibility.reasons.orEmpty().forEach { append("\n• ").append(it) }
            }
            // A request line is added only when the request has a non-blank status.
            job.request?.takeIf { it.status.isNotBlank() }?.let { r ->
                append("\nRequest: ").append(r.status)
                r.adminNotes?.let { append("\n").append(it) }
            }
        }
        // The apply button is hidden once the user is permanent.
        binding.btnApplyPermanentJob.isVisible = compliance?.isPermanent != true
        // Enabled only when eligibility allows applying and no request is pending; null
        // eligibility leaves it disabled.
        binding.btnApplyPermanentJob.isEnabled =
            eligibility?.canApply == true && !eligibility.pendingRequest
    }

    /**
     * Asks first, then sends; the reply's message is shown (422 without one means a request was
     * already sent) and the screen reloads.
     */
    private fun confirmAndSend(
        title: String,
        question: String,
        send: suspend (countryId: Int, email: String) -> Response<SimpleApiResponse>
    ) {
        // The email is checked before the dialog opens, so no confirmation is shown without one.
        val email = email() ?: return
        val countryId = user.get()?.contId ?: 0
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(question)
            .setPositiveButton("Submit") { _, _ ->
                binding.progress.isVisible = true
                lifecycleScope.launch {
                    // The send lambda runs on the IO dispatcher, and any exception becomes a
                    // failed result.
                    val result = withContext(Dispatchers.IO) { runCatching { send(countryId, email) } }
                    binding.progress.isVisible = false
                    val response = result.getOrNull()
                    // The server's message wins; without one, the choice falls to the exception
                    // text, then to the 422 wording, then to success or failure.
                    val message = response?.body()?.message
                        ?: when {
                            response == null -> result.exceptionOrNull()?.message ?: "Error"
                            response.code() == 422 -> "You already submitted a request once. You cannot submit again."
                            response.body()?.success == true -> "Request submitted"
                            else -> "Request failed"
                        }
                    AlertDialog.Builder(this@SubAdminEarningsActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .show()
                    // Reloads after every outcome so the panels reflect the server's current
                    // state.
                    loadEarnings()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun fillRows(container: LinearLayout, empty: TextView, rows: List<String>) {
        // Old rows are removed first, so repeated loads do not stack duplicates.
        container.removeAllViews()
        rows.forEach { row ->
            container.addView(TextView(this).apply {
                text = row
                // setPadding takes pixels, not dp.
                setPadding(0, 8, 0, 8)
            })
        }
        // The empty label shows only when there are no rows.
        empty.isVisible = rows.isEmpty()
    }

    private fun money(amount: Double): String =
        "$currency ${String.format(Locale.US, "%,.2f", amount)}".trim()

    /**
     * Integer division by 100 gives the year and the remainder gives the month, each zero-padded.
     */
    private fun formatYm(ym: Int): String = "%04d-%02d".format(Locale.US, ym / 100, ym % 100)

    /** "2025-01" (or "202501") to 202501; null when it is not a valid month. */
    private fun parseYm(text: String): Int? {
        // Removes dashes and slashes so both written forms reduce to the same six digits.
        val digits = text.trim().replace("-", "").replace("/", "")
        // Anything other than exactly six digits, letters included, yields null.
        val ym = digits.takeIf { it.length == 6 }?.toIntOrNull() ?: return null
        // The last two digits must be 1 to 12, so month 00 or 13 is rejected.
        return ym.takeIf { it % 100 in 1..12 }
    }

    companion object {
        /** user_view key to label. */
        val USER_VIEWS = listOf(
            "all" to "All users",
            "opened" to "Opened this month",
            "paid" to "Paid this month",
        )
    }
}
