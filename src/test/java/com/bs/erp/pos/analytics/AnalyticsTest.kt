/*
 * Checks the loss and profit screen against a known sale and expense. It also holds the shared
 * steps that the analytics tests and tours reuse. sellAndSpend writes a product and an expense
 * straight to the database, then sells through the real sale screens. openLossProfit and
 * customRange then steer the report. AnalyticsTour visits each analytics screen in turn, waiting
 * for real figures before each screenshot and going back between screens.
 */
package com.bs.erp.pos.analytics

import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.presentation.view.LossProfitBasicFragment
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.sales.SalesFlow
import com.bs.erp.pos.utils.CurrencyUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Loss & profit from sales made at the POS. */
@RunWith(AppTestRunner::class)
class AnalyticsTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun lossAndProfitShowsFiguresOfTheSalesAndZerosForAnEmptyRange() {
        val pos = ProductsFlow.openPosDashboard("Nasima Akter")
        AnalyticsFlow.sellAndSpend(pos)
        AnalyticsFlow.openLossProfit(pos)
        fun money(v: Double) = CurrencyUtils.formatCurrency(v, pos)
        // Revenue is 2 × 50 = 100, COGS 2 × 30 = 60, gross profit 40. Subtracting the 10 of rent
        // gives a net profit of 30, and 30 / 100 gives the 30.00% net margin.
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.tv_total_revenue) == money(100.0) }
        assertEquals(money(60.0), AnalyticsFlow.text(pos, R.id.tv_cogs))
        assertEquals(money(40.0), AnalyticsFlow.text(pos, R.id.tv_gross_profit))
        assertEquals(money(10.0), AnalyticsFlow.text(pos, R.id.tv_operating_expenses))
        assertEquals(money(30.0), AnalyticsFlow.text(pos, R.id.tv_net_profit))
        assertEquals("30.00%", AnalyticsFlow.text(pos, R.id.tv_net_margin))

        // The default position, 4, is where this screen's date list holds the custom range.
        AnalyticsFlow.customRange(pos, "2000-01-01", "2000-01-31")
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.tv_total_revenue) == money(0.0) }
        assertEquals(money(0.0), AnalyticsFlow.text(pos, R.id.tv_net_profit))
        // With no revenue the gross margin must read 0.00%, not fail on the division by zero.
        assertEquals("0.00%", AnalyticsFlow.text(pos, R.id.tv_gross_margin))
    }
}

/** Steps to the analytics screens and the sales/expenses they report on. */
object AnalyticsFlow {
    /**
     * Reads any TextView by id as a plain string.
     */
    fun text(pos: PosMainActivity, id: Int) = pos.findViewById<TextView>(id).text.toString()

