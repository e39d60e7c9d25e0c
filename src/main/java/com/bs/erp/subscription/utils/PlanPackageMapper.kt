package com.bs.erp.subscription.utils

object PlanPackageMapper {

    /**
     * Map selected plan ID to package name
     */
    fun getPackageNameForPlan(planId: Int): String {
        // Any ID outside 1 to 4, including 0 or a negative, falls back to General instead of
        // failing.
        return when (planId) {
            1 -> "General Package"       // Basic plan (ID: 1)
            2 -> "Premium Package"       // Standard plan (ID: 2)
            3 -> "Premium Plus Package"  // Premium plan (ID: 3)
            4 -> "Enterprise Package"    // Enterprise plan (ID: 4)
            else -> "General Package"    // Default to General
        }
    }

    /**
     * Map plan ID to package type enum
     */
    fun getPackageTypeForPlan(planId: Int): PackageType {
        // Must stay in step with getPackageNameForPlan, because the same ID has to give the same
        // package in both.
        return when (planId) {
            1 -> PackageType.GENERAL         // Basic plan
            2 -> PackageType.PREMIUM         // Standard plan
            3 -> PackageType.PREMIUM_PLUS    // Premium plan
            4 -> PackageType.ENTERPRISE      // Enterprise plan
            else -> PackageType.GENERAL
        }
    }

    /**
     * Get plan name for display
     */
    fun getPlanName(planId: Int): String {
        // Names match planName in SubscriptionPricing.getAllSubscriptionPlans for the same IDs.
        return when (planId) {
            1 -> "Basic"
            2 -> "Standard"
            3 -> "Premium"
            4 -> "Enterprise"
            else -> "Basic"
        }
    }
}
