/*
 * Runs a settings screen where the user picks a currency and enters whole-number profit margin and
 * VAT values, which are kept in the "auth" SharedPreferences and also sent to a server.
 * onCreateView fills the currency dropdown and loads the saved values. When no currency is stored,
 * it starts a network-based detection coroutine that may replace the field and store the code
 * itself. The save button checks the input, writes it locally, then calls pushSettingsToWeb, whose
 * result is only logged. isCurrencyManuallyChanged is the one piece of shared state: the dropdown
 * listener sets it and the detection coroutine reads it, so a user's pick wins over a later
 * detection result.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.User
import com.bs.erp.common.utils.NetworkCountryDetector
import com.bs.erp.subscription.utils.SubscriptionPricing
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsFragment : Fragment() {

    /**
     * Only choosing a dropdown item sets this, not typing free text, and nothing resets it to
     * false while the fragment instance lives.
     */
    private var isCurrencyManuallyChanged = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        val currencyInput = view.findViewById<AutoCompleteTextView>(R.id.currency_input)
        val profitMarginInput = view.findViewById<TextInputEditText>(R.id.profit_margin_input)
        val vatInput = view.findViewById<TextInputEditText>(R.id.vat_input)
        val saveButton = view.findViewById<MaterialButton>(R.id.save_settings_button)

        // Setup currency dropdown - full currency names
        val currencyList = listOf(
            "USD - US Dollar",
            "EUR - Euro",
            "GBP - British Pound",
            "JPY - Japanese Yen",
            "AUD - Australian Dollar",
            "CAD - Canadian Dollar",
            "CHF - Swiss Franc",
            "CNY - Chinese Yuan",
            "SEK - Swedish Krona",
            "NZD - New Zealand Dollar",
            "MXN - Mexican Peso",
            "SGD - Singapore Dollar",
            "HKD - Hong Kong Dollar",
            "NOK - Norwegian Krone",
            "TRY - Turkish Lira",
            "RUB - Russian Ruble",
            "INR - Indian Rupee",
            "BRL - Brazilian Real",
            "ZAR - South African Rand",
            "KRW - South Korean Won",
            "THB - Thai Baht",
            "PLN - Polish Zloty",
            "ILS - Israeli Shekel",
            "DKK - Danish Krone",
            "CZK - Czech Koruna",
            "HUF - Hungarian Forint",
            "CLP - Chilean Peso",
            "PHP - Philippine Peso",
            "AED - UAE Dirham",
            "SAR - Saudi Riyal",
            "QAR - Qatari Riyal",
            "KWD - Kuwaiti Dinar",
            "BHD - Bahraini Dinar",
            "OMR - Omani Rial",
            "JOD - Jordanian Dinar",
            "LBP - Lebanese Pound",
            "EGP - Egyptian Pound",
            "MAD - Moroccan Dirham",
            "TND - Tunisian Dinar",
            "DZD - Algerian Dinar",
            "NGN - Nigerian Naira",
            "GHS - Ghanaian Cedi",
            "KES - Kenyan Shilling",
            "UGX - Ugandan Shilling",
            "TZS - Tanzanian Shilling",
            "ETB - Ethiopian Birr",
            "ZMW - Zambian Kwacha",
            "BWP - Botswanan Pula",
            "SZL - Swazi Lilangeni",
            "LSL - Lesotho Loti",
            "NAD - Namibian Dollar",
            "BND - Brunei Dollar",
            "FJD - Fijian Dollar",
            "PGK - Papua New Guinean Kina",
            "SBD - Solomon Islands Dollar",
            "VUV - Vanuatu Vatu",
            "WST - Samoan Tala",
            "TOP - Tongan Pa'anga",
            "NPR - Nepalese Rupee",
            "PKR - Pakistani Rupee",
            "LKR - Sri Lankan Rupee",
            "BDT - Bangladeshi Taka",
            "MMK - Myanmar Kyat",
            "LAK - Lao Kip",
            "KHR - Cambodian Riel",
            "VND - Vietnamese Dong",
            "IDR - Indonesian Rupiah",
            "MYR - Malaysian Ringgit"
        )

        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            currencyList
        )
        currencyInput.setAdapter(adapter)
        // With a threshold of 1, suggestions start filtering after the first typed character.
        currencyInput.threshold = 1
        
        // Show dropdown when clicked
        currencyInput.setOnClickListener {
            currencyInput.showDropDown()
        }
        
        // Track when currency is manually changed
        currencyInput.setOnItemClickListener { _, _, _, _ ->
            isCurrencyManuallyChanged = true
        }

        // Load saved settings
        val sharedPref = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
        // Null when nothing was ever saved; the next line also treats an empty string as absent.
        val savedCurrency = sharedPref.getString("currency", null)

        val hasSavedCurrency = !savedCurrency.isNullOrEmpty()

        // The false argument to setText sets the text without running the adapter filter, so
        // loading a value does not pop the dropdown open.
        if (hasSavedCurrency) {
            // Find full currency name for display
            val fullName = currencyList.find { it.startsWith(savedCurrency) }
            // The saved value is matched by prefix, so "USD" shows "USD - US Dollar"; a code
            // missing from the list, such as "XYZ", shows "XYZ - Currency", and saving then strips
            // it back to "XYZ".
            currencyInput.setText(fullName ?: "$savedCurrency - Currency", false)
        } else {
            // No currency saved - set a placeholder initially
            // Will be overridden by network detection if available
            currencyInput.setText("USD - US Dollar", false)
        }
        
        // Both values are read as Long because the save handler stores them with putLong; a
        // missing key shows 0.
        val savedProfitMargin = sharedPref.getLong("profitMargin", 0L)
        val savedVatPercentage = sharedPref.getLong("vatPercentage", 0L)
        
        // Display as whole numbers (without decimals)
        profitMarginInput.setText(savedProfitMargin.toString())
        vatInput.setText(savedVatPercentage.toString())
        
        // If no currency is saved, detect it from network and update when ready
        if (!hasSavedCurrency) {
            // Detection runs asynchronously, so the USD placeholder stays visible until it
            // finishes or fails.
            setupCurrencyAutoDetection(currencyInput, currencyList, sharedPref)
        }

        saveButton.setOnClickListener {
            val currencyText = currencyInput.text.toString().trim()
            val profitMarginText = profitMarginInput.text.toString().trim()
            val vatText = vatInput.text.toString().trim()

            // Each text is trimmed first, so input made only of spaces counts as missing.
            if (currencyText.isBlank() || profitMarginText.isBlank() || vatText.isBlank()) {
                Toast.makeText(requireContext(), "Currency, profit margin, and VAT are required", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Extract currency code from full name (e.g., "USD - US Dollar" -> "USD")
            val currencyCode = if (currencyText.contains(" - ")) {
                // Text in the "CODE - Name" form keeps only the code, e.g. "EUR - Euro" becomes
                // "EUR"; free-typed text is stored as typed, with no case change.
                currencyText.substringBefore(" - ")
            } else {
                currencyText
            }

            // toLong throws NumberFormatException for decimals such as "12.5", for letters, or for
            // values beyond the Long range; the catch below shows one toast and nothing is saved.
            try {
                // Validate and convert to Long (whole numbers only)
                val profitMarginValue = profitMarginText.toLong()
                val vatValue = vatText.toLong()

                // Only negative values are rejected; there is no upper bound, so a VAT of 150 is
                // accepted.
                if (profitMarginValue < 0) {
                    Toast.makeText(requireContext(), "Profit margin cannot be negative", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (vatValue < 0) {
                    Toast.makeText(requireContext(), "VAT cannot be negative", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // Save settings to SharedPreferences
                sharedPref.edit().apply {
                    // The bare code goes under the same key that the loader and the detection
                    // coroutine use.
                    putString("currency", currencyCode)
                    putLong("profitMargin", profitMarginValue)
                    putLong("vatPercentage", vatValue)
                    // apply writes to disk in the background, but later reads from this
                    // SharedPreferences object already see the new values.
                    apply()
                }

                Toast.makeText(requireContext(), "Settings saved", Toast.LENGTH_SHORT).show()
                // The web push runs only after the local save. The "Settings saved" toast appears
                // whatever the server later answers.
                pushSettingsToWeb(currencyCode, profitMarginValue, vatValue)
            } catch (e: NumberFormatException) {
                Toast.makeText(
                    requireContext(),
                    "Invalid input: Enter valid numbers for profit margin and VAT",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        return view
    }

    /**
     * Sends the settings without blocking the UI. It returns silently if the fragment is detached,
     * no user is stored, the username is blank or contId is not positive; the outcome is only
     * logged.
     */
    private fun pushSettingsToWeb(currency: String, profitMargin: Long, vat: Long) {
        val ctx = context ?: return
        val user = User(ctx).get() ?: return
        val aempUsnm = user.aempUsnm
        val contId = user.contId
        if (aempUsnm.isBlank() || contId <= 0) return

        // execute() is a blocking call, so the request runs on the IO dispatcher; the coroutine
        // belongs to the fragment's lifecycleScope and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = ApiInterface.create(0)
                    .saveCompanySettings(contId, aempUsnm, currency, vat, profitMargin)
                    .execute()

                // Success needs both an HTTP success status and a body whose success flag is true;
                // a 200 reply with success false is logged as a failure with code 200.
                val success = if (response.isSuccessful) {
                    response.body()?.success == true
                } else false

                withContext(Dispatchers.Main) {
                    if (success) {
                        Log.d("SettingsFragment", "Settings synced to web")
                    } else {
                        Log.w("SettingsFragment", "Settings web sync failed: ${response.code()}")
                    }
                }
            } catch (e: Exception) {
                // Network and parsing exceptions end here and are only logged, so the user gets no
                // feedback about sync failures.
                Log.e("SettingsFragment", "Settings web sync error: ${e.message}")
            }
        }
    }

    /**
     * Detect currency from network country and update the currency field when available
     */
    private fun setupCurrencyAutoDetection(
        currencyInput: AutoCompleteTextView,
        currencyList: List<String>,
        sharedPref: SharedPreferences
    ) {
        // lifecycleScope.launch without a dispatcher starts on the main thread.
        lifecycleScope.launch {
            try {
                // requireContext throws if the fragment has detached before this runs; the catch
                // below logs that like any other detection error.
                val countryId = NetworkCountryDetector.getCountryIdFromNetwork(requireContext())
                if (countryId != null) {
                    // When there is no country id, no pricing entry or no matching list entry, the
                    // placeholder stays and nothing is stored.
                    val pricing = SubscriptionPricing.getCountryPricing(countryId)
                    if (pricing != null) {
                        // Find matching currency in list by checking if currency code matches
                        val matchingCurrency = currencyList.find { it.startsWith(pricing.currency) }
                        
                        if (matchingCurrency != null) {
                            withContext(Dispatchers.Main) {
                                // The flag is checked only after detection completes, so a
                                // dropdown pick made during detection is kept; text typed by hand
                                // does not set the flag and can still be overwritten.
                                if (!isCurrencyManuallyChanged) {
                                    currencyInput.setText(matchingCurrency, false)
                                    // Save detected currency
                                    sharedPref.edit().putString("currency", pricing.currency).apply()
                                    Log.d("SettingsFragment", "Auto-detected currency: ${pricing.currency} for country ID: $countryId")
                                } else {
                                    Log.d("SettingsFragment", "Currency was manually changed, skipping auto-detection")
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("SettingsFragment", "Error detecting currency from network: ${e.message}")
            }
        }
    }
}
