package com.bs.erp.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object NetworkCountryDetector {

    private const val TAG = "NetworkCountryDetector"

    // Detect country from SIM card
    private fun getCountryFromSim(context: Context): String? {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Check for READ_PHONE_STATE permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permission = context.checkSelfPermission(
                    android.Manifest.permission.READ_PHONE_STATE
                )
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Log.w(TAG, "READ_PHONE_STATE permission not granted")
                    return null
                }
                // Uppercased so the result matches the uppercase keys in the lookup maps.
                telephonyManager.simCountryIso?.uppercase()
            } else {
                @Suppress("DEPRECATION")
                telephonyManager.simCountryIso?.uppercase()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting country from SIM", e)
            null
        }
    }

    // Detect country from network operator
    private fun getCountryFromNetwork(context: Context): String? {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Same permission gate as getCountryFromSim, but reads the registered network's
            // country, which can differ from the SIM's when roaming.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permission = context.checkSelfPermission(
                    android.Manifest.permission.READ_PHONE_STATE
                )
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Log.w(TAG, "READ_PHONE_STATE permission not granted")
                    return null
                }
                telephonyManager.networkCountryIso?.uppercase()
            } else {
                @Suppress("DEPRECATION")
                telephonyManager.networkCountryIso?.uppercase()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting country from network", e)
            null
        }
    }

    // Get country from IP address using a geolocation API
    private suspend fun getCountryFromIP(): String? = suspendCancellableCoroutine { continuation ->
        var connection: HttpURLConnection? = null
        try {
            // Using ip-api.com (no API key required)
            val url = URL("http://ip-api.com/json")
            // Any I/O error or timeout here lands in the catch below, so the caller always gets a
            // country code or null, never an exception.
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.setRequestProperty("User-Agent", "Android App")

            // This blocks the current thread until the response arrives. Connecting and each read
            // are capped at 5000 ms, and getCountryCode runs this on Dispatchers.IO.
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                Log.d(TAG, "IP API Response: $response")

                // Parse response for country code
                val countryCodeRegex = """"countryCode"\s*:\s*"([^"]+)"""".toRegex()
                // Takes the first "countryCode" value in the raw body; a 200 response without that
                // field falls through to the warning below and yields null.
                val matchResult = countryCodeRegex.find(response)

                if (matchResult != null) {
                    val countryCode = matchResult.groupValues[1].uppercase()
                    Log.d(TAG, "Detected country from IP: $countryCode")
                    continuation.resume(countryCode)
                    // Returning here keeps the continuation from being resumed a second time by
                    // the failure path below.
                    return@suspendCancellableCoroutine
                }
            }

            Log.w(TAG, "IP geolocation failed with response code: $responseCode")
            continuation.resume(null)

        } catch (e: Exception) {
            Log.e(TAG, "Error getting country from IP", e)
            continuation.resume(null)
        } finally {
            connection?.disconnect()
            continuation.invokeOnCancellation {
                Log.d(TAG, "Country detection cancelled")
            }
        }
    }

    // Main function to get country code with multiple fallback strategies
    suspend fun getCountryCode(context: Context): String? = withContext(Dispatchers.IO) {
        // Order matters: SIM, then network operator, then the IP lookup, which needs connectivity.
        // Any non-null result ends the chain, even an empty one; blank codes later map to null in
        // both lookups.
        try {
            // Strategy 1: Try SIM card first
            val simCountry = getCountryFromSim(context)
            if (simCountry != null) {
                return@withContext simCountry
            }

            // Strategy 2: Try network operator
            val networkCountry = getCountryFromNetwork(context)
            if (networkCountry != null) {
                return@withContext networkCountry
            }

            // Strategy 3: Try IP geolocation (requires internet)
            val ipCountry = getCountryFromIP()
            if (ipCountry != null) {
                return@withContext ipCountry
            }

        } catch (e: Exception) {
            // The SIM, network and IP steps catch their own errors, so this covers anything else
            // and still yields null.
            Log.e(TAG, "Error getting country code", e)
        }

        return@withContext null
    }

    /**
     * Maps ISO country code to country name string
     */
    fun getCountryNameFromCode(countryCode: String?): String? {
        if (countryCode.isNullOrBlank()) {
            return null
        }

        // Map country codes to the country strings used in the app
        val countryMap = mapOf(
            "BD" to "bangladesh",
            "AE" to "uae",
            "OM" to "oman",
            "NP" to "nepal",
            "SG" to "singapore",
            "MY" to "malaysia",
            "SA" to "ksa",
            "KW" to "kuwait",
            "US" to "usa",
            "IN" to "india",
            "PK" to "pakistan",
            "EU" to "eu",
            "GB" to "gb",
            "JP" to "jp",
            "AU" to "au",
            "CA" to "ca",
            "CH" to "ch",
            "CN" to "cn",
            "SE" to "se",
            "NZ" to "nz",
            "MX" to "mx",
            "HK" to "hk",
            "NO" to "no",
            "TR" to "tr",
            "RU" to "ru",
            "BR" to "br",
            "ZA" to "za",
            "KR" to "kr",
            "TH" to "th",
            "PL" to "pl",
            "IL" to "il",
            "DK" to "dk",
            "CZ" to "cz",
            "HU" to "hu",
            "CL" to "cl",
            "PH" to "ph",
            "QA" to "qa",
            "BH" to "bh",
            "JO" to "jo",
            "LB" to "lb",
            "EG" to "eg",
            "MA" to "ma",
            "TN" to "tn",
            "DZ" to "dz",
            "NG" to "ng",
            "GH" to "gh",
            "KE" to "ke",
            "UG" to "ug",
            "TZ" to "tz",
            "ET" to "et",
            "ZM" to "zm",
            "BW" to "bw",
            "SZ" to "sz",
            "LS" to "ls",
            "NA" to "na",
            "BN" to "bn",
            "FJ" to "fj",
            "PG" to "pg",
            "SB" to "sb",
            "VU" to "vu",
            "WS" to "ws",
            "TO" to "to",
            "LK" to "lk",
            "MM" to "mm",
            "LA" to "la",
            "KH" to "kh",
            "VN" to "vn",
            "ID" to "id"
        )
        
        // Input is uppercased, so "ae" and "AE" both give "uae". Codes not listed give null. Keep
        // these keys in step with countryIdMap so a name and an ID both resolve.
        return countryMap[countryCode.uppercase()]
    }

    /**
     * Maps ISO country code to country ID for API calls
     */
    fun getCountryIdFromCode(countryCode: String?): Int? {
        if (countryCode.isNullOrBlank()) {
            return null
        }

        // Map country codes to country IDs used in the API
        val countryIdMap = mapOf(
            "BD" to 62,   // Bangladesh
            "AE" to 29,   // UAE
            "OM" to 34,   // Oman
            "NP" to 59,   // Nepal
            "SG" to 12,   // Singapore
            "MY" to 68,   // Malaysia
            "SA" to 30,   // KSA (Saudi Arabia)
            "KW" to 32,   // Kuwait
            "US" to 1,    // USA
            "IN" to 17,   // India
            "PK" to 60,   // Pakistan
            "EU" to 2,    // European Union
            "GB" to 3,    // United Kingdom
            "JP" to 4,    // Japan
            "AU" to 5,    // Australia
            "CA" to 6,    // Canada
            "CH" to 7,    // Switzerland
            "CN" to 8,    // China
            "SE" to 9,    // Sweden
            "NZ" to 10,   // New Zealand
            "MX" to 11,   // Mexico
            "HK" to 13,   // Hong Kong
            "NO" to 14,   // Norway
            "TR" to 15,   // Turkey
            "RU" to 16,   // Russia
            "BR" to 18,   // Brazil
            "ZA" to 19,   // South Africa
            "KR" to 20,   // South Korea
            "TH" to 21,   // Thailand
            "PL" to 22,   // Poland
            "IL" to 23,   // Israel
            "DK" to 24,   // Denmark
            "CZ" to 25,   // Czech Republic
            "HU" to 26,   // Hungary
            "CL" to 27,   // Chile
            "PH" to 28,   // Philippines
            "QA" to 31,   // Qatar
            "BH" to 33,   // Bahrain
            "JO" to 35,   // Jordan
            "LB" to 36,   // Lebanon
            "EG" to 37,   // Egypt
            "MA" to 38,   // Morocco
            "TN" to 39,   // Tunisia
            "DZ" to 40,   // Algeria
            "NG" to 41,   // Nigeria
            "GH" to 42,   // Ghana
            "KE" to 43,   // Kenya
            "UG" to 44,   // Uganda
            "TZ" to 45,   // Tanzania
            "ET" to 46,   // Ethiopia
            "ZM" to 47,   // Zambia
            "BW" to 48,   // Botswana
            "SZ" to 49,   // Eswatini
            "LS" to 50,   // Lesotho
            "NA" to 51,   // Namibia
            "BN" to 52,   // Brunei
            "FJ" to 53,   // Fiji
            "PG" to 54,   // Papua New Guinea
            "SB" to 55,   // Solomon Islands
            "VU" to 56,   // Vanuatu
            "WS" to 57,   // Samoa
            "TO" to 58,   // Tonga
            "LK" to 61,   // Sri Lanka
            "MM" to 63,   // Myanmar
            "LA" to 64,   // Laos
            "KH" to 65,   // Cambodia
            "VN" to 66,   // Vietnam
            "ID" to 67    // Indonesia
        )
        
        // For example, "sa" gives 30. Codes not in the map give null, and resolveCountryId then
        // uses its fallback.
        return countryIdMap[countryCode.uppercase()]
    }

    /**
     * Resolves country ID from network location, falling back to [fallback]
     * (by default [DEFAULT_COUNTRY_ID]) when the country cannot be determined.
     */
    suspend fun resolveCountryId(context: Context, fallback: Int = DEFAULT_COUNTRY_ID): Int {
        // For example, with no SIM, no network operator and no internet, this returns 62 unless
        // the caller passes another fallback.
        return getCountryIdFromNetwork(context) ?: fallback
    }

    /**
     * This is the same ID that countryIdMap gives for "BD".
     */
    const val DEFAULT_COUNTRY_ID = 62

    /**
     * Get country ID from network location
     */
    suspend fun getCountryIdFromNetwork(context: Context): Int? {
        val countryCode = getCountryCode(context)
        return getCountryIdFromCode(countryCode)
    }

    /**
     * Get country name from network location
     */
    suspend fun getCountryNameFromNetwork(context: Context): String? {
        val countryCode = getCountryCode(context)
        return getCountryNameFromCode(countryCode)
    }

    /**
     * Get both country ID and name from network location
     */
    suspend fun getCountryInfoFromNetwork(context: Context): Pair<Int?, String?> {
        // One detection feeds both lookups, so the ID and the name come from the same code. Either
        // one can still be null on its own.
        val countryCode = getCountryCode(context)
        val countryName = getCountryNameFromCode(countryCode)
        val countryId = getCountryIdFromCode(countryCode)
        return Pair(countryId, countryName)
    }

    /**
     * Check if network is available
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // A null activeNetwork gives null capabilities, so this returns false.
        // NET_CAPABILITY_INTERNET alone does not mean the network has been validated.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
