package com.bs.erp.common.utils

import java.util.Currency
import java.util.Locale

/**
 * Every country the app can detect, with the IDs used by the API (the numbering of
 * NetworkCountryDetector, where BD is 62), unlike CountryIdentifierList's 11 API countries.
 */
object FullCountryIdentifierList {

    // In ID order 1 to 68. Keep in step with NetworkCountryDetector's code maps.
    private val isoCodes = listOf(
        "US", "EU", "GB", "JP", "AU", "CA", "CH", "CN", "SE", "NZ", "MX", "SG", "HK", "NO", "TR",
        "RU", "IN", "BR", "ZA", "KR", "TH", "PL", "IL", "DK", "CZ", "HU", "CL", "PH", "AE", "SA",
        "QA", "KW", "BH", "OM", "JO", "LB", "EG", "MA", "TN", "DZ", "NG", "GH", "KE", "UG", "TZ",
        "ET", "ZM", "BW", "SZ", "LS", "NA", "BN", "FJ", "PG", "SB", "VU", "WS", "TO", "NP", "PK",
        "LK", "BD", "MM", "LA", "KH", "VN", "ID", "MY"
    )

    /**
     * Get all countries with their details, sorted by ID
     * @return List of CountryInfo objects
     */
    fun getAllCountries(): List<CountryInfo> {
        return isoCodes.mapNotNull { code ->
            val id = NetworkCountryDetector.getCountryIdFromCode(code) ?: return@mapNotNull null
            val region = Locale("", code)
            // "EU" is no country of its own for java.util.Currency, so its currency is named here.
            val currency = if (code == "EU") Currency.getInstance("EUR") else Currency.getInstance(region)
            CountryInfo(
                id = id,
                name = NetworkCountryDetector.getCountryNameFromCode(code) ?: code.lowercase(),
                isoCode = code,
                fullName = region.getDisplayCountry(Locale.ENGLISH),
                currency = "${currency.getDisplayName(Locale.ENGLISH)} (${currency.currencyCode})"
            )
        }.sortedBy { it.id }
    }

    /**
     * Print all countries to console (for debugging)
     */
    fun printAllCountries() {
        println("=== FULL COUNTRY IDENTIFIER LIST ===")
        getAllCountries().forEach { country ->
            println("ID: ${country.id} | Name: ${country.name} | Full: ${country.fullName} | Code: ${country.isoCode} | Currency: ${country.currency}")
        }
        println("=== END FULL COUNTRY LIST ===")
    }
}
