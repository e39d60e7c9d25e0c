package com.bs.erp.common.utils

/**
 * Country Identifier List
 * This file contains all supported countries with their IDs, names, and ISO codes
 */
object CountryIdentifierList {

    /**
     * Get all supported countries with their details
     * @return List of CountryInfo objects
     */
    fun getAllSupportedCountries(): List<CountryInfo> {
        // A new list is built on every call, so each lookup below allocates it again. The IDs are
        // 1 to 11 with no duplicates, so find never has to choose between matches.
        return listOf(
            CountryInfo(1, "bangladesh", "BD", "Bangladesh", "Bangladeshi Taka (BDT)"),
            CountryInfo(2, "uae", "AE", "United Arab Emirates", "UAE Dirham (AED)"),
            CountryInfo(3, "oman", "OM", "Oman", "Omani Rial (OMR)"),
            CountryInfo(4, "nepal", "NP", "Nepal", "Nepalese Rupee (NPR)"),
            CountryInfo(5, "singapore", "SG", "Singapore", "Singapore Dollar (SGD)"),
            CountryInfo(6, "malaysia", "MY", "Malaysia", "Malaysian Ringgit (MYR)"),
            CountryInfo(7, "ksa", "SA", "Saudi Arabia", "Saudi Riyal (SAR)"),
            CountryInfo(8, "kuwait", "KW", "Kuwait", "Kuwaiti Dinar (KWD)"),
            CountryInfo(9, "usa", "US", "United States", "US Dollar (USD)"),
            CountryInfo(10, "india", "IN", "India", "Indian Rupee (INR)"),
            CountryInfo(11, "pakistan", "PK", "Pakistan", "Pakistani Rupee (PKR)")
        )
    }

    /**
     * Get country by ID
     * @param id Country ID
     * @return CountryInfo object or null if not found
     */
    fun getCountryById(id: Int): CountryInfo? {
        // Any ID outside 1..11, including 0 or a negative value, returns null.
        return getAllSupportedCountries().find { it.id == id }
    }

    /**
     * Get country by name
     * @param name Country name (case insensitive)
     * @return CountryInfo object or null if not found
     */
    fun getCountryByName(name: String): CountryInfo? {
        // Matches the short key such as "ksa" or "usa", not fullName, so "Saudi Arabia" returns
        // null.
        return getAllSupportedCountries().find { 
            it.name.lowercase() == name.lowercase() 
        }
    }

    /**
     * Get country by ISO code
     * @param code ISO country code (case insensitive)
     * @return CountryInfo object or null if not found
     */
    fun getCountryByCode(code: String): CountryInfo? {
        // Both sides are uppercased, so "bd" and "BD" both find Bangladesh. An empty code matches
        // nothing.
        return getAllSupportedCountries().find { 
            it.isoCode.uppercase() == code.uppercase() 
        }
    }

    /**
     * Get all country IDs
     * @return List of country IDs
     */
    fun getAllCountryIds(): List<Int> {
        return getAllSupportedCountries().map { it.id }
    }

    /**
     * Check if country ID is supported
     * @param id Country ID to check
     * @return true if supported, false otherwise
     */
    fun isCountrySupported(id: Int): Boolean {
        // Returns true only for IDs 1 through 11.
        return getAllSupportedCountries().any { it.id == id }
    }

    /**
     * Get country name by ID
     * @param id Country ID
     * @return Country full name or null if not found
     */
    fun getCountryNameById(id: Int): String? {
        // Returns the display name, e.g. 7 gives "Saudi Arabia", not "ksa".
        return getCountryById(id)?.fullName
    }

    /**
     * Get currency by country ID
     * @param id Country ID
     * @return Currency name or null if not found
     */
    fun getCurrencyByCountryId(id: Int): String? {
        return getCountryById(id)?.currency
    }

    /**
     * Print all countries to console (for debugging)
     */
    fun printAllCountries() {
        // Uses println rather than Log, so these lines carry no TAG.
        val countries = getAllSupportedCountries()
        println("=== COUNTRY IDENTIFIER LIST ===")
        countries.forEach { country ->
            println("ID: ${country.id} | Name: ${country.name} | Full: ${country.fullName} | Code: ${country.isoCode} | Currency: ${country.currency}")
        }
        println("=== END COUNTRY LIST ===")
    }
}
