/*
 * Fills a screen's quota header: each public binder reads one resource's status from AccessManager
 * via the root's context and passes it, with a label, to the shared bind.
 */
package com.bs.erp.access

import android.view.View
import android.widget.TextView

import com.bs.erp.R

/** Shared quota header binders. */
object SubscriptionQuotaUi {

    fun bindUserQuota(root: View) {
        bind(root, AccessManager.userQuota(root.context), "Users")
    }

    fun bindShopQuota(root: View) {
        bind(root, AccessManager.shopQuota(root.context), "Shops")
    }

    fun bindCompanyQuota(root: View) {
        bind(root, AccessManager.companyQuota(root.context), "Companies")
    }

    fun bindProductQuota(root: View) {
        bind(root, AccessManager.productQuota(root.context), "Products")
    }

    private fun bind(root: View, status: AccessQuotaStatus?, resourceLabel: String) {
        // Either header id works; if the bar, badge or usage view is missing, the call returns
        // without changing anything.
        val quotaBar = root.findViewById<View>(R.id.quota_bar)
            ?: root.findViewById<View>(R.id.quota_header) ?: return
        val badge = root.findViewById<TextView>(R.id.quota_plan_badge) ?: return
        val usage = root.findViewById<TextView>(R.id.quota_usage_text) ?: return
        // With no status or no quota there is nothing to show, so the whole bar is hidden.
        if (status == null || status.quota == null) {
            quotaBar.visibility = View.GONE
            return
        }
        quotaBar.visibility = View.VISIBLE
        // The status plan wins, else the stored package name; a null or blank result hides the
        // badge.
        val plan = status.plan ?: AccessManager.subscriptionPackageName(root.context)
        if (plan != null && plan.isNotBlank()) {
            badge.visibility = View.VISIBLE
            badge.text = plan
        } else {
            badge.visibility = View.GONE
        }
        usage.text = status.label(resourceLabel)
    }
}
