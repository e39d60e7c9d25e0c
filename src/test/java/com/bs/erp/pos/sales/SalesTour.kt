package com.bs.erp.pos.sales

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.products.ProductsFlow
import com.velsator.rongta.RongtaPrinterConnectActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start program's sales tour, by a paid shop owner who logs in:
 * the shop's chart of accounts set up, a sale of two products made for a new customer (an unknown code
 * and a zero quantity refused), paid in part into an account, its receipt printed on a printer paired on the
 * printer page and shared as a PDF, found in the transaction history and its due collected; then the
 * customer is edited and deleted. Ends on the POS dashboard.
 */
object SalesTour {

    fun run() {
        val pos = ProductsFlow.openPosDashboard("Demo Cashier")
        System.getProperty("screens.dir")?.let { System.setProperty("rongta.print.file", "$it/sales-receipt.bin") }
        // The owner's first use: the default chart of accounts, which the sale is paid into.
        com.bs.erp.pos.money.MoneyFlow.setUpAccounts(pos)
        pos.onBackPressedDispatcher.onBackPressed()
        SalesFlow.stockTwoProducts(pos)
        SalesFlow.openSales(pos)
        AppDriver.screenshot(pos, "sales-01-sale-screen")

        SalesFlow.enterCode(pos, "X9")
        SalesFlow.toast("No product with code X9")
        SalesFlow.addWithQuantity(pos, "R1", "0")
        SalesFlow.toast("Quantity must be greater than 0")
        SalesFlow.addWithQuantity(pos, "R1", "2")
        SalesFlow.toast("+2 Rice")
        SalesFlow.enterCode(pos, "O1")
        SalesFlow.toast("+1 Oil")
        AppDriver.screenshot(pos, "sales-02-cart")
        val orderNumber = SalesFlow.saveForMobile(pos, "01711000009")

        // Collect 200 of the bill (220) into the shop's sales account, from 250 handed over.
        choose("Order ", 0) // Collect payment
        AppDriver.waitUntil { (latest(R.id.account_spinner) as? Spinner)?.adapter?.count ?: 0 > 0 }
        (latest(R.id.amount_edit) as EditText).setText("200")
        (latest(R.id.received_amount_edit) as EditText).setText("250")
        AppDriver.screenshot(pos, "sales-03-collect")
        latest(R.id.collect_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Payment collected") == true }

        // The first thermal print leads to the printer page: a paired printer is chosen and connected.
        shadowOf(pos.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        val bt = (pos.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(bt).setBondedDevices(setOf(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")))
        (titled("Print receipt?") as androidx.appcompat.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        choose("Print or Share", 0) // Print (thermal)
        val connect = AppDriver.follow(pos, RongtaPrinterConnectActivity::class.java).get()
        connect.findViewById<TextView>(R.id.tvDeviceSelected).performClick()
        AppDriver.waitUntil { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 0, 0)
        connect.findViewById<android.view.View>(R.id.btnConnect).performClick()
        AppDriver.waitUntil { com.velsator.rongta.Rongta.rtPrinter?.printerInterface?.connectState == com.rt.printerlibrary.enumerate.ConnectStateEnum.Connected }
        AppDriver.screenshot(connect, "sales-04-printer-connected")

        pos.findViewById<android.view.View>(R.id.print_memo_button).performClick()
        choose("Print or Share", 0)
        SalesFlow.toast("Receipt printed successfully")
        AppDriver.screenshot(pos, "sales-05-receipt-printed")

        // The receipt shared as a PDF (kept beside the screenshots), then the sale's customer edited and deleted.
        val pdf = SalesFlow.sharePdf(pos, 3)
        System.getProperty("screens.dir")?.let { java.io.File(it, "sales-receipt.pdf").writeBytes(pdf) }
        pos.onBackPressedDispatcher.onBackPressed()
        // Uploaded, the sale is found in the transaction history and its due (20) collected.
        SalesFlow.upload(pos)
        SalesFlow.historyRow(pos, orderNumber).findViewById<android.view.View>(R.id.collect_button).performClick()
        AppDriver.waitUntil { (latest(R.id.account_spinner) as? Spinner)?.adapter?.count ?: 0 > 0 }
        AppDriver.screenshot(pos, "sales-06-history")
        latest(R.id.collect_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Collected") == true }
        pos.onBackPressedDispatcher.onBackPressed()
        CustomerFlow.open(pos)
        CustomerFlow.lookUp(pos, "01711000009")
        AppDriver.screenshot(pos, "sales-07-customer")
        CustomerFlow.rename("Demo Customer")
        AppDriver.waitUntil { runBlocking { AppDatabase.getDatabase(pos).customerDao().getCustomerByPhone("01711000009") }?.name == "Demo Customer" }
        CustomerFlow.lookUp(pos, "01711000009")
        CustomerFlow.delete()
        SalesFlow.toast("Customer deleted")
        AppDriver.screenshot(pos, "sales-08-customer-deleted")

        // Screens started on the way that the tour didn't follow are let go, so the next tour's steps see only their own.
        while (true) println("sales tour leaves: " + (shadowOf(pos).nextStartedActivity ?: break))
        // Back to the dashboard for the tours after this one.
        AppDriver.waitUntil {
            pos.findViewById<RecyclerView>(R.id.rvDashboard) != null || run { pos.onBackPressedDispatcher.onBackPressed(); false }
        }
    }

    private fun latest(id: Int) = ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)

    private fun titled(title: String) = com.bs.erp.pos.money.MoneyFlow.dialogTitled(title)

    /** Picks [item] of the list dialog whose title starts with [title]. */
    private fun choose(title: String, item: Int) {
        AppDriver.waitUntil {
            val d = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
            d?.isShowing == true && d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.startsWith(title) == true
        }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, item, 0)
    }
}
