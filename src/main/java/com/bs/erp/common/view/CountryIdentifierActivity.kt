/*
 * Shows every country from FullCountryIdentifierList in a simple list below three fixed header
 * rows, and opens a dialog with that country's fields when a country row is tapped. onCreate binds
 * the layout's list and header views, then builds the row strings and the adapter. The click
 * handler maps list positions back to the country list by subtracting the header count. The header
 * rows, the order of allCountries and that offset must therefore stay in step.
 */
package com.bs.erp.common.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bs.erp.R
import com.bs.erp.common.utils.CountryInfo
import com.bs.erp.common.utils.CountryListComparison
import com.bs.erp.common.utils.FullCountryIdentifierList

/**
 * Lists the supported countries and shows details for the selected one.
 */
class CountryIdentifierActivity : AppCompatActivity() {

    /**
     * Bound in initViews; setupCountryList needs this set first, and onCreate's call order ensures
     * that.
     */
    private lateinit var listView: ListView
    private lateinit var headerText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_identifier)

        initViews()
        setupCountryList()
    }

    private fun initViews() {
        listView = findViewById(R.id.listViewCountries)
        headerText = findViewById(R.id.textHeader)
        headerText.text = "Supported Countries\nCurrencies available for subscription"
    }

    /**
     * Builds one string per row: three header rows, then one row per country in the order
     * getAllCountries returns.
     */
    private fun setupCountryList() {
        val allCountries = FullCountryIdentifierList.getAllCountries()
        val displayList = mutableListOf<String>()

        displayList.add("=== Supported countries ===")
        displayList.add("Select a country to view currency details")
        displayList.add("")

        // Each country row spans two lines, with id and full name on the first and ISO code and
        // currency on the second.
        allCountries.forEach { country ->
            displayList.add("ID: ${country.id} | ${country.fullName}\nCode: ${country.isoCode} | Currency: ${country.currency}")
        }

        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, displayList)
        listView.adapter = adapter

        // Positions 0 to 2 are header rows and do nothing; position 3 is the first country.
        // Position p maps to allCountries[p - 3], so tapping row 5 opens the third country. Adding
        // or removing a header row means changing the 3 in both the check and the index.
        listView.setOnItemClickListener { _, _, position, _ ->
            if (position >= 3) {
                val country = allCountries[position - 3] // Adjust for headers and empty line
                showCountryDetails(country)
            }
        }
    }

    private fun showCountryDetails(country: CountryInfo) {
        // trimIndent strips the shared indentation and keeps the empty line as a gap under the
        // heading. The short name appears here, though the list rows show only the full name.
        val details = """
            Country Details:
            
            ID: ${country.id}
            Name: ${country.name}
            Full Name: ${country.fullName}
            ISO Code: ${country.isoCode}
            Currency: ${country.currency}
        """.trimIndent()

        // Uses the platform AlertDialog builder rather than the Material one; OK only dismisses
        // it.
        android.app.AlertDialog.Builder(this)
            .setTitle("Country Details")
            .setMessage(details)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showCurrencyDetails(currency: String) {
        val isSupported = CountryListComparison.isCurrencySupportedForApi(currency)
        val countryInfo = CountryListComparison.getCountryInfoByCurrency(currency.split(" - ")[0])

        val details = if (isSupported && countryInfo != null) {
            """
                Currency Details:
                
                Currency: $currency
                Status: ✅ Supported for API
                
                Country Details:
                ID: ${countryInfo.id}
                Name: ${countryInfo.name}
                Full Name: ${countryInfo.fullName}
                ISO Code: ${countryInfo.isoCode}
                
                API Usage:
                countryidentity = ${countryInfo.id}
                
                Logic Setup:
                if (countryidentity == ${countryInfo.id}) {
                    // Logic for ${countryInfo.fullName}
                    // Currency: ${countryInfo.currency}
                }
            """.trimIndent()
        } else {
            """
                Currency Details:
                
                Currency: $currency
                Status: ❌ Not supported for API
                
                This currency is available in SettingsFragment
                but not supported for version/subscription API
                
                Only these 11 countries are supported for API:
                - Bangladesh (BDT)
                - UAE (AED)
                - Oman (OMR)
                - Nepal (NPR)
                - Singapore (SGD)
                - Malaysia (MYR)
                - KSA (SAR)
                - Kuwait (KWD)
                - USA (USD)
                - India (INR)
                - Pakistan (PKR)
            """.trimIndent()
        }

        android.app.AlertDialog.Builder(this)
            .setTitle("Currency Details")
            .setMessage(details)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
