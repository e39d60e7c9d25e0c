package com.bs.erp.pos.sales

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.presentation.view.SalesFragment
import com.bs.erp.pos.products.ProductsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The way to the sale screen (dashboard → Sales & POS → Sales) and the steps a cashier takes there. */
object SalesFlow {

    /** Puts two products into the account's shop (the newest on the device), as product entry would save them; returns the shop id. */
    fun stockTwoProducts(pos: PosMainActivity): Int = runBlocking {
        val db = AppDatabase.getDatabase(pos)
        AppDriver.waitUntil { runBlocking { db.shopDao().getAllShops().first().isNotEmpty() } }
        val shop = db.shopDao().getAllShops().first().maxBy { it.id }
        db.productDao().insert(ProductEntity(categoryName = "Food", name = "Rice", code = "R1", price = 50.0, exPirDate = "", stockQuantity = 10, shopId = shop.id))
        db.productDao().insert(ProductEntity(categoryName = "Food", name = "Oil", code = "O1", price = 120.0, exPirDate = "", stockQuantity = 5, shopId = shop.id))
        shop.id
    }

    fun openSales(pos: PosMainActivity): SalesFragment {
        ProductsFlow.tap(pos, "Sales & POS")
        ProductsFlow.tap(pos, "Sales", R.id.rvSalesPos)
        val sales = ProductsFlow.shown(pos) as SalesFragment
        AppDriver.waitUntil { pos.findViewById<android.widget.TextView>(R.id.current_shop_text).text == ProductsFlow.SHOP }
        return sales
    }

    fun toast(text: String) = AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Types [code] and presses Enter: one unit goes to the cart. */
    fun enterCode(pos: PosMainActivity, code: String) {
        val input = pos.findViewById<EditText>(R.id.product_code_input)
        input.setText(code)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppDriver.waitUntil { true }
    }

    /** Types [code], taps Add to cart and enters [quantity] in the quantity dialog. */
    fun addWithQuantity(pos: PosMainActivity, code: String, quantity: String) {
        pos.findViewById<EditText>(R.id.product_code_input).setText(code)
        AppDriver.waitUntil { pos.findViewById<android.view.View>(R.id.add_to_cart_button).isEnabled }
        pos.findViewById<android.view.View>(R.id.add_to_cart_button).performClick()
        val dialog = ProductsFlow.dialog()
        firstEdit(dialog.window!!.decorView as android.view.ViewGroup).setText(quantity)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { true }
    }

    private fun firstEdit(group: android.view.ViewGroup): EditText =
        (0 until group.childCount).map { group.getChildAt(it) }.firstNotNullOf {
            it as? EditText ?: (it as? android.view.ViewGroup)?.let { g -> runCatching { firstEdit(g) }.getOrNull() }
        }

    /** Taps Save order and names the customer by a new mobile number; returns the saved order's number. */
    fun saveForMobile(pos: PosMainActivity, mobile: String): String {
        pos.findViewById<android.view.View>(R.id.save_order_button).performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.mobile_input) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.mobile_input).setText(mobile)
        dialog.findViewById<android.view.View>(R.id.continue_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Order saved successfully") == true }
        return ShadowToast.getTextOfLatestToast().substringAfter("- ")
    }

    /**
     * Print memo → "Print or Share" → the share [option] (2: A4, 3: POS 80mm): returns the PDF handed to the
     * share sheet, read through the app's FileProvider as the receiving app would.
     */
    fun sharePdf(pos: PosMainActivity, option: Int): ByteArray {
        pos.findViewById<android.view.View>(R.id.print_memo_button).performClick()
        AppDriver.waitUntil {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Print or Share"
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, option, 0)
        var chooser: android.content.Intent? = null
        AppDriver.waitUntil {
            chooser = org.robolectric.Shadows.shadowOf(pos).nextStartedActivity?.takeIf { it.action == android.content.Intent.ACTION_CHOOSER }
            chooser != null
        }
        val send = chooser!!.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        check(send.type == "application/pdf")
        val uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        val info = android.content.pm.ProviderInfo().apply { authority = uri.authority; grantUriPermissions = true }
        if (pos.contentResolver.acquireContentProviderClient(uri.authority!!) == null) {
            org.robolectric.Robolectric.buildContentProvider(androidx.core.content.FileProvider::class.java).create(info)
        }
        return pos.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
    }

    /** Uploads through the toolbar's upload sync and waits until nothing is left to send. */
    fun upload(pos: PosMainActivity) {
        org.robolectric.Shadows.shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        val db = AppDatabase.getDatabase(pos)
        AppDriver.waitUntil {
            runBlocking(kotlinx.coroutines.Dispatchers.IO) { db.orderMasterDao().getUnsyncedOrders().isEmpty() && db.paymentDao().getUnsyncedCustomerPaymentsSync().isEmpty() }
        }
    }

    /** Sales & POS → "Transaction": the row of [orderNumber] once the server's history is shown. */
    fun historyRow(pos: PosMainActivity, orderNumber: String): android.view.View {
        ProductsFlow.tap(pos, "Transaction", R.id.rvSalesPos)
        val history = ProductsFlow.shown(pos).requireView()
        val list = history.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.transaction_list)
        AppDriver.waitUntil { history.findViewById<android.widget.TextView>(R.id.title_text).text.contains("Online") && list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<android.widget.TextView>(R.id.invoice_number).text == "Invoice #$orderNumber" }
    }

    /** Rice and Oil (170) stocked and sold on the sale screen to the customer of [mobile]; returns the order number. */
    fun sellRiceAndOil(pos: PosMainActivity, mobile: String): String {
        stockTwoProducts(pos)
        openSales(pos)
        enterCode(pos, "R1")
        toast("+1 Rice")
        enterCode(pos, "O1")
        toast("+1 Oil")
        return saveForMobile(pos, mobile)
    }
}
