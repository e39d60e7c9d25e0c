package com.bs.erp.subscription.model

/**
 * Model class representing a subscription plan feature
 */
data class SubscriptionPlanFeature(
    val category: String,
    val generalPackage: String,
    val premiumPackage: String,
    val premiumPlusPackage: String,
    val enterprisePackage: String
)
