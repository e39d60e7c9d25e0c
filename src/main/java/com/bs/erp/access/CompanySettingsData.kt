/*
 * Holds a company's currency, VAT and profit-margin settings as Gson decodes them; keys missing
 * from the JSON keep these defaults.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class CompanySettingsData(
    @SerializedName("company_id") val companyId: Long = 0L,
    @SerializedName("currency") val currency: String = "USD",
    @SerializedName("vat_percent") val vatPercent: Int = 0,
    @SerializedName("profit_margin") val profitMargin: Int = 0
)
