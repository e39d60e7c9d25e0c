package com.bs.erp.subscription.utils

// Package type enum for easier handling
enum class PackageType {
    /**
     * Each constant matches one plan ID, 1 to 4, as PlanPackageMapper assigns them.
     */
    GENERAL,
    PREMIUM,
    PREMIUM_PLUS,
    ENTERPRISE
}
