/*
 * Holds a country's id and currency details read from JSON by snake_case keys. countryId defaults
 * to 0 and each text field defaults to null when its key is absent.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionCountryInfo(
    @SerializedName("country_id")     val countryId: Int = 0,
    @SerializedName("name")           val name: String? = null,
    @SerializedName("currency_code")  val currencyCode: String? = null,
    @SerializedName("currency_symbol")val currencySymbol: String? = null,
    @SerializedName("currency_name")  val currencyName: String? = null,
)
