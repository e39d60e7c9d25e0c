package com.bs.erp.common.utils

/**
 * Compares currencies (as offered in SettingsFragment, e.g. "BDT - Taka") with the 11 countries
 * the version/subscription API supports (CountryIdentifierList).
 */
object CountryListComparison {

    /**
     * Finds the API-supported country whose currency has this code, e.g. "BDT".
     * @return CountryInfo with the API's country ID (FullCountryIdentifierList), or null
     */
    fun getCountryInfoByCurrency(currencyCode: String): CountryInfo? {
        val code = currencyCode.trim().uppercase()
        val supportedIsoCodes = CountryIdentifierList.getAllSupportedCountries().map { it.isoCode }.toSet()
        return FullCountryIdentifierList.getAllCountries().find {
            it.isoCode in supportedIsoCodes && it.currency.endsWith("($code)")
        }
    }

    /**
     * Accepts a code ("BDT") or a SettingsFragment entry ("BDT - Taka").
     */
    fun isCurrencySupportedForApi(currency: String): Boolean {
        return getCountryInfoByCurrency(currency.substringBefore(" - ")) != null
    }
}
