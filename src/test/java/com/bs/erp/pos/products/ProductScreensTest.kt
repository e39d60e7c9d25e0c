/*
 * Checks the Product Management menu and the category screen of a freshly opened POS dashboard.
 * The menu test reads the labels of the laid-out tiles and expects exactly four, in order. The
 * category test adds two categories through the add dialog. After each one it waits for the list
 * to grow, then reads the Room table to confirm the names and that both categories are active.
 */
package com.bs.erp.pos.products

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.products.ProductsFlow.press
import com.bs.erp.pos.products.ProductsFlow.type
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The product menu and categories. */
@RunWith(AppTestRunner::class)
class ProductScreensTest {

    @After
    fun close() = AppDriver.closeAll()

    /**
     * Counts the adapter's items, not the laid-out children.
     */
    private fun rows(pos: android.app.Activity, id: Int) = pos.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun productManagementOffersItsFourScreens() {
        val pos = ProductsFlow.openPosDashboard("Rumana Akter")
        ProductsFlow.tap(pos, "Product Management")
        val grid = pos.findViewById<RecyclerView>(R.id.rvProductManagement)
        // Counts laid-out children, so all four tiles must fit on screen.
        AppDriver.waitUntil { grid.childCount == 4 }
        val labels = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_label).text.toString() }
        assertEquals(listOf("Brand Management", "Category Management", "Product Entry", "Product List"), labels)
    }

    @Test
    fun categoriesAreAdded() {
        val pos = ProductsFlow.openPosDashboard("Shirin Sultana")
        ProductsFlow.openProductScreen(pos, "Category Management")
        pos.findViewById<android.view.View>(R.id.fab_add_category).performClick()
        ProductsFlow.dialog().apply { type(R.id.category_name_input, "Food") }.press()
        AppDriver.waitUntil { rows(pos, R.id.category_list) == 1 }
        pos.findViewById<android.view.View>(R.id.fab_add_category).performClick()
        ProductsFlow.dialog().apply { type(R.id.category_name_input, "Drinks") }.press()
        AppDriver.waitUntil { rows(pos, R.id.category_list) == 2 }
        val categories = runBlocking { AppDatabase.getDatabase(pos).categoryDao().getAllCategoriesSync() }
        assertEquals(setOf("Food", "Drinks"), categories.map { it.name }.toSet())
        // Both values are 1, so this check is independent of the order the DAO returns the rows
        // in.
        assertEquals("a new category starts active", listOf(1, 1), categories.map { it.isActive })
    }
}
