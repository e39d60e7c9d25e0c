package com.bs.erp.subscription

import android.content.Context
import android.content.Intent
import com.bs.erp.common.DialogManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.subscription.view.SubscriptionFormActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object SubscriptionManager {
    
    private const val PREFS_NAME = "subscription_prefs"
    private const val KEY_CURRENT_SUBSCRIPTION = "current_subscription"
    private const val KEY_CURRENT_COMPANY_ID = "current_company_id"
    
    /**
     * Get current subscription package for the active company
     * Returns SubscriptionPackage.BASIC if no company is set
     */
    fun getCurrentSubscription(context: Context): SubscriptionPackage {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key reads as BASIC here, while getCurrentSubscriptionValue reads the same
        // missing key as 0, so an unset store means BASIC in one and "not subscribed" in the
        // other.
        val value = prefs.getInt(KEY_CURRENT_SUBSCRIPTION, SubscriptionPackage.BASIC.value)
        return SubscriptionPackage.fromValue(value)
    }
    
    /**
     * Get current subscription value (1-4) for the active company
     * Returns 0 if no company is set or if company is not subscribed
     */
    fun getCurrentSubscriptionValue(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getInt(KEY_CURRENT_SUBSCRIPTION, 0)
    }
    
    /**
     * Check if the current company has an active subscription
     */
    fun hasActiveSubscription(context: Context): Boolean {
        val subscriptionValue = getCurrentSubscriptionValue(context)
        return subscriptionValue >= 1 // 1-4 means subscribed, 0 means not subscribed
    }
    
    /**
     * Check if menu is allowed for given subscription
     */
    fun isMenuAllowed(menuId: Int, subscriptionValue: Int): Boolean {
        val requiredSubscription = getRequiredSubscriptionForMenu(menuId)
        // Tiers compare numerically, so a higher package unlocks everything a lower one does. For
        // example, menu 40 needs 2, so Premium (3) passes. Value 0 fails every menu, because the
        // lowest requirement is 1.
        return subscriptionValue >= requiredSubscription
    }
    
    /**
     * Check if menu is allowed for current subscription (convenience method)
     */
    fun isMenuAllowed(context: Context, menuId: Int): Boolean {
        val currentSubscriptionValue = getCurrentSubscriptionValue(context)
        return isMenuAllowed(menuId, currentSubscriptionValue)
    }
    
    /**
     * Get subscription name from value (for display)
     */
    fun getSubscriptionName(subscriptionValue: Int): String {
        return SubscriptionPackage.fromValue(subscriptionValue).displayName
    }
    
    /**
     * Set subscription value directly (0-4)
     * Note: This only sets the value. Company ID should be set separately if needed.
     */
    fun setSubscriptionValue(context: Context, subscriptionValue: Int) {
        // 0 is accepted and means "not subscribed". Values outside 0..4 are ignored, and the
        // stored value is kept.
        if (subscriptionValue !in 0..4) {
            Timber.w("Invalid subscription value: $subscriptionValue, must be 0-4")
            return
        }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit()
            .putInt(KEY_CURRENT_SUBSCRIPTION, subscriptionValue)
            .apply()
        
        // This is special-cased because getSubscriptionName(0) would report "Basic" for an
        // unsubscribed state.
        val statusText = if (subscriptionValue == 0) "No active subscription" else getSubscriptionName(subscriptionValue)
        Timber.d("Subscription value set to: $subscriptionValue ($statusText)")
    }
    
    /**
     * Update subscription package in SharedPreferences
     */
    fun updateCurrentSubscription(context: Context, company: CompanyEntity) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once and writes to disk later. Company ID
        // and package are written in one edit, so they change together.
        prefs.edit()
            .putLong(KEY_CURRENT_COMPANY_ID, company.companyId)
            .putInt(KEY_CURRENT_SUBSCRIPTION, company.subscriptionPackage)
            .apply()
    }
    
    /**
     * Update subscription package from company ID (fetches from DB)
     */
    fun updateCurrentSubscription(context: Context, companyId: Long) {
        val db = AppDatabase.getDatabase(context)
        // This runs in the background, so the call returns before the preferences change, and a
        // read right after may still see the old value. An unknown companyId leaves the
        // preferences untouched.
        CoroutineScope(Dispatchers.IO).launch {
            val company = db.companyDao().getCompanyById(companyId)
            company?.let {
                updateCurrentSubscription(context, it)
            }
        }
    }
    
    /**
     * Get menu restriction message based on subscription
     */
    fun getAccessDeniedMessage(menuId: Int, currentSubscription: Int): String {
        // With menu 65 and current value 0, this reads "requires Enterprise… current plan is
        // Basic", because fromValue falls back to BASIC.
        val requiredSubscription = getRequiredSubscriptionForMenu(menuId)
        val requiredSubscriptionName = getSubscriptionName(requiredSubscription)
        val currentSubscriptionName = getSubscriptionName(currentSubscription)
        
        return "This feature requires $requiredSubscriptionName subscription. " +
                "Your current plan is $currentSubscriptionName. " +
                "Please upgrade to access this feature."
    }
    
    /**
     * Required subscription mapping for menu items.
     * Listed menus need Standard (2) or Enterprise (4); everything else needs Basic (1).
     */
    private fun getRequiredSubscriptionForMenu(menuId: Int): Int = when (menuId) {
        // Standard Package (2)
        2, 3,
        5, 6, 8,
        in 11..29, 31, 32,
        in 35..38, in 40..62, 66 -> 2

        // Enterprise Package (4)
        65 -> 4

        // Default: Basic package (most features)
        else -> 1
    }

    /** Menus that stay locked until a subscription is active (value >= 1). */
    fun requiresActiveSubscriptionGate(menuId: Int): Boolean = when (menuId) {
        // This list is separate from the tier mapping. Menus 63 and 64 are absent there and so
        // need only Basic (1).
        29,
        32,
        46,
        59,
        60,
        63,
        64,
        65,
        66,
        -> true
        else -> false
    }

    // Check if a feature is available for current subscription
    fun hasFeatureAccess(context: Context, featureType: FeatureType): Boolean {
        val currentSubscriptionValue = getCurrentSubscriptionValue(context)
        val requiredValue = featureType.requiredSubscription
        // For example, EXCEL_BULK_UPLOAD_PRODUCT needs 3, so Standard (2) is denied and Premium
        // (3) is allowed.
        return currentSubscriptionValue >= requiredValue
    }
    
    // Show subscription required dialog
    fun showSubscriptionDialog(
        context: Context,
        message: String,
        onSubscribeClick: (() -> Unit)? = null,
        onOkClick: (() -> Unit)? = null
    ) {
        DialogManager.build(context)
            .setTitle("Subscription Required")
            .setContent(message)
            .setNegativeTitle("Subscribe")
            .setPositiveTitle("OK")
            .show { button ->
                when (button) {
                    // Code 1 is handled as OK and code 2 as Subscribe. Any other code does
                    // nothing.
                    1 -> onOkClick?.invoke()
                    2 -> {
                        if (onSubscribeClick != null) {
                            onSubscribeClick()
                        } else {
                            // Default: Navigate to subscription page
                            val intent = Intent(context, SubscriptionFormActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                }
            }
    }

    /**
     * requiredSubscription uses the same 1–4 scale as SubscriptionPackage.value.
     */
    enum class FeatureType(val requiredSubscription: Int, val displayName: String) {
        BASIC_SALES(1, "Basic Sales"),
        EXCEL_BULK_UPLOAD_BRAND_CATEGORY(2, "Excel Bulk Upload (Brand, Category)"),
        EXCEL_BULK_UPLOAD_PRODUCT(3, "Excel Bulk Upload (Product)"),
        INVENTORY_MANAGEMENT(2, "Inventory Management"),
        STOCK_MANAGEMENT(2, "Stock Management"),
        PURCHASE_MANAGEMENT(2, "Purchase Management"),
        SUPPLIER_MANAGEMENT(2, "Supplier Management"),
        SALES_TRANSACTION(2, "Sales Transaction"),
        CUSTOMER_MANAGEMENT(2, "Customer Management"),
        ADVANCED_REPORTS(3, "Advanced Reports"),
        LOSS_PROFIT_BASIC(1, "Loss & Profit"),
        ANALYTICS(3, "Analytics"),
        ANALYTICS_DASHBOARD(4, "Analytics Dashboard"),
        COMPREHENSIVE_ANALYTICS(4, "Comprehensive Analytics"),
        ACCOUNTING(3, "Accounting"),
        ACCOUNTING_MANAGEMENT(4, "Accounting Management"),
        FINANCIAL_STATEMENTS(4, "Financial Statements"),
        CROSS_BRANCH_OPERATIONS(4, "Cross-Branch Operations")
    }

    enum class SubscriptionPackage(val value: Int, val displayName: String) {
        BASIC(1, "Basic"),
        STANDARD(2, "Standard"),
        PREMIUM(3, "Premium"),
        ENTERPRISE(4, "Enterprise");

        companion object {
            // Unknown values fall back to BASIC
            fun fromValue(value: Int): SubscriptionPackage {
                // Any value without a matching package, including 0, maps to BASIC, so
                // getSubscriptionName(0) returns "Basic".
                return values().firstOrNull { it.value == value } ?: BASIC
            }
        }
    }
}
