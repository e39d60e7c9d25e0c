package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Agent demo limits. */
data class AgentDemoLimitsDto(
    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("max_shops")
    val maxShops: Int = 1,

    @SerializedName("max_products")
    val maxProducts: Int = 5,

    @SerializedName("max_brands")
    val maxBrands: Int = 5,

    @SerializedName("max_categories")
    val maxCategories: Int = 5,

    @SerializedName("max_companies")
    val maxCompanies: Int = 1,

    @SerializedName("max_invoice_lines")
    val maxInvoiceLines: Int = 1,

    @SerializedName("max_line_qty")
    val maxLineQty: Int = 1,

    @SerializedName("message")
    val message: String? = null,
)
