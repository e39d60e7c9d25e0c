/*
 * Drives three analytics screens from one POS sale that has been uploaded, then reads the figures
 * they show. Each test starts with AnalyticsScreens.soldAndUploaded, which reuses
 * AnalyticsFlow.sellAndSpend (two Rice at 50, so 100 of sales in one order) and then waits until
 * no order is left unsynced. The screen helpers tap a tile or the bottom bar and wait for the
 * expected fragment. Every check polls through AppDriver.waitUntil, because the screens fill in
 * their figures after they appear. rows flattens all TextViews under a list into strings, so lists
 * are matched by their visible text.
 */
package com.bs.erp.pos.analytics

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.presentation.view.AnalyticsDashboardFragment
import com.bs.erp.pos.presentation.view.AnalyticsReportFragment
import com.bs.erp.pos.presentation.view.ComprehensiveAnalyticsFragment
import com.bs.erp.pos.presentation.view.DetailedReportsFragment
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The analytics report, comprehensive analytics and the analytics dashboard, from a sale made at the POS. */
@RunWith(AppTestRunner::class)
class AnalyticsScreensTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun analyticsReportShowsTheSaleAndZerosForAnEmptyRange() {
        // Two Rice at 50 make 100 in one order, which is what the report must show.
        val pos = AnalyticsScreens.soldAndUploaded("Rafiq Islam")
        AnalyticsScreens.openReport(pos)
        // This report prints a bare two-decimal number, while the other screens format through
        // CurrencyUtils.
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.totalSalesText) == "Total Sales: 100.00" }
        assertEquals("Total Orders: 1", AnalyticsFlow.text(pos, R.id.totalOrdersText))

        // No sale falls in January 2000, so both totals must drop to zero. CUSTOM (6) is passed
        // because this screen's date list holds the custom entry at 6, not at
        // AnalyticsFlow.customRange's default of 4.
        AnalyticsFlow.customRange(pos, "2000-01-01", "2000-01-31", AnalyticsScreens.CUSTOM)
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.totalSalesText) == "Total Sales: 0.00" }
        assertEquals("Total Orders: 0", AnalyticsFlow.text(pos, R.id.totalOrdersText))
    }

    @Test
    fun comprehensiveAnalyticsShowsTheSale() {
        val pos = AnalyticsScreens.soldAndUploaded("Nasir Ahmed")
        // Another shop of the company sold Oil the same day.
        val db = AppDatabase.getDatabase(pos)
        // The block returns the first shop so that its name can be picked in the shop filter
        // further down.
        val shop = runBlocking {
            val shop = db.shopDao().getAllShops().first().first()
            // The new shop shares the first shop's companyId. insertShop returns the new row id,
            // which becomes the product's and order's shopId.
            val other = db.shopDao().insertShop(ShopEntity(name = "Other Shop", address = null, ownerName = null, mobile = null, type = "RETAIL", companyId = shop.companyId)).toInt()
            db.productDao().insert(ProductEntity(id = 9001, categoryName = "Food", name = "Oil", code = "O1", price = 80.0, costPrice = 60.0, exPirDate = "", stockQuantity = 5, shopId = other))
            // The Oil order reuses the Rice order's date, so both sales fall on the same day.
            val date = db.orderMasterDao().getAllOrders().first().orderDate
            val order = db.orderMasterDao().insert(OrderMasterEntity(orderNumber = "OTHER-1", customerId = null, customerName = null, customerPhone = null,
                subtotal = 80.0, totalAmount = 80.0, netPayableAmount = 80.0, orderDate = date, shopId = other))
            // The master insert returns the new row id, which links this detail line to the
            // OTHER-1 order.
            db.orderDetailDao().insert(OrderDetailEntity(orderMasterId = order.toInt(), productId = 9001, productCode = "O1", productName = "Oil", categoryName = "Food",
                quantity = 1, unitPrice = 80.0, unitCostPrice = 60.0, lineTotal = 80.0, lineNetAmount = 80.0))
            shop
        }
        AnalyticsScreens.openComprehensive(pos)
        val money = CurrencyUtils.formatCurrency(100.0, pos)
        // The sales list must still read 100 and one order after the other shop's 80 has been
        // added to the local database.
        AppDriver.waitUntil { "Total Sales: $money" in AnalyticsScreens.rows(pos, R.id.salesReportsRecyclerView) }
        assertTrue("Total Orders: 1" in AnalyticsScreens.rows(pos, R.id.salesReportsRecyclerView))
        // Profit by product holds today's sales, and follows the shop chosen in the filter.
        val list = pos.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.profitLossReportsRecyclerView)
        // the product lines end the list: scrolled to its end, they are the ones shown
        val profit = { list.scrollToPosition(list.adapter!!.itemCount - 1); AnalyticsScreens.rows(pos, R.id.profitLossReportsRecyclerView) }
        // With no shop chosen, the profit list must hold a line for each shop's product: Oil and
        // Rice.
        AppDriver.waitUntil { profit().any { it.startsWith("Oil:") } && profit().any { it.startsWith("Rice:") } }
        val shops = pos.findViewById<android.widget.AutoCompleteTextView>(R.id.filter_shop_input)
        // The shop filter's adapter fills in later, so this waits until it exists and lists the
        // first shop's name.
        AppDriver.waitUntil { shops.adapter != null && (0 until shops.adapter.count).any { shops.adapter.getItem(it) == shop.name } }
        val at = (0 until shops.adapter.count).first { shops.adapter.getItem(it) == shop.name }
        // No dropdown is open, so the click goes straight to the listener. It gets a throwaway
        // ListView that holds the same adapter, with the found index as both position and id.
        shops.onItemClickListener.onItemClick(android.widget.ListView(pos).apply { adapter = shops.adapter }, null, at, at.toLong())
        // Once the first shop is chosen, only its Rice line may remain and the other shop's Oil
        // line must be gone.
        AppDriver.waitUntil { profit().none { it.startsWith("Oil:") } && profit().any { it.startsWith("Rice:") } }
    }

    @Test
    fun dashboardShowsTheSaleOpensTheSalesReportAndExportsCsv() {
        val pos = AnalyticsScreens.soldAndUploaded("Kamal Uddin")
        val dashboard = AnalyticsScreens.openDashboard(pos)
        val money = { v: Double -> CurrencyUtils.formatCurrency(v, pos) }
        // The dashboard shows the amount through CurrencyUtils and the order count as a bare
        // number.
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.tv_total_sales) == money(100.0) }
        assertEquals("1", AnalyticsFlow.text(pos, R.id.tv_total_orders))

        // Without explicit dates, the file name comes from the dashboard's own start and end
        // fields.
        val csv = AnalyticsScreens.exportCsv(pos, dashboard)
        // The file's text is passed as the failure message so that a mismatch prints the whole
        // CSV. The CSV holds the raw double 100.0, not the formatted money.
        assertTrue(csv.readText(), csv.readText().contains("Total Sales,100.0"))
        // With Today chosen, the export covers today, the range shown.
        pos.findViewById<android.widget.Spinner>(R.id.dateRangeSpinner).setSelection(1)
        // Locale.US keeps the digits and separators in the same form as the label, whatever the
        // default locale.
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.currentDateRangeText) == "Showing: $today" }
        // The dates are given explicitly because the expected file name is built from them.
        assertTrue(AnalyticsScreens.exportCsv(pos, dashboard, today, today).readText().contains("Total Sales,100.0"))

        AnalyticsScreens.openSalesReport(pos)
        AppDriver.waitUntil { "Total Sales: ${money(100.0)}" in AnalyticsScreens.rows(pos, R.id.rv_report_data) }
    }
}