    /** Sells two of a product costing 30 at 50 through the sale screen, and books an expense of 10 today. */
    fun sellAndSpend(pos: PosMainActivity) {
        val db = AppDatabase.getDatabase(pos)
        runBlocking {
            // waitUntil takes an ordinary lambda, so the suspending DAO call needs its own
            // runBlocking inside the outer one. The product is tied to the first shop, so a shop
            // has to exist first.
            AppDriver.waitUntil { runBlocking { db.shopDao().getAllShops().first().isNotEmpty() } }
            val shop = db.shopDao().getAllShops().first().first()
            db.productDao().insert(ProductEntity(categoryName = "Food", name = "Rice", code = "R1", price = 50.0, costPrice = 30.0, exPirDate = "", stockQuantity = 10, shopId = shop.id))
            // The expense is dated today as yyyy-MM-dd with Locale.US, so it falls in the same
            // range as the sale.
            db.expenseDao().insert(ExpenseEntity(expenseType = "Operating", category = "Rent", description = "Rent", amount = 10.0, paymentMethod = "Cash",
                vendorName = null, vendorPhone = null, referenceNumber = null, expenseDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())))
        }
        SalesFlow.openSales(pos)
        // Adds two of product code R1. The "+2 Rice" toast confirms the line was taken before
        // saving.
        SalesFlow.addWithQuantity(pos, "R1", "2")
        SalesFlow.toast("+2 Rice")
        SalesFlow.saveForMobile(pos, "01711000002")
        // After the save by mobile number, picks the fourth entry of the dialog that follows.
        ProductsFlow.dialog().listView.performItemClick(null, 3, 0)
        // The two back presses leave the sale screens, so that the next tile tap is made from the
        // dashboard.
        pos.onBackPressedDispatcher.onBackPressed()
        pos.onBackPressedDispatcher.onBackPressed()
    }

    fun openLossProfit(pos: PosMainActivity): LossProfitBasicFragment {
        ProductsFlow.tap(pos, "Loss & Profit")
        AppDriver.waitUntil { ProductsFlow.shown(pos) is LossProfitBasicFragment }
        return ProductsFlow.shown(pos) as LossProfitBasicFragment
    }

    /**
     * Shows the custom date fields, fills them and presses apply. Callers on screens whose list
     * places the custom entry elsewhere pass its position.
     */
    fun customRange(pos: PosMainActivity, start: String, end: String, position: Int = 4) {
        pos.findViewById<android.widget.Spinner>(R.id.dateRangeSpinner).setSelection(position)
        // The start and end fields live inside a layout that only shows once the custom entry is
        // chosen.
        AppDriver.waitUntil { pos.findViewById<android.view.View>(R.id.customDateRangeLayout).visibility == android.view.View.VISIBLE }
        pos.findViewById<TextView>(R.id.startDateEditText).text = start
        pos.findViewById<TextView>(R.id.endDateEditText).text = end
        pos.findViewById<android.view.View>(R.id.applyDateRangeButton).performClick()
        // A condition that holds at once, so this call only lets AppDriver.waitUntil make its
        // single pass.
        AppDriver.waitUntil { true }
    }
}

/** The start command's visit to the analytics screens, by a paid owner who logs in and makes a sale. */
object AnalyticsTour {
    /**
     * Each screen is opened, waited on until it shows real figures, captured, then left with back.
     * The dashboard is kept last because the export and the sales report start from it.
     */
    fun run() {
        val pos = AnalyticsScreens.soldAndUploaded("Tour Analyst")
        AnalyticsFlow.openLossProfit(pos)
        // The revenue field starts out reading "Total Revenue"; any other text means the figures
        // have loaded.
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.tv_total_revenue) != "Total Revenue" }
        AppDriver.screenshot(pos, "analytics-01-loss-profit")
        pos.onBackPressedDispatcher.onBackPressed()
        AnalyticsScreens.openReport(pos)
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.totalSalesText) == "Total Sales: 100.00" }
        AppDriver.screenshot(pos, "analytics-02-report")
        pos.onBackPressedDispatcher.onBackPressed()
        AnalyticsScreens.openComprehensive(pos)
        AppDriver.waitUntil { AnalyticsScreens.rows(pos, R.id.salesReportsRecyclerView).any { it.startsWith("Total Sales") } }
        AppDriver.screenshot(pos, "analytics-03-comprehensive")
        pos.onBackPressedDispatcher.onBackPressed()
        val dashboard = AnalyticsScreens.openDashboard(pos)
        AppDriver.waitUntil { AnalyticsFlow.text(pos, R.id.tv_total_orders) == "1" }
        AppDriver.screenshot(pos, "analytics-04-dashboard")
        // The export runs before the sales report opens, since both are reached from the
        // dashboard's buttons.
        AnalyticsScreens.exportCsv(pos, dashboard)
        AnalyticsScreens.openSalesReport(pos)
        AppDriver.waitUntil { AnalyticsScreens.rows(pos, R.id.rv_report_data).any { it.startsWith("Total Sales") } }
        AppDriver.screenshot(pos, "analytics-05-sales-report")
    }
}
