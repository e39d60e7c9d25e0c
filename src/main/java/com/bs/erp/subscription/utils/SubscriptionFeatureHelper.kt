/*
 * Turns a plan id into that plan's feature values. The plan id is first mapped to a PackageType,
 * and each feature row from SubscriptionPlanFeaturesData then gives up the value in that package's
 * column. The two display methods drop rows whose value is blank or "-". They return the rest
 * either as one bullet string or as category/value pairs.
 */
package com.bs.erp.subscription.utils

import com.bs.erp.subscription.model.SubscriptionPlanFeaturesData

object SubscriptionFeatureHelper {

    /**
     * Get features for a specific plan ID
     */
    fun getFeaturesForPlan(planId: Int): Map<String, String> {
        val packageType = PlanPackageMapper.getPackageTypeForPlan(planId)

        // The map is keyed by category, so a later row with the same category replaces an earlier
        // one, and rows keep their insertion order.
        return SubscriptionPlanFeaturesData.getAllFeatures().associate { feature ->
            feature.category to when (packageType) {
                PackageType.GENERAL -> feature.generalPackage
                PackageType.PREMIUM -> feature.premiumPackage
                PackageType.PREMIUM_PLUS -> feature.premiumPlusPackage
                PackageType.ENTERPRISE -> feature.enterprisePackage
                else -> feature.generalPackage // Default to General
            }
        }
    }

    /**
     * Get formatted features for display
     */
    fun getFormattedFeaturesForPlan(planId: Int): String {
        val features = getFeaturesForPlan(planId)
        // A plan with nothing left after filtering still yields the prefix alone, "• ". Two rows
        // give "• A: x\n• B: y".
        return features
            .filter { it.value != "-" && it.value.isNotBlank() }
            .map { "${it.key}: ${it.value}" }
            .joinToString("\n• ", "• ")
    }

    /**
     * Get detailed features list for display in dialogs
     */
    fun getDetailedFeaturesForPlan(planId: Int): List<Pair<String, String>> {
        val features = getFeaturesForPlan(planId)
        return features
            .filter { it.value != "-" && it.value.isNotBlank() }
            .map { it.key to it.value }
    }
}