/** Steps to the analytics screens. */
object AnalyticsScreens {
    /** The "Custom Range" place in the date range lists of these screens. */
    const val CUSTOM = 6

    /** A paid owner sells two Rice (50 each, cost 30) and uploads the order through the toolbar's upload sync. */
    fun soldAndUploaded(name: String): PosMainActivity {
        // Opens the dashboard as a paid owner, sells and books the expense, then uploads from the
        // toolbar.
        val pos = ProductsFlow.openPosDashboard(name)
        AnalyticsFlow.sellAndSpend(pos)
        shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        val db = AppDatabase.getDatabase(pos)
        // The DAO query runs on Dispatchers.IO. An empty unsynced list means the upload has taken
        // the order.
        AppDriver.waitUntil { runBlocking(Dispatchers.IO) { db.orderMasterDao().getUnsyncedOrders().isEmpty() } }
        return pos
    }

    fun openReport(pos: PosMainActivity) {
        ProductsFlow.tap(pos, "Analytics Report")
        AppDriver.waitUntil { ProductsFlow.shown(pos) is AnalyticsReportFragment }
    }

    fun openComprehensive(pos: PosMainActivity) {
        ProductsFlow.tap(pos, "Comprehensive Analytics")
        AppDriver.waitUntil { ProductsFlow.shown(pos) is ComprehensiveAnalyticsFragment }
    }

    /** The bottom bar's analytics item (paid, Enterprise, Super Admin). */
    fun openDashboard(pos: PosMainActivity): AnalyticsDashboardFragment {
        // Setting selectedItemId selects the item as a tap would, which triggers the navigation.
        pos.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.analyticsDashboardFragment
        AppDriver.waitUntil { ProductsFlow.shown(pos) is AnalyticsDashboardFragment }
        // The fragment is returned so that exportCsv can reach its context for the export folder.
        return ProductsFlow.shown(pos) as AnalyticsDashboardFragment
    }

    /** Dashboard → Detailed Reports → "Sales Reports". */
    fun openSalesReport(pos: PosMainActivity) {
        pos.findViewById<View>(R.id.btn_detailed_reports).performClick()
        // Item 0 of the Detailed Reports dialog is "Sales Reports". No row view is needed for the
        // click.
        ProductsFlow.dialog().listView.performItemClick(null, 0, 0)
        AppDriver.waitUntil { ProductsFlow.shown(pos) is DetailedReportsFragment }
    }

    /** Dashboard → Export → "Export as CSV"; returns the file written for [start] to [end] (the dashboard's dates unless given). */
    fun exportCsv(pos: PosMainActivity, dashboard: AnalyticsDashboardFragment,
                  start: String = AnalyticsFlow.text(pos, R.id.et_start_date), end: String = AnalyticsFlow.text(pos, R.id.et_end_date)): File {
        // Predicts where the export lands: the app's external Documents folder, named after the
        // dates.
        val file = File(dashboard.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Analytics_Report_${start}_to_${end}.csv")
        // A file left from an earlier export is removed first, so the length check below only
        // passes on a fresh write.
        file.delete()
        pos.findViewById<View>(R.id.btn_export_reports).performClick()
        // Item 2 of the export dialog is "Export as CSV".
        ProductsFlow.dialog().listView.performItemClick(null, 2, 0)
        AppDriver.waitUntil { file.length() > 0 }
        return file
    }

    /** The texts shown in the list [id]. */
    fun rows(pos: PosMainActivity, id: Int): List<String> = texts(pos.findViewById(id))

    /**
     * Walks depth first in child order. A TextView (buttons and edit fields included) gives its
     * text, a ViewGroup gives its children's texts, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
