package com.bs.erp.subscription.model

/**
 * Model class representing a subscription plan
 */
data class SubscriptionPlan(
    val id: Int,
    val planName: String,
    val description: String,
    val basePrice: Double,
    val currency: String,
    val features: List<String>
)
