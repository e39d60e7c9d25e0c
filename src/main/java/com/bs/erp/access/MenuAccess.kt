/*
 * Decides which dashboard items a user may see, based on the access data that AccessManager holds.
 * filter returns the whole list when no access data is stored, or when the user is a super admin
 * or can manage. Otherwise it gets each item's requirements from its webModules or, failing that,
 * from a table keyed by its exact label. It keeps the item if there are none or if any one is
 * satisfied. A requirement names a module and, optionally, resource aliases, any one of which
 * grants it, or it asks for accounting-core access instead.
 */
package com.bs.erp.access

import android.content.Context
import com.bs.erp.pos.presentation.adapter.DashboardItem

object MenuAccess {

    /**
     * Each group lists the plural and singular spellings of one resource, and satisfied accepts a
     * match on any entry.
     */
    private val PRODUCTS = listOf("PRODUCTS", "PRODUCT")
    private val CATEGORIES = listOf("CATEGORIES", "CATEGORY")
    private val BRANDS = listOf("BRANDS", "BRAND")
    private val SUPPLIERS = listOf("SUPPLIERS", "SUPPLIER")
    private val STOCK_REPORTS = listOf("STOCK_REPORTS", "STOCK_REPORT")
    private val PURCHASE_ORDERS = listOf("PURCHASE_ORDERS", "PURCHASES")
    private val PAYMENTS = listOf("PAYMENTS", "PAYMENT")
    private val COLLECTIONS = listOf("COLLECTIONS", "COLLECTION")
    private val EXPENSES = listOf("EXPENSES", "EXPENSE")
    /**
     * Joins the three groups, so Product Management passes if any of these six resource names is
     * granted under INVENTORY.
     */
    private val PRODUCT_MGMT = PRODUCTS + CATEGORIES + BRANDS

    /**
     * One access check: when accountingCore is set, module and resources are ignored, and an empty
     * resources list means module-level access is enough.
     */
    private data class Req(
        val module: String,
        val resources: List<String> = emptyList(),
        val accountingCore: Boolean = false
    )

    /**
     * Keys must equal DashboardItem.label exactly. Unknown labels and empty lists give no
     * requirements, so those items stay visible. Entries with several Reqs, such as History
     * Reports, pass when either module is granted.
     */
    private val REQS_BY_LABEL: Map<String, List<Req>> = mapOf(
        "System Setup" to listOf(Req("USERS"), Req("SETTINGS")),
        "Settings" to listOf(Req("SETTINGS")),
        "User Permissions" to listOf(Req("USERS")),
        "Product Management" to listOf(Req("INVENTORY", PRODUCT_MGMT)),
        "Inventory Management" to listOf(Req("INVENTORY", listOf("INVENTORY"))),
        "Supplier Management" to listOf(Req("INVENTORY", SUPPLIERS)),
        "Purchase Management" to listOf(Req("PURCHASE")),
        "Sales & POS" to listOf(Req("POS")),
        "QR / Barcode Generate" to listOf(Req("INVENTORY", listOf("QR_CODE"))),
        "QR-Code Generate" to listOf(Req("INVENTORY", listOf("QR_CODE"))),
        "Loss & Profit" to listOf(Req("REPORTS", listOf("LOSS_PROFIT_BASIC"))),
        "Analytics Report" to listOf(Req("REPORTS", listOf("ANALYTICS_DASHBOARD"))),
        "Comprehensive Analytics" to listOf(Req("REPORTS", listOf("COMPREHENSIVE_REPORTS"))),
        "Financial Management" to listOf(Req("FINANCIAL", PAYMENTS + EXPENSES + COLLECTIONS)),
        "Month Closing" to listOf(Req("ACCOUNTING", listOf("MONTH_CLOSING"))),
        "Journal Entries" to listOf(Req("ACCOUNTING", accountingCore = true)),
        "Account Management" to listOf(Req("ACCOUNTING", accountingCore = true)),
        "Financial Statement" to listOf(
            Req("ACCOUNTING", listOf("FINANCIAL_REPORTS", "STATEMENT_REPORTS"))
        ),
        "Statement Report" to listOf(Req("ACCOUNTING", listOf("STATEMENT_REPORTS"))),
        "Stock Management" to listOf(Req("INVENTORY", STOCK_REPORTS)),
        "Help & Support" to emptyList(),
        "Training Manual" to emptyList(),
        "Notice Board" to emptyList(),
        "Brand Management" to listOf(Req("INVENTORY", BRANDS)),
        "Category Management" to listOf(Req("INVENTORY", CATEGORIES)),
        "Product Entry" to listOf(Req("INVENTORY", PRODUCTS)),
        "Product List" to listOf(Req("INVENTORY", PRODUCTS)),
        "Sales" to listOf(Req("POS")),
        "Transaction" to listOf(Req("POS")),
        "Customer Management" to listOf(Req("POS")),
        "Purchase Order" to listOf(Req("PURCHASE", PURCHASE_ORDERS)),
        "Coasting - PO" to listOf(Req("PURCHASE", listOf("COSTING"))),
        "MRR-PO" to listOf(Req("PURCHASE", listOf("MRR"))),
        "History Reports" to listOf(Req("PURCHASE"), Req("REPORTS")),
        "Online PO" to listOf(Req("PURCHASE", PURCHASE_ORDERS)),
        "My Online Orders" to listOf(Req("PURCHASE", PURCHASE_ORDERS)),
        "Incoming Orders" to listOf(Req("PURCHASE", PURCHASE_ORDERS)),
        "Payment" to listOf(Req("FINANCIAL", PAYMENTS)),
        "Expense" to listOf(Req("FINANCIAL", EXPENSES)),
        "Collection" to listOf(Req("FINANCIAL", COLLECTIONS))
    )

    /**
     * True once AccessManager holds access data for this context; filter treats its absence as a
     * reason to hide nothing.
     */
    fun hasWebAccessData(context: Context): Boolean =
        AccessManager.get(context) != null

    fun filter(context: Context, items: List<DashboardItem>): List<DashboardItem> {
        // Without stored access data, nothing is hidden.
        if (AccessManager.get(context) == null) return items
        if (AccessManager.isSuperAdmin(context)) return items
        if (AccessManager.canManage(context)) return items

        // An item stays visible when it has no requirements or any one of them is met
        return items.filter { item -> reqsFor(item).isEmpty() || reqsFor(item).any { satisfied(context, it) } }
    }

    /**
     * webModules take priority over the label table. An item with webModules ["POS","REPORTS"]
     * needs module access to either one, and its label is never looked up.
     */
    private fun reqsFor(item: DashboardItem): List<Req> {
        if (item.webModules.isNotEmpty()) {
            return item.webModules.map { Req(it) }
        }
        return REQS_BY_LABEL[item.label] ?: emptyList()
    }

    /**
     * Example: Req("FINANCIAL", ["PAYMENTS","PAYMENT"]) passes if hasModuleAccess grants FINANCIAL
     * with either resource name.
     */
    private fun satisfied(context: Context, req: Req): Boolean = when {
        req.accountingCore -> AccessManager.hasAccountingCore(context)
        req.resources.isEmpty() -> AccessManager.hasModuleAccess(context, req.module)
        else -> req.resources.any { AccessManager.hasModuleAccess(context, req.module, it) }
    }
}
