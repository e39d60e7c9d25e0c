package com.bs.erp.access

import android.content.Context
import com.bs.erp.subscription.SubscriptionManager
import com.google.gson.Gson
import timber.log.Timber

/**
 * Caches the user's access bundle in memory and in shared preferences,
 * and answers permission, shop and subscription questions from it.
 */
object AccessManager {

    /**
     * Renaming the file or key orphans the stored bundle, and users load as having no access until
     * the next save.
     */
    private const val PREFS_NAME = "user_access_prefs"
    private const val KEY_ACCESS_BUNDLE = "access_bundle_json"

    private val gson = Gson()

    @Volatile
    private var cached: UserAccessData? = null

    fun save(context: Context, data: UserAccessData?) {
        // A null bundle is ignored. It never clears what is already stored; use clear for that.
        data ?: return
        val json = gson.toJson(data)
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_ACCESS_BUNDLE, json)
            .apply()
        // apply() writes asynchronously, so the cache is set right away and readers in this
        // process see the new bundle at once.
        cached = data
        // The tier is forwarded only when present, so a bundle without one leaves the locally
        // stored value unchanged.
        data.user?.subscriptionTier?.let {
            SubscriptionManager.setSubscriptionValue(context, it)
        }
        Timber.d(
            "AccessManager saved: super=${data.user?.isSuperAdmin} " +
            "canManage=${data.user?.canManage} role=${data.user?.roleName} " +
            "perms=${data.permissions.size} shops=${data.shops.size} " +
            "tier=${data.user?.subscriptionTier}"
        )
    }

    fun get(context: Context): UserAccessData? {
        // The in-memory copy wins. Preferences are read only while the cache is empty, so later
        // direct preference edits are not seen until clear or save.
        cached?.let { return it }
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_ACCESS_BUNDLE, null) ?: return null
        return try {
            // On a parse failure the cache stays null. Every later call re-reads the preferences
            // and retries the parse.
            gson.fromJson(json, UserAccessData::class.java).also { cached = it }
        } catch (e: Exception) {
            Timber.e("AccessManager parse error: ${e.message}")
            null
        }
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_ACCESS_BUNDLE)
            .apply()
        cached = null
    }

    fun isSuperAdmin(context: Context): Boolean =
        get(context)?.user?.isSuperAdmin == true

    /** Sub-system admin flag from the access bundle. */
    fun isSubSystemAdmin(context: Context): Boolean =
        get(context)?.user?.isSubSystemAdmin == true

    /** Super admin or sub-system admin. */
    fun isSystemAdmin(context: Context): Boolean =
        isSuperAdmin(context) || isSubSystemAdmin(context)

    fun hasAllAccess(context: Context): Boolean =
        get(context)?.user?.allAccess == true

    /** Server-granted manage flag for the user's own org. */
    fun canManage(context: Context): Boolean =
        get(context)?.user?.canManage == true

    fun roleName(context: Context): String? = get(context)?.user?.roleName

    fun roleLevel(context: Context): Int? = get(context)?.user?.roleLevel

    /**
     * @param module   backend string key (e.g. "FINANCIAL_REPORTS", "SHOP", "PAYROLL").
     * @param resource optional permission resource.
     * @param action   optional permission action (e.g. "VIEW", "MANAGE", "DELETE").
     *
     * Super-admin users always pass without inspecting the list.
     * Keys are compared trimmed and upper-cased.
     */
    fun hasModuleAccess(
        context: Context,
        module: String,
        resource: String? = null,
        action: String? = null
    ): Boolean {
        val data = get(context) ?: return false
        // Super-admin passes before any module, resource or action check, even for modules absent
        // from the list.
        if (data.user?.isSuperAdmin == true) return true
        val wantModule = module.trim().uppercase()
        val wantResource = resource?.trim()?.uppercase()
        val wantAction = action?.trim()?.uppercase()
        return data.permissions.any { perm ->
            val m = perm.module?.trim()?.uppercase()
            // A permission with a null module never matches, because wantModule is never null.
            if (m != wantModule) return@any false
            // A null resource or action in the request matches any value on the permission.
            if (wantResource != null && perm.resource?.trim()?.uppercase() != wantResource) return@any false
            if (wantAction != null && perm.action?.trim()?.uppercase() != wantAction) return@any false
            true
        }
    }

    /** ACCOUNTING resources that are narrow report-only grants, not core accounting. */
    private val NARROW_ACCOUNTING_RESOURCES = setOf(
        "FINANCIAL_REPORTS",
        "STATEMENT_REPORTS",
        "MONTH_CLOSING"
    )

    fun hasAccountingCore(context: Context): Boolean {
        val data = get(context) ?: return false
        if (data.user?.isSuperAdmin == true) return true
        return data.permissions.any { perm ->
            if (perm.module?.trim()?.uppercase() != "ACCOUNTING") return@any false
            val res = perm.resource?.trim()?.uppercase()
            // A blank or missing resource counts as a whole-module ACCOUNTING grant, which is core
            // access.
            if (res.isNullOrEmpty()) return@any true
            // For example, ACCOUNTING/FINANCIAL_REPORTS alone gives false, while
            // ACCOUNTING/JOURNAL gives true.
            res !in NARROW_ACCOUNTING_RESOURCES
        }
    }

    /**
     * True if the list is empty, the user is super-admin or can manage,
     * or has any of the listed modules.
     */
    fun hasAnyModuleAccess(context: Context, modules: List<String>): Boolean {
        // An empty requirement list is treated as no restriction.
        if (modules.isEmpty()) return true
        // canManage passes here too, unlike hasModuleAccess, which honours only super-admin.
        if (isSuperAdmin(context) || canManage(context)) return true
        return modules.any { hasModuleAccess(context, it) }
    }

    // ───── Org administration gates ─────

    /** Admin of the active org. */
    fun canAdminManageOrg(context: Context): Boolean = canManage(context)

    /** Org admin, or a USERS module grant. */
    fun canManageUsers(context: Context): Boolean =
        canAdminManageOrg(context) ||
            hasModuleAccess(context, "USERS") ||
            hasModuleAccess(context, "USERS", "USERS", "MANAGE")

    /** Assign or change a user's role (system admins only). */
    fun canManageRoles(context: Context): Boolean = isSystemAdmin(context)

    /** Edit permissions on a role. */
    fun canEditRoles(context: Context): Boolean = canManageRoles(context)

    /** Org admin, or a SETTINGS or SHOP module grant. */
    fun canManageShops(context: Context): Boolean =
        canAdminManageOrg(context) ||
            hasModuleAccess(context, "SETTINGS") ||
            hasModuleAccess(context, "SHOP")

    /** Create or delete shops. */
    fun canCreateOrDeleteShops(context: Context): Boolean = canAdminManageOrg(context)

    /** Create or delete users in the org. */
    fun canCreateOrDeleteUsers(context: Context): Boolean = canAdminManageOrg(context)

    /** True if this user can pick *any* store (super-admin only). */
    fun canAccessAllShops(context: Context): Boolean = isSuperAdmin(context)

    /**
     * Null = all shops (super-admin) .
     * Empty list = user has no shop assignments.
     * Non-empty = restrict to those shop ids.
     */
    fun accessibleShopIds(context: Context): List<Int>? {
        // A null result means unrestricted. Callers must not read it as "no shops".
        if (canAccessAllShops(context)) return null
        // With no stored bundle the result is an empty list, which denies every shop.
        return get(context)?.shops?.map { it.id } ?: emptyList()
    }

    /** Null = all companies (super-admin). */
    fun accessibleCompanyIds(context: Context): List<Int>? {
        // Same contract as accessibleShopIds: null means all, and empty means none or no bundle.
        if (canAccessAllShops(context)) return null
        return get(context)?.companies?.map { it.companyId } ?: emptyList()
    }

    /** True if the user may access this shop. */
    fun hasShopAccess(context: Context, shopId: Int): Boolean {
        if (canAccessAllShops(context)) return true
        // This is never null here, because the super-admin case already returned.
        val ids = accessibleShopIds(context)
        return ids != null && shopId in ids
    }

    /** Shops this user may switch to (for pickers). */
    fun accessibleShops(context: Context): List<AccessShop> =
        get(context)?.shops.orEmpty()

    fun accessibleCompanies(context: Context): List<AccessCompany> =
        get(context)?.companies.orEmpty()

    // ───── Subscription cache ─────

    /** Bundle subscription tier, else the user's tier, else the locally stored value. */
    fun subscriptionTier(context: Context): Int =
        get(context)?.subscription?.tier
            ?: get(context)?.user?.subscriptionTier
            ?: SubscriptionManager.getCurrentSubscriptionValue(context)

    /** True if the tenant's subscription is active. */
    fun hasActiveSubscription(context: Context): Boolean =
        get(context)?.subscription?.hasActive ?: (subscriptionTier(context) >= 1)

    /** Subscription is covered by a parent account. */
    fun isCoveredByParent(context: Context): Boolean =
        get(context)?.subscription?.coveredByParent == true

    /** Server marked this tenant as the subscription biller. */
    fun isSubscriptionBiller(context: Context): Boolean =
        get(context)?.subscription?.isBiller == true

    /** No paid subscription required for this login. */
    fun isSubscriptionExempt(context: Context): Boolean =
        get(context)?.subscription?.exempt == true

    /** Billing owner's username from the subscription bundle. */
    fun billingOwnerName(context: Context): String? =
        get(context)?.subscription?.billingUsername

    /** Subscription package label from the server bundle. */
    fun subscriptionPackageName(context: Context): String? =
        get(context)?.subscription?.packageName

    /** Online PO is available when exempt, super-admin, or tier 3 and above. */
    fun canEnableOnlinePo(context: Context): Boolean =
        isSubscriptionExempt(context) ||
            isSuperAdmin(context) ||
            subscriptionTier(context) >= 3

    /** Auto-flag new purchase orders as Online PO when exempt, super-admin, or tier 4 and above. */
    fun onlinePoAutoEnableOnCreate(context: Context): Boolean =
        isSubscriptionExempt(context) ||
            isSuperAdmin(context) ||
            subscriptionTier(context) >= 4

    /** User quota from the subscription bundle. */
    fun userQuota(context: Context): AccessQuotaStatus? =
        get(context)?.subscription?.quotas?.users

    fun shopQuota(context: Context): AccessQuotaStatus? =
        get(context)?.subscription?.quotas?.shops

    fun companyQuota(context: Context): AccessQuotaStatus? =
        get(context)?.subscription?.quotas?.companies

    fun productQuota(context: Context): AccessQuotaStatus? =
        get(context)?.subscription?.quotas?.products

    fun brandQuota(context: Context): AccessQuotaStatus? =
        get(context)?.subscription?.quotas?.brands

    fun categoryQuota(context: Context): AccessQuotaStatus? =
        get(context)?.subscription?.quotas?.categories

    /** Agent demo limits from the subscription bundle, only when enabled. */
    fun agentDemoLimits(context: Context): AgentDemoLimitsDto? =
        get(context)?.subscription?.agentDemoLimits?.takeIf { it.enabled }

    /**
     * Sub-system admins who are not super-admin are limited even when the server sends no enabled
     * demo limits.
     */
    fun isAgentDemoLimited(context: Context): Boolean =
        agentDemoLimits(context) != null || (isSubSystemAdmin(context) && !isSuperAdmin(context))

    /** True when no user quota is known or the quota allows another user. */
    fun canCreateUserByQuota(context: Context): Boolean =
        userQuota(context)?.allowed ?: true

    fun canCreateShopByQuota(context: Context): Boolean =
        shopQuota(context)?.allowed ?: true

    fun canCreateCompanyByQuota(context: Context): Boolean =
        companyQuota(context)?.allowed ?: true

    fun canCreateProductByQuota(context: Context): Boolean =
        productQuota(context)?.allowed ?: true

    fun canCreateBrandByQuota(context: Context): Boolean =
        brandQuota(context)?.allowed ?: true

    fun canCreateCategoryByQuota(context: Context): Boolean =
        categoryQuota(context)?.allowed ?: true

    /** Max distinct sellable lines per invoice (agent: 1). */
    fun maxInvoiceLines(context: Context): Int =
        agentDemoLimits(context)?.maxInvoiceLines
            ?: if (isAgentDemoLimited(context)) 1 else Int.MAX_VALUE

    /** Max quantity per invoice line (agent: 1). */
    fun maxLineQty(context: Context): Int =
        agentDemoLimits(context)?.maxLineQty
            ?: if (isAgentDemoLimited(context)) 1 else Int.MAX_VALUE

    /** Human-readable reason when user quota is reached. */
    fun userQuotaDeniedMessage(context: Context): String {
        val q = userQuota(context)
        // The label prefers the quota's plan, then the package name, then "current", with the
        // first letter capitalised ("gold" becomes "Gold").
        val tier = (q?.plan ?: subscriptionPackageName(context) ?: "current")
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        // An unknown quota shows as 0, so the text reads "allows only 0 users".
        val limit = q?.quota ?: 0
        return "Your $tier plan allows only $limit user${if (limit == 1) "" else "s"}. " +
            "Please upgrade your subscription to add more."
    }

    fun shopQuotaDeniedMessage(context: Context): String {
        val q = shopQuota(context)
        if (isAgentDemoLimited(context)) {
            // For agent accounts, a missing shop quota is shown as 1.
            val limit = q?.quota ?: 1
            return "Agent accounts allow only $limit shop${if (limit != 1) "s" else ""}. " +
                "For full own business, create another Owner ID."
        }
        val tier = (q?.plan ?: subscriptionPackageName(context) ?: "current")
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        val limit = q?.quota ?: 0
        return "Your $tier plan allows only $limit shop${if (limit != 1) "s" else ""}. " +
            "Please upgrade your subscription to add more."
    }

    fun companyQuotaDeniedMessage(context: Context): String {
        val q = companyQuota(context)
        val tier = (q?.plan ?: subscriptionPackageName(context) ?: "current")
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        val limit = q?.quota ?: 0
        return "Your $tier plan allows only $limit compan${if (limit == 1) "y" else "ies"}. " +
            "Please upgrade your subscription to add more."
    }

    fun productQuotaDeniedMessage(context: Context): String {
        val q = productQuota(context)
        if (isAgentDemoLimited(context)) {
            // For agent accounts, a missing product quota is shown as 5.
            val limit = q?.quota ?: 5
            return "Agent accounts allow only $limit product${if (limit != 1) "s" else ""}. " +
                "For full own business, create another Owner ID."
        }
        val tier = (q?.plan ?: subscriptionPackageName(context) ?: "current")
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        val limit = q?.quota ?: 0
        return "Your $tier plan allows only $limit product${if (limit != 1) "s" else ""}. " +
            "Please upgrade your subscription to add more."
    }

    fun brandQuotaDeniedMessage(context: Context): String {
        val q = brandQuota(context)
        // This always uses the agent wording, whatever the user's plan.
        val limit = q?.quota ?: 5
        return "Agent accounts allow only $limit brand${if (limit == 1) "" else "s"}. " +
            "For full own business, create another Owner ID."
    }

    fun categoryQuotaDeniedMessage(context: Context): String {
        val q = categoryQuota(context)
        val limit = q?.quota ?: 5
        return "Agent accounts allow only $limit categor${if (limit == 1) "y" else "ies"}. " +
            "For full own business, create another Owner ID."
    }

    fun invoiceLineDeniedMessage(context: Context): String {
        // A server-supplied message replaces the fixed one-item text.
        val limits = agentDemoLimits(context)
        return limits?.message
            ?: "Agent accounts allow only 1 item (qty 1) per invoice. " +
                "For full own business, create another Owner ID."
    }

    /**
     * Create check for one quota resource (the keys of recordQuotaUse). An unknown quota allows,
     * as in the canCreate...ByQuota checks; a denial carries the matching denied message.
     */
    fun getQuotaStatus(context: Context, resource: String): com.bs.erp.pos.util.ValidationResult {
        val (status, deniedMessage) = when (resource) {
            "users" -> userQuota(context) to { userQuotaDeniedMessage(context) }
            "shops" -> shopQuota(context) to { shopQuotaDeniedMessage(context) }
            "companies" -> companyQuota(context) to { companyQuotaDeniedMessage(context) }
            "products" -> productQuota(context) to { productQuotaDeniedMessage(context) }
            "brands" -> brandQuota(context) to { brandQuotaDeniedMessage(context) }
            "categories" -> categoryQuota(context) to { categoryQuotaDeniedMessage(context) }
            else -> null to { "" }
        }
        val allowed = status?.allowed ?: true
        return com.bs.erp.pos.util.ValidationResult(allowed, if (allowed) "" else deniedMessage())
    }

    /**
     * Optimistic quota bump in the cached bundle only.
     * Refresh bundle for authoritative counts.
     */
    fun recordQuotaUse(context: Context, resource: String) {
        val data = get(context) ?: return
        val sub = data.subscription ?: return
        val quotas = sub.quotas ?: return
        // Keys must match exactly in lower case. Any other string returns without saving anything.
        val updated = when (resource) {
            "users" -> quotas.copy(users = bumpQuota(quotas.users))
            "shops" -> quotas.copy(shops = bumpQuota(quotas.shops))
            "companies" -> quotas.copy(companies = bumpQuota(quotas.companies))
            "products" -> quotas.copy(products = bumpQuota(quotas.products))
            "brands" -> quotas.copy(brands = bumpQuota(quotas.brands))
            "categories" -> quotas.copy(categories = bumpQuota(quotas.categories))
            else -> return
        }
        // Goes through save, so the bumped bundle replaces both the preference copy and the
        // in-memory copy. The user's subscription tier is also pushed to SubscriptionManager
        // again.
        save(
            context,
            data.copy(subscription = sub.copy(quotas = updated))
        )
    }

    /**
     * Returns null when no status exists, so a missing quota stays unknown and the create check
     * keeps allowing. With quota 3 and used 2, used becomes 3 and allowed becomes false (3 < 3
     * fails). A null quota means unlimited, so allowed stays true.
     */
    private fun bumpQuota(status: AccessQuotaStatus?): AccessQuotaStatus? {
        status ?: return null
        val used = status.used + 1
        val limit = status.quota
        return status.copy(
            used = used,
            allowed = limit == null || used < limit
        )
    }

    /**
     * True when this tenant needs its OWN subscription: no active
     * subscription, not exempt, and not covered by a parent.
     */
    fun needsOwnSubscription(context: Context): Boolean {
        // The active check comes first, so an active tenant never needs its own subscription,
        // whatever its exempt or parent flags say.
        if (hasActiveSubscription(context)) return false
        if (isSubscriptionExempt(context)) return false
        if (isCoveredByParent(context)) return false
        return true
    }
}
