/*
 * Logs each stage of device country detection to Logcat and compares the results with fixed
 * expected values. debugBangladeshDetection reads the SIM and network ISO codes through
 * TelephonyManager, then asks NetworkCountryDetector for a code and maps that code to an ID and a
 * name. testCountryCodeMappings runs a fixed table of codes through the same ID mapping.
 * showCurrentDetectionResults takes the ID and name pair from network detection and looks the ID
 * up in FullCountryIdentifierList for full details. The methods share no state beyond the log tag
 * and can be called in any order, and every result goes only to the log.
 */
package com.bs.erp.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log

object CountryDetectionDebugger {
    
    /**
     * Tag on every log line here, so filtering Logcat by it shows the whole debug output.
     */
    private const val TAG = "CountryDetectionDebugger"
    
    /**
     * Debug function to check Bangladesh country detection accuracy
     * Call this function to test if Bangladesh SIM cards are detected correctly
     */
    suspend fun debugBangladeshDetection(context: Context) {
        Log.d(TAG, "=== BANGLADESH COUNTRY DETECTION DEBUG ===")
        
        // Get SIM country
        val simCountry = getSimCountry(context)
        // The SIM and network codes are only logged for comparison; the check below uses
        // NetworkCountryDetector's own code.
        Log.d(TAG, "SIM Country: $simCountry")
        
        // Get Network country
        val networkCountry = getNetworkCountry(context)
        Log.d(TAG, "Network Country: $networkCountry")
        
        // Get country code using NetworkCountryDetector
        val countryCode = NetworkCountryDetector.getCountryCode(context)
        Log.d(TAG, "Detected Country Code: $countryCode")
        
        // Get country ID
        val countryId = NetworkCountryDetector.getCountryIdFromCode(countryCode)
        Log.d(TAG, "Mapped Country ID: $countryId")
        
        // Get country name
        val countryName = NetworkCountryDetector.getCountryNameFromCode(countryCode)
        Log.d(TAG, "Country Name: $countryName")
        
        // Verify Bangladesh detection
        val expectedCode = "BD"
        val expectedId = 62
        val expectedName = "bangladesh"
        
        // Only the code and the ID are compared; the expected name is just logged. For example,
        // code "BD" mapped to ID 1 gives false.
        val isCorrect = countryCode == expectedCode && countryId == expectedId
        Log.d(TAG, "Expected Country Code: $expectedCode")
        Log.d(TAG, "Expected Country ID: $expectedId")
        Log.d(TAG, "Expected Country Name: $expectedName")
        Log.d(TAG, "Detection Correct: $isCorrect")
        
        if (!isCorrect) {
            Log.e(TAG, "ERROR: Country detection is incorrect!")
            Log.e(TAG, "Expected BD (62) but got $countryCode ($countryId)")
        }
        
        Log.d(TAG, "=== END BANGLADESH DEBUG ===")
    }
    
    /**
     * Get SIM country
     */
    private fun getSimCountry(context: Context): String? {
        // Any exception from the service lookup, the cast or the read is logged and turned into
        // null, so the debug run keeps going.
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            
            // On API 33 and above, READ_PHONE_STATE is checked first and null is returned with a
            // warning when it is denied. On older versions the ISO is read directly. Uppercasing
            // turns "bd" into "BD", the same form as the expected code.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager.simCountryIso?.uppercase()
                } else {
                    Log.w(TAG, "READ_PHONE_STATE permission not granted for SIM")
                    null
                }
            } else {
                telephonyManager.simCountryIso?.uppercase()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting SIM country", e)
            null
        }
    }
    
    /**
     * Get Network country
     */
    private fun getNetworkCountry(context: Context): String? {
        // Same flow as getSimCountry, but it reads networkCountryIso, with its own warning and
        // error messages.
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager.networkCountryIso?.uppercase()
                } else {
                    Log.w(TAG, "READ_PHONE_STATE permission not granted for Network")
                    null
                }
            } else {
                telephonyManager.networkCountryIso?.uppercase()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting network country", e)
            null
        }
    }
    
    /**
     * Test function to verify all supported country codes
     */
    fun testCountryCodeMappings() {
        Log.d(TAG, "=== TESTING COUNTRY CODE MAPPINGS ===")
        
        // Each pair holds an ISO code and the ID that NetworkCountryDetector.getCountryIdFromCode
        // should return for it. To cover a new code, add a pair here.
        val testCases = listOf(
            "BD" to 62, // Bangladesh
            "AE" to 29, // UAE
            "US" to 1,  // US
            "IN" to 17, // India
            "PK" to 60, // Pakistan
            "SG" to 12, // Singapore
            "MY" to 68, // Malaysia
            "SA" to 30, // Saudi Arabia
            "KW" to 32, // Kuwait
            "OM" to 34, // Oman
            "NP" to 59  // Nepal
        )
        
        // Each pair is checked on its own. A mismatch logs an error but the loop continues, so one
        // run reports every wrong mapping.
        testCases.forEach { (countryCode, expectedId) ->
            val actualId = NetworkCountryDetector.getCountryIdFromCode(countryCode)
            val isCorrect = actualId == expectedId
            Log.d(TAG, "$countryCode -> Expected: $expectedId, Actual: $actualId, Correct: $isCorrect")
            
            if (!isCorrect) {
                Log.e(TAG, "ERROR: $countryCode mapping is incorrect!")
            }
        }
        
        Log.d(TAG, "=== END COUNTRY CODE MAPPING TEST ===")
    }
    
    /**
     * Show detailed detection results
     */
    suspend fun showCurrentDetectionResults(context: Context) {
        Log.d(TAG, "=== CURRENT DETECTION RESULTS ===")
        
        // The first value of the pair is the country ID and the second is the country name.
        val detectionResult = NetworkCountryDetector.getCountryInfoFromNetwork(context)
        val countryId = detectionResult.first
        val countryName = detectionResult.second
        
        Log.d(TAG, "Detected Country ID: $countryId")
        Log.d(TAG, "Detected Country Name: $countryName")
        
        // Get full country details from list
        val allCountries = FullCountryIdentifierList.getAllCountries()
        // The first entry with a matching ID is used. If no entry has that ID, the error branch
        // below runs instead of the details.
        val detectedCountry = allCountries.find { it.id == countryId }
        
        if (detectedCountry != null) {
            Log.d(TAG, "Detected Country Details:")
            Log.d(TAG, "  ID: ${detectedCountry.id}")
            Log.d(TAG, "  Name: ${detectedCountry.name}")
            Log.d(TAG, "  ISO Code: ${detectedCountry.isoCode}")
            Log.d(TAG, "  Full Name: ${detectedCountry.fullName}")
            Log.d(TAG, "  Currency: ${detectedCountry.currency}")
        } else {
            Log.e(TAG, "ERROR: Country ID $countryId not found in country list!")
        }
        
        Log.d(TAG, "=== END CURRENT DETECTION RESULTS ===")
    }
}
