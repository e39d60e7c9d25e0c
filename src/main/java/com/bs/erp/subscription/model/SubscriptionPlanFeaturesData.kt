/*
 * Supplies a fixed, hard-coded feature comparison for four subscription tiers as a list of
 * SubscriptionPlanFeature rows, each pairing a category with one display string per tier. The
 * object keeps no state and takes no input, and getAllFeatures rebuilds its list on every call, so
 * one caller's copy is separate from another's. SubscriptionFeatureRow.toPlanFeature produces the
 * same row shape, so rows from either source can be rendered by the same table code. Changing a
 * tier's offering means editing the matching named argument in the relevant row, not a separate
 * lookup.
 */
package com.bs.erp.subscription.model

/**
 * Data object containing all subscription plan features
 */
object SubscriptionPlanFeaturesData {
    /**
     * Returns 19 rows in a fixed order, and a table built from this list shows them in that order.
     * Cells are free text, not numbers, so limits such as "300 products", "Up to 5" or "Unlimited"
     * cannot be compared or enforced without parsing them. "-" marks a tier with no entry for that
     * category, which matches the default cell value in SubscriptionFeatureRow. A leading "+ "
     * lists items added to the general package's entry. For example, the Sales row's
     * premiumPackage "+ Collection Payment, A4 Memo" is read together with generalPackage's "Basic
     * sales, Customer Entry, POS Memo, PDF Email Share".
     */
    fun getAllFeatures(): List<SubscriptionPlanFeature> = listOf(
        SubscriptionPlanFeature(
            category = "Branches Supported",
            generalPackage = "1",
            premiumPackage = "2",
            premiumPlusPackage = "Up to 5",
            enterprisePackage = "10 (Up to 10 branches need custom price, contact authority)"
        ),
        SubscriptionPlanFeature(
            category = "Company",
            generalPackage = "1 company",
            premiumPackage = "1 company",
            premiumPlusPackage = "2 companies",
            enterprisePackage = "10 companies"
        ),
        SubscriptionPlanFeature(
            category = "Roles Supported",
            generalPackage = "Shop Manager, Executive Shop",
            premiumPackage = "+ Company Admin",
            premiumPlusPackage = "+ Company Admin, Advanced Roles",
            enterprisePackage = "+ Company Admin, Advanced Roles, Super Admin Global"
        ),
        SubscriptionPlanFeature(
            category = "Product Limitation",
            generalPackage = "300 products",
            premiumPackage = "600 products",
            premiumPlusPackage = "1000 products",
            enterprisePackage = "Unlimited"
        ),
        SubscriptionPlanFeature(
            category = "User Creation Limitation",
            generalPackage = "1 Shop Manager, 1 Executive",
            premiumPackage = "Per Branch 1 Shop Manager, 2 Executive",
            premiumPlusPackage = "1 Company Admin, Per Branch 1 Shop Admin, 4 Executive",
            enterprisePackage = "1 Super Admin Global, 1 Company Admin, Per Branch 1 Manager, 5 Executive Per Branch"
        ),
        SubscriptionPlanFeature(
            category = "System Setup",
            generalPackage = "Settings, Company Setup, Company Image",
            premiumPackage = "+ QR-code Generate, Shop Image",
            premiumPlusPackage = "+ QR-code Generate, Shop Image, Advanced Settings",
            enterprisePackage = "Full access, All advanced features"
        ),
        SubscriptionPlanFeature(
            category = "Product",
            generalPackage = "Brand, Category, Product Entry, Product List, Product Image (Manual upload only)",
            premiumPackage = "+ Excel Bulk Upload (Brand, Category)",
            premiumPlusPackage = "+ Excel Bulk Upload (Brand, Category, Product), Advanced Product Management",
            enterprisePackage = "Full access, All bulk operations, Advanced features"
        ),
        SubscriptionPlanFeature(
            category = "Inventory Management",
            generalPackage = "-",
            premiumPackage = "Basic Inventory (branch-specific)",
            premiumPlusPackage = "Full access (branch-specific)",
            enterprisePackage = "Full access (branch-specific, cross-branch)"
        ),
        SubscriptionPlanFeature(
            category = "Stock Management",
            generalPackage = "-",
            premiumPackage = "Basic Stock Management (branch-specific)",
            premiumPlusPackage = "Full access (branch-specific)",
            enterprisePackage = "Full access (branch-specific, cross-branch)"
        ),
        SubscriptionPlanFeature(
            category = "Purchase Management",
            generalPackage = "-",
            premiumPackage = "Purchase, MRR, MRR History",
            premiumPlusPackage = "Purchase, Coasting, MRR, MRR History, Advanced Purchase",
            enterprisePackage = "Full access (branch-specific, cross-branch operations)"
        ),
        SubscriptionPlanFeature(
            category = "Supplier Management",
            generalPackage = "-",
            premiumPackage = "Basic Supplier Management",
            premiumPlusPackage = "Full access (shared)",
            enterprisePackage = "Full access (shared, advanced supplier features)"
        ),
        SubscriptionPlanFeature(
            category = "Sales",
            generalPackage = "Basic sales, Customer Entry, POS Memo, PDF Email Share",
            premiumPackage = "+ Collection Payment, A4 Memo",
            premiumPlusPackage = "+ Collection Payment, A4 Memo, Full PDF Sharing, Advanced Sales Features",
            enterprisePackage = "Full access, All sales features, Custom sales workflows"
        ),
        SubscriptionPlanFeature(
            category = "Sales Transaction",
            generalPackage = "-",
            premiumPackage = "Basic Transaction (branch-specific)",
            premiumPlusPackage = "Full access (branch-specific)",
            enterprisePackage = "Full access (branch-specific, cross-branch transactions)"
        ),
        SubscriptionPlanFeature(
            category = "Customer Management",
            generalPackage = "Basic customer data (branch-specific)",
            premiumPackage = "Customer Management (branch-specific)",
            premiumPlusPackage = "Full access (branch-specific)",
            enterprisePackage = "Full access (branch-specific, unified customer view)"
        ),
        SubscriptionPlanFeature(
            category = "General Report",
            generalPackage = "Sales, Customer (PDF, branch-specific)",
            premiumPackage = "+ Purchase, Transaction (PDF, branch-specific)",
            premiumPlusPackage = "+ Purchase, Transaction (XLS, CSV, PDF, branch-specific)",
            enterprisePackage = "+ Purchase, Transaction, Profit & Loss, Analytics Dashboard (XLS, CSV, PDF, aggregated)"
        ),
        SubscriptionPlanFeature(
            category = "Advance Report",
            generalPackage = "Loss & Profit report",
            premiumPackage = "Loss & Profit report + Basic Analytics (PDF, branch-specific)",
            premiumPlusPackage = "Loss & Profit report + Analytics Report (XLS, CSV, PDF, branch-specific)",
            enterprisePackage = "Loss & Profit report + Comprehensive Analytics, Financial Statements (XLS, CSV, PDF, aggregated, cross-branch)"
        ),
        SubscriptionPlanFeature(
            category = "Accounting",
            generalPackage = "-",
            premiumPackage = "-",
            premiumPlusPackage = "Basic Accounting (Expense, Payment)",
            enterprisePackage = "Full Accounting: Expense, Payment, Month Closing, Journal"
        ),
        SubscriptionPlanFeature(
            category = "Accounting Management",
            generalPackage = "-",
            premiumPackage = "-",
            premiumPlusPackage = "Basic Accounting Management",
            enterprisePackage = "Full access, Financial Statement, Advanced Accounting Features"
        ),
        SubscriptionPlanFeature(
            category = "Branch Management",
            generalPackage = "Manage 1 branch",
            premiumPackage = "Manage 2 branches, basic reporting",
            premiumPlusPackage = "Manage 5 branches, cross-branch reporting",
            enterprisePackage = "Manage 10 branches, advanced analytics, cross-branch operations (Up to 10 branches need custom price, contact authority)"
        )
    )
}
