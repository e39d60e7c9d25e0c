/*
 * Shows subscription plans and prices for one country and lets the user submit a payment
 * transaction ID for a chosen plan. Unless the account is covered by a parent, onCreate picks a
 * country from the intent extra, may replace it with a network-detected one, and then loads plans
 * from the API when online or from bundled SubscriptionPricing data otherwise. The usingApiData
 * flag chooses between the two modes: the spinner listener and the billing radio group both
 * re-render through updateApiPlanDisplay in API mode or updatePlanDisplay in bundled mode.
 * Submission works only in API mode and sends the selected plan id, billing period and transaction
 * ID behind a modal progress dialog.
 */
package com.bs.erp.subscription.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.DialogManager
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.utils.NetworkCountryDetector
import com.bs.erp.databinding.ActivitySubscriptionFormBinding
import com.bs.erp.subscription.model.CountrySubscriptionPricing
import com.bs.erp.subscription.model.CurrentSubscription
import com.bs.erp.subscription.model.PaymentAccount
import com.bs.erp.subscription.model.SubscriptionCountryInfo
import com.bs.erp.subscription.model.SubscriptionPlan
import com.bs.erp.subscription.model.SubscriptionPlanItem
import com.bs.erp.subscription.model.SubscriptionPlansData
import com.bs.erp.subscription.model.SubscriptionPlansResponse
import com.bs.erp.subscription.model.SubscriptionSubmitResponse
import com.bs.erp.subscription.utils.PlanPackageMapper
import com.bs.erp.subscription.utils.SubscriptionFeatureHelper
import com.bs.erp.subscription.utils.SubscriptionPricing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.round

class SubscriptionFormActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySubscriptionFormBinding
    /**
     * Starting country id, replaced first by the intent extra and then by any network-detected id.
     */
    private var selectedCountryId: Int = 62
    /**
     * Bundled-mode plan id, derived as spinner position plus one; the API mode ignores it.
     */
    private var selectedPlanId: Int = 1
    /**
     * Set only by loadCountryData; while null, updatePlanDisplay returns without rendering.
     */
    private var countryPricing: CountrySubscriptionPricing? = null
    /**
     * Holds "monthly" or "annual", set by the billing radio listener, read by both renderers and
     * sent as the billing value on submit.
     */
    private var selectedBilling: String = "monthly"
    /**
     * In API mode, spinner positions index straight into this list.
     */
    private var apiPlans: List<SubscriptionPlanItem> = emptyList()
    private var apiCountry: SubscriptionCountryInfo? = null
    /**
     * Prefix used by formatPrice; filled only from API country data.
     */
    private var currencySymbol: String = ""
    private var billingNote: String? = null
    /**
     * Index into apiPlans of the plan currently shown, which is also the plan submitted.
     */
    private var selectedApiIndex: Int = 0
    /**
     * Turns true in bindApiData and is never set back, so once API data binds, the bundled
     * renderer is no longer used.
     */
    private var usingApiData: Boolean = false
    /**
     * Kept so the dialog can be dismissed from either network callback or from onDestroy.
     */
    private var submitDialog: androidx.appcompat.app.AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning here skips all setup, so no listeners are attached and no data loads; the
        // non-cancelable dialog's OK closes the activity.
        if (AccessManager.isCoveredByParent(this)) {
            val owner = AccessManager.billingOwnerName(this) ?: "your account owner"
            val pkg = AccessManager.subscriptionPackageName(this)
            val pkgLine = if (!pkg.isNullOrBlank()) " ($pkg plan)" else ""
            DialogManager.build(this)
                .setTitle("Subscription Managed by Owner")
                .setContent("Your subscription is managed by $owner$pkgLine. You don't need to subscribe separately. To change the plan, please contact your account owner.")
                .setPositiveTitle("OK")
                .setCancelable(false)
                .show { finish() }
            return
        }

        setupToolbar()
        // Country detection finishes asynchronously and resumes on the main thread later, so the
        // spinner and button listeners set up next are already in place when data binds.
        setupCountryDetection()
        setupPlanSpinner()
        setupButtons()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Subscription Plans"
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupCountryDetection() {
        // A missing extra keeps the same default id as the field.
        selectedCountryId = intent.getIntExtra(EXTRA_COUNTRY_ID, 62)

        // Detection runs off the main thread; success and exception both end in
        // loadSubscriptionData on the main thread, so plans load either way, and a null detection
        // result keeps the intent's country.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val networkCountryId = NetworkCountryDetector.getCountryIdFromNetwork(this@SubscriptionFormActivity)
                if (networkCountryId != null) {
                    selectedCountryId = networkCountryId
                }
                withContext(Dispatchers.Main) {
                    loadSubscriptionData()
                }
            } catch (e: Exception) {
                Log.e("SubscriptionForm", "Error detecting country: ${e.message}")
                withContext(Dispatchers.Main) {
                    loadSubscriptionData()
                }
            }
        }
    }

    /** Prefer live API when online; otherwise bundled [SubscriptionPricing] defaults. */
    private fun loadSubscriptionData() {
        // Without a connection, the bundled pricing is shown and no API call is made.
        if (!Utils.isConnectedToInternet(this)) {
            Log.d("SubscriptionForm", "Offline: using bundled subscription pricing")
            loadCountryData()
            return
        }
        val googleAccount = User.getInstance(applicationContext).get()
        // The account identifier falls back from aempUsnm to aempEmal and then to an empty string;
        // unlike submitSubscription, this path does not stop on a blank value.
        val aempUsnm: String = googleAccount?.aempUsnm ?: User.getInstance(applicationContext).get()?.aempEmal ?: ""

        // Retrofit delivers these callbacks on the main thread on Android, which is why the views
        // are updated directly inside them.
        ApiInterface.create(0).fetchSubscriptionPlans(selectedCountryId, aempUsnm, 210)
            .enqueue(object : Callback<SubscriptionPlansResponse> {
                override fun onResponse(
                    call: Call<SubscriptionPlansResponse>,
                    response: Response<SubscriptionPlansResponse>,
                ) {
                    val data = response.body()?.data
                    // An HTTP error, a null data payload or an empty plan list all fall back to
                    // bundled pricing, so API mode always starts with at least one plan.
                    if (response.isSuccessful && data != null && data.plans.isNotEmpty()) {
                        bindApiData(data)
                    } else {
                        Log.w("SubscriptionForm", "Empty plans from API; using bundled pricing")
                        loadCountryData()
                    }
                }

                override fun onFailure(call: Call<SubscriptionPlansResponse>, t: Throwable) {
                    Log.e("SubscriptionForm", "Plans API failed: ${t.message}; using bundled pricing")
                    loadCountryData()
                }
            })
    }

    private fun bindApiData(data: SubscriptionPlansData) {
        usingApiData = true
        apiPlans = data.plans
        apiCountry = data.country
        billingNote = data.billingNote
        // Uses the currency symbol when it is not blank, otherwise the currency code, otherwise an
        // empty string.
        currencySymbol = data.country?.currencySymbol?.takeIf { it.isNotBlank() }
            ?: data.country?.currencyCode.orEmpty()

        binding.textCountryName.text = data.country?.name ?: ""
        binding.textCurrency.text = data.country?.currencyCode ?: ""
        binding.textCurrencySymbol.text = currencySymbol

        // Shows the note only when it has visible text and hides the view otherwise, so a previous
        // note never lingers.
        if (!billingNote.isNullOrBlank()) {
            binding.textBillingNote.text = billingNote
            binding.textBillingNote.visibility = View.VISIBLE
        } else {
            binding.textBillingNote.visibility = View.GONE
        }

        bindCurrentSubscription(data.currentSubscription)
        bindPaymentAccounts(data.paymentIntro, data.paymentAccounts)

        // Each spinner label is the plan name, or the slug, or "Plan", followed by the monthly
        // text when there is any; for example slug "pro", no monthlyDisplay, monthlyPrice 5.0 and
        // symbol "$" give "pro - $ 5.00", and with no price at all the label is just the name.
        val names = apiPlans.map { plan ->
            val mon = plan.monthlyDisplay?.takeIf { it.isNotBlank() } ?: formatPrice(plan.monthlyPrice)
            "${plan.planName ?: plan.slug ?: "Plan"}${if (mon.isNotBlank()) " - $mon" else ""}"
        }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, names)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerPlan.adapter = adapter
        // Renders the first plan right away; the spinner's own selection callback for position 0
        // calls the same method again.
        if (apiPlans.isNotEmpty()) {
            updateApiPlanDisplay(0)
        }
    }

    private fun updateApiPlanDisplay(index: Int) {
        // An out-of-range index leaves both the display and selectedApiIndex unchanged.
        val plan = apiPlans.getOrNull(index) ?: return
        selectedApiIndex = index

        binding.textPlanName.text = "${plan.planName ?: "Plan"} Plan"
        binding.textPlanDescription.text = plan.description ?: ""

        binding.textPlanFeatures.text = if (plan.features.isNotEmpty()) {
            "Included Features:\n\n• ${plan.features.joinToString("\n• ")}"
        } else {
            ""
        }

        val monthlyAmt = plan.monthlyPrice
        val annualAmt = plan.resolvedAnnualPrice()
        // Zero or negative month counts fall back to paying 10 months and covering 12.
        val paidMonths = plan.annualMonthsCharged.takeIf { it > 0 } ?: 10
        val coveredMonths = plan.annualMonthsCovered.takeIf { it > 0 } ?: 12
        val monthlyLabel = plan.monthlyDisplay?.takeIf { it.isNotBlank() } ?: formatPrice(monthlyAmt)
        // The server's annual text is used only when an explicit positive annualPrice exists;
        // otherwise the resolved annual amount is formatted.
        val annualLabel = plan.annualDisplay?.takeIf { it.isNotBlank() && (plan.annualPrice ?: 0.0) > 0.0 }
            ?: formatPrice(annualAmt)
        val isAnnual = selectedBilling == "annual"
        val payableAmount = if (isAnnual) annualAmt else monthlyAmt
        val payableLabel = if (isAnnual) {
            annualLabel.ifBlank { formatPrice(payableAmount) }
        } else {
            monthlyLabel
        }

        binding.textBasePrice.text = monthlyLabel
        binding.textTotalAmount.text = payableLabel
        binding.labelTotalAmount.text = if (isAnnual) "Payable now (Annual):" else "Payable now (Monthly):"
        binding.textPricingHint.text = if (isAnnual) {
            "Annual: pay $paidMonths months, get $coveredMonths months — save ~${plan.annualSavingsPercent}%."
        } else {
            "Monthly: pay each month. Switch to Annual to pay $paidMonths months and get $coveredMonths."
        }

        binding.textPricingBreakdown.text = buildString {
            append("Subscription Plan: ${plan.planName ?: ""}").append('\n')
            append("Billing: ${if (isAnnual) "Annual ($paidMonths× monthly)" else "Monthly"}").append('\n')
            append("Monthly Price: $monthlyLabel").append('\n')
            // Savings appear only with both amounts and a positive monthly price; for example
            // monthly 10.0, 12 covered months and annual 100.0 give a 12-month value of 120.00 and
            // savings of 20.00, with each value rounded to cents by the multiply-round-divide
            // step.
            if (annualAmt != null && monthlyAmt != null && monthlyAmt > 0) {
                val twelveMonthValue = round(monthlyAmt * coveredMonths * 100) / 100
                val savings = round((twelveMonthValue - annualAmt) * 100) / 100
                append("Annual payable ($paidMonths months): $annualLabel").append('\n')
                append("12-month value: ${formatPrice(twelveMonthValue)}").append('\n')
                // A zero or negative difference omits the savings line entirely.
                if (savings > 0.0) {
                    append("You save ($coveredMonths - $paidMonths months): ${formatPrice(savings)}").append('\n')
                }
            } else if (annualLabel.isNotBlank()) {
                append("Annual Price: $annualLabel").append('\n')
            }
            append("Payable now: $payableLabel").append('\n')
        }
    }

    private fun bindPaymentAccounts(intro: String?, accounts: List<PaymentAccount>) {
        // A blank intro or an empty account list leaves the existing text and visibility of those
        // views as they were.
        if (!intro.isNullOrBlank()) {
            binding.textPaymentIntro.text = intro
        }
        if (accounts.isNotEmpty()) {
            binding.textPaymentAccounts.text = accounts.joinToString("\n") { acc ->
                "• ${acc.label}: ${acc.value}"
            }
            binding.textPaymentAccounts.visibility = View.VISIBLE
        }
    }

    private fun bindCurrentSubscription(current: CurrentSubscription?) {
        if (current == null) {
            binding.cardCurrentSubscription.visibility = View.GONE
            return
        }
        // Parent coverage is checked before an active own package; when neither applies, the card
        // is hidden.
        val line = when {
            current.coveredByParent -> {
                val owner = current.billingOwnerName ?: "your account owner"
                val pkg = current.packageName?.takeIf { it.isNotBlank() }?.let { " ($it)" } ?: ""
                "Subscription managed by $owner$pkg"
            }
            current.hasActive && !current.packageName.isNullOrBlank() -> {
                val kind = current.subscriptionType?.takeIf { it.isNotBlank() }
                if (kind != null) {
                    "Your current package: ${current.packageName} · Subscription type: $kind"
                } else {
                    "Your current package: ${current.packageName}"
                }
            }
            else -> null
        }
        if (line == null) {
            binding.cardCurrentSubscription.visibility = View.GONE
        } else {
            binding.textCurrentSubscription.text = line
            binding.cardCurrentSubscription.visibility = View.VISIBLE
        }
    }

    /**
     * A null amount formats as an empty string, which callers use to skip labels; for example
     * symbol "$" and 12.5 give "$ 12.50", while a blank symbol gives just "12.50".
     */
    private fun formatPrice(amount: Double?): String {
        if (amount == null) return ""
        val prefix = if (currencySymbol.isNotBlank()) "$currencySymbol " else ""
        return "$prefix${"%.2f".format(amount)}"
    }

    private fun loadCountryData() {
        // When there is no bundled pricing for the country, a toast is shown and the activity
        // closes.
        countryPricing = SubscriptionPricing.getCountryPricing(selectedCountryId)
        countryPricing?.let {
            binding.textCountryName.text = it.countryName
            binding.textCurrency.text = it.currency
            binding.textCurrencySymbol.text = it.currencySymbol
            loadSubscriptionPlans()
        } ?: run {
            Toast.makeText(this, "Country pricing not found", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun setupPlanSpinner() {
        binding.spinnerPlan.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                if (usingApiData) {
                    updateApiPlanDisplay(position)
                } else {
                    // This assumes the bundled plans are listed in id order starting at 1, so that
                    // position 0 maps to plan id 1.
                    selectedPlanId = position + 1
                    updatePlanDisplay()
                }
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    private fun loadSubscriptionPlans() {
        val plans = SubscriptionPricing.getSubscriptionPlansForCountry(selectedCountryId)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item,
            plans.map { "${it.planName} - ${countryPricing!!.currencySymbol}${it.basePrice}" })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerPlan.adapter = adapter
        
        // Load initial plan
        loadPlanDetails(plans[0])
        updatePlanDisplay()
    }
    
    private fun loadPlanDetails(plan: SubscriptionPlan) {
        binding.textPlanName.text = "${plan.planName} Plan"
        val packageName = PlanPackageMapper.getPackageNameForPlan(plan.id)
        binding.textPlanDescription.text = "${plan.description}\n(Package: ${packageName})"
        
        // Get detailed features from SubscriptionFeatureHelper
        val detailedFeatures = SubscriptionFeatureHelper.getDetailedFeaturesForPlan(plan.id)
        if (detailedFeatures.isNotEmpty()) {
            // Each feature is destructured into a name and description pair and rendered as an
            // indented bullet block.
            val featuresText = detailedFeatures.joinToString("\n\n") { (name, description) ->
                "• $name:\n  $description"
            }
            binding.textPlanFeatures.text = "Included Features:\n\n$featuresText"
        } else {
            // Fallback to plan features
            binding.textPlanFeatures.text = "• ${plan.features.joinToString("\n• ")}"
        }
    }

    private fun updatePlanDisplay() {
        val pricing = countryPricing ?: return
        val plans = SubscriptionPricing.getSubscriptionPlansForCountry(selectedCountryId)
        // When no bundled plan matches selectedPlanId, nothing on screen changes.
        val selectedPlan = plans.find { it.id == selectedPlanId } ?: return
        
        // Update plan details
        loadPlanDetails(selectedPlan)
        
        val basePrice = selectedPlan.basePrice
        // The annual price is ten monthly payments rounded to cents; for example a base of 9.99
        // gives 99.90, and the breakdown then shows 119.88 as the 12-month value and 19.98 as
        // savings, both computed unrounded and only formatted.
        val annualPrice = round(10 * basePrice * 100) / 100
        val isAnnual = selectedBilling == "annual"
        val payableNow = if (isAnnual) annualPrice else basePrice
        val currencySymbol = pricing.currencySymbol
        val packageName = PlanPackageMapper.getPackageNameForPlan(selectedPlanId)
        
        binding.textBasePrice.text = "$currencySymbol${"%.2f".format(basePrice)}"
        binding.textTotalAmount.text = "$currencySymbol${"%.2f".format(payableNow)}"
        binding.labelTotalAmount.text = if (isAnnual) "Payable now (Annual):" else "Payable now (Monthly):"
        // Unlike the API path, the month counts and the percentage here are fixed text and do not
        // depend on the plan.
        binding.textPricingHint.text = if (isAnnual) {
            "Annual: pay 10 months, get 12 months — save ~16.7%."
        } else {
            "Monthly: pay each month. Switch to Annual to pay 10 months and get 12."
        }
        
        val breakdown = buildString {
            append("Subscription Plan: ${selectedPlan.planName}").append('\n')
            append("Package: ${packageName}").append('\n')
            append("Billing: ${if (isAnnual) "Annual (10× monthly)" else "Monthly"}").append('\n')
            append("Monthly Price: $currencySymbol${"%.2f".format(basePrice)}").append('\n')
            append("Annual payable (10 months): $currencySymbol${"%.2f".format(annualPrice)}").append('\n')
            append("12-month value: $currencySymbol${"%.2f".format(12 * basePrice)}").append('\n')
            append("You save (2 months): $currencySymbol${"%.2f".format(2 * basePrice)}").append('\n')
            append("Payable now: $currencySymbol${"%.2f".format(payableNow)}").append('\n')
        }
        
        binding.textPricingBreakdown.text = breakdown
    }

    private fun setupButtons() {
        // Changing the billing period re-renders whichever mode is active, using the last selected
        // plan.
        binding.radioBilling.setOnCheckedChangeListener { _, checkedId ->
            selectedBilling = if (checkedId == R.id.radioAnnual) "annual" else "monthly"
            if (usingApiData) {
                updateApiPlanDisplay(selectedApiIndex)
            } else {
                updatePlanDisplay()
            }
        }

        binding.buttonSubscribeNow.setOnClickListener {
            submitSubscription()
        }

        binding.buttonCancel.setOnClickListener {
            finish()
        }

        binding.buttonViewComparison.setOnClickListener {
            val intent = Intent(this, SubscriptionPlanComparisonActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Submits the user's subscription payment for the selected plan loaded from the API.
     */
    private fun submitSubscription() {
        // Bundled pricing cannot be submitted, so the user is asked to get online until API plans
        // have loaded.
        if (!usingApiData || apiPlans.isEmpty()) {
            DialogManager.build(this)
                .setTitle("Connection Required")
                .setContent("Please connect to the internet so plans can load before subscribing.")
                .setPositiveTitle("OK")
                .show {}
            return
        }

        val plan = apiPlans.getOrNull(selectedApiIndex)
        // A missing plan or a non-positive id is rejected before any network call is made.
        val packageId = plan?.id ?: 0
        if (packageId <= 0) {
            Toast.makeText(this, "Please select a valid plan", Toast.LENGTH_SHORT).show()
            return
        }

        // The input is trimmed, so whitespace alone counts as empty and shows the field error.
        val transactionId = binding.editTransactionId.text?.toString()?.trim().orEmpty()
        if (transactionId.isEmpty()) {
            binding.editTransactionId.error = "Enter your payment transaction ID"
            binding.editTransactionId.requestFocus()
            return
        }

        val googleAccount = User.getInstance(applicationContext).get()
        val aempUsnm: String = googleAccount?.aempUsnm
            ?: User.getInstance(applicationContext).get()?.aempEmal
            ?: ""
        // Submission stops here if neither account field yields a non-blank identifier.
        if (aempUsnm.isBlank()) {
            Toast.makeText(this, "Unable to resolve your account. Please re-login.", Toast.LENGTH_SHORT).show()
            return
        }

        // The button stays disabled until one of the callbacks below re-enables it, so only one
        // request is in flight at a time.
        binding.buttonSubscribeNow.isEnabled = false
        binding.buttonSubscribeNow.text = "Submitting..."
        showSubmitProgress("Submitting your subscription...")

        ApiInterface.create(0).submitSubscriptionPayment(
            selectedCountryId,
            aempUsnm,
            packageId,
            selectedBilling,
            transactionId,
            210,
        ).enqueue(object : Callback<SubscriptionSubmitResponse> {
            override fun onResponse(
                call: Call<SubscriptionSubmitResponse>,
                response: Response<SubscriptionSubmitResponse>,
            ) {
                dismissSubmitProgress()
                binding.buttonSubscribeNow.isEnabled = true
                binding.buttonSubscribeNow.text = "Subscribe Now"

                val body = response.body()
                // Success needs an HTTP success, a body and the body's success flag; a server
                // message replaces the default text, and OK on the non-cancelable dialog closes
                // the activity.
                if (response.isSuccessful && body != null && body.success) {
                    val msg = body.message
                        ?: "Payment submitted. Our team will verify and activate your account shortly. See your ticket status from the Help & Support menu."
                    DialogManager.build(this@SubscriptionFormActivity)
                        .setTitle("Request Submitted")
                        .setContent(msg)
                        .setPositiveTitle("OK")
                        .setCancelable(false)
                        .show { finish() }
                } else {
                    // Any other outcome shows the server's message when one is present, and the
                    // form stays open for another attempt.
                    val msg = body?.message ?: "Could not submit your subscription. Please try again."
                    DialogManager.build(this@SubscriptionFormActivity)
                        .setTitle("Subscription Failed")
                        .setContent(msg)
                        .setPositiveTitle("OK")
                        .show { }
                }
            }

            override fun onFailure(call: Call<SubscriptionSubmitResponse>, t: Throwable) {
                dismissSubmitProgress()
                binding.buttonSubscribeNow.isEnabled = true
                binding.buttonSubscribeNow.text = "Subscribe Now"
                Log.e("SubscriptionForm", "Submit failed: ${t.message}")
                DialogManager.build(this@SubscriptionFormActivity)
                    .setTitle("Network Error")
                    .setContent("Could not reach the server. Please check your connection and try again.")
                    .setPositiveTitle("OK")
                    .show { }
            }
        })
    }

    private fun showSubmitProgress(message: String) {
        // Returning early when a dialog is already showing keeps dialogs from stacking.
        if (submitDialog?.isShowing == true) return
        val view = layoutInflater.inflate(R.layout.progress_dialog, null)
        view.findViewById<android.widget.TextView>(R.id.progressMessage)?.text = message
        submitDialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            .create()
        submitDialog?.show()
    }

    private fun dismissSubmitProgress() {
        submitDialog?.dismiss()
        // Clearing the reference lets the guard in showSubmitProgress build a new dialog next
        // time.
        submitDialog = null
    }

    override fun onDestroy() {
        // Dismissed before the activity is torn down so the dialog does not outlive its window.
        dismissSubmitProgress()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The toast is shown after the default back handling has run.
        super.onBackPressed()
        Toast.makeText(this, "Please complete your subscription to continue", Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Intent key read by setupCountryDetection for the starting country id.
         */
        const val EXTRA_COUNTRY_ID = "country_id"
        const val EXTRA_USER_EMAIL = "user_email"
    }
}
