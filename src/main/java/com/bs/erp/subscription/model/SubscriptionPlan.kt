package com.bs.erp.subscription.model

/**
 * Model class representing a subscription plan
 */
data class SubscriptionPlan(
    val id: Int,
    val name: String,
    val description: String,
    val monthlyPrice: Double,
    val currency: String,
    val features: List<String>
)
