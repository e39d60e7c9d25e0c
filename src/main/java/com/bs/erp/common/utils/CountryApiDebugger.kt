/*
 * Writes country-detection results and the supported-country list to Logcat for debugging. Each
 * public function starts a new coroutine on the IO dispatcher and returns at once, so its log
 * lines arrive later and no result reaches the caller. The log tag is the only shared state. Every
 * failure inside a coroutine is caught and logged at error level instead of propagating.
 */
package com.bs.erp.common.utils

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CountryApiDebugger {
    
    private const val TAG = "CountryApiDebugger"
    
    /**
     * Test and log country identification for API calls
     */
    fun testCountryIdentificationFromApi(context: Context) {
        // A fresh scope is created on each call and never kept, so nothing can cancel this
        // coroutine once it starts.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "=== COUNTRY API IDENTIFICATION TEST ===")
                
                // Get country info from network
                val (countryIdentity, countryName) = NetworkCountryDetector.getCountryInfoFromNetwork(context)
                
                // Get country details from our country list
                val countryDetails = countryIdentity?.let { 
                    // The list lookup runs only when the detector produced an id; a null id leaves
                    // countryDetails null.
                    CountryIdentifierList.getCountryById(it) 
                }
                
                // Log for API testing
                Log.d(TAG, "API will receive:")
                // These are the raw detector values, logged before any match against the country
                // list.
                Log.d(TAG, "countryidentity = $countryIdentity")
                Log.d(TAG, "countryName = $countryName")
                
                // countryDetails is null either when detection gave no id or when the id is absent
                // from the list.
                if (countryDetails != null) {
                    Log.d(TAG, "Country Details:")
                    Log.d(TAG, "ID: ${countryDetails.id}")
                    Log.d(TAG, "Name: ${countryDetails.name}")
                    Log.d(TAG, "Full Name: ${countryDetails.fullName}")
                    Log.d(TAG, "ISO Code: ${countryDetails.isoCode}")
                    Log.d(TAG, "Currency: ${countryDetails.currency}")
                    
                    Log.d(TAG, "=== LOGIC SETUP FOR THIS COUNTRY ===")
                    Log.d(TAG, "Use countryidentity = ${countryDetails.id} to identify this country")
                    Log.d(TAG, "Set up logic for: ${countryDetails.fullName}")
                    Log.d(TAG, "Currency: ${countryDetails.currency}")
                } else {
                    Log.d(TAG, "❌ Country not found in supported list")
                    // The raw values are repeated here so the unmatched id and name sit next to
                    // the not-found line.
                    Log.d(TAG, "countryidentity = $countryIdentity")
                    Log.d(TAG, "countryName = $countryName")
                }
                
                Log.d(TAG, "=== END COUNTRY API TEST ===")
                
            } catch (e: Exception) {
                // Catches exceptions from detection or lookup, so a failure ends only this
                // coroutine.
                Log.e(TAG, "Error testing country identification", e)
            }
        }
    }
    
    /**
     * Show all supported countries for reference
     */
    fun showAllSupportedCountries() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "=== ALL SUPPORTED COUNTRIES ===")
                // Writes one log line per country, in the order the list returns them.
                CountryIdentifierList.getAllSupportedCountries().forEach { country ->
                    Log.d(TAG, "ID: ${country.id} | Name: ${country.name} | Full: ${country.fullName} | Code: ${country.isoCode} | Currency: ${country.currency}")
                }
                Log.d(TAG, "=== END SUPPORTED COUNTRIES ===")
            } catch (e: Exception) {
                Log.e(TAG, "Error showing supported countries", e)
            }
        }
    }
    
    /**
     * Test specific country identification
     */
    fun testSpecificCountry(countryId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "=== TESTING COUNTRY ID: $countryId ===")
                
                // No detection happens here: the given id goes straight to the list lookup, and
                // null means it is not in the list.
                val countryDetails = CountryIdentifierList.getCountryById(countryId)
                if (countryDetails != null) {
                    Log.d(TAG, "Country Found:")
                    Log.d(TAG, "ID: ${countryDetails.id}")
                    Log.d(TAG, "Name: ${countryDetails.name}")
                    Log.d(TAG, "Full Name: ${countryDetails.fullName}")
                    Log.d(TAG, "ISO Code: ${countryDetails.isoCode}")
                    Log.d(TAG, "Currency: ${countryDetails.currency}")
                    
                    Log.d(TAG, "=== API PARAMETERS ===")
                    Log.d(TAG, "countryidentity = ${countryDetails.id}")
                    Log.d(TAG, "Use this ID to identify ${countryDetails.fullName} in your API logic")
                } else {
                    Log.d(TAG, "❌ Country with ID $countryId not found")
                }
                
                Log.d(TAG, "=== END TEST ===")
                
            } catch (e: Exception) {
                Log.e(TAG, "Error testing specific country", e)
            }
        }
    }
    
    /**
     * Show country-specific logic setup guide
     */
    fun showCountryLogicSetupGuide() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "=== COUNTRY LOGIC SETUP GUIDE ===")
                Log.d(TAG, "Use countryidentity parameter to identify countries:")
                // An empty message serves as a blank separator between blocks in the log output.
                Log.d(TAG, "")
                
                // Prints an if-block per country as text for copying into code; nothing here
                // branches on the id.
                CountryIdentifierList.getAllSupportedCountries().forEach { country ->
                    Log.d(TAG, "if (countryidentity == ${country.id}) {")
                    Log.d(TAG, "    // Logic for ${country.fullName}")
                    Log.d(TAG, "    // Currency: ${country.currency}")
                    Log.d(TAG, "    // ISO Code: ${country.isoCode}")
                    Log.d(TAG, "}")
                    Log.d(TAG, "")
                }
                
                Log.d(TAG, "=== END SETUP GUIDE ===")
                
            } catch (e: Exception) {
                // Same pattern as the other functions: the error is logged, and the caller never
                // learns of it.
                Log.e(TAG, "Error showing setup guide", e)
            }
        }
    }
}
