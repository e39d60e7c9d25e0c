package com.bs.erp.subscription.model

/**
 * Data class to hold subscription form data
 */
data class SubscriptionFormData(
    val userType: UserType,
    val selectedPlan: SubscriptionPlan,
    val countryPricing: CountrySubscriptionPricing,
    val totalAmount: Double,
    val currency: String,
    val currencySymbol: String
)
