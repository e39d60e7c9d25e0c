/*
 * Drives one sale from payment to a printed receipt on a single POS screen. A sale of Rice and Oil
 * is saved, and a 500 payment is refused before 150 of it is collected. The first thermal print
 * finds no printer and opens the printer page, where a paired device is chosen and connected. A
 * second print then writes bytes to the file named by a system property, and the test reads them
 * back. The shared Rongta printer and the open screens are reset after each test.
 */
package com.bs.erp.pos.sales

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.products.ProductsFlow
import com.velsator.rongta.Rongta
import com.velsator.rongta.RongtaPrinterConnectActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A saved sale is paid into an account and its receipt goes to a Bluetooth printer paired on the printer page. */
@RunWith(AppTestRunner::class)
class CollectAndPrintTest {

    /**
     * Runs after each test. It clears the static printer so the next test again starts with no
     * connection.
     */
    @After
    fun close() {
        AppDriver.closeAll()
        // Without this reset, a printer connected here would stay in place, and a later thermal
        // print would skip the printer page.
        Rongta.rtPrinter = null
    }

    /**
     * Looks only in the most recently shown dialog, so each call must come after a wait that makes
     * the wanted dialog the latest one.
     */
    private fun latest(id: Int) = ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)

    /** The showing dialog titled [title]. */
    private fun dialog(title: String): androidx.appcompat.app.AlertDialog {
        // The title must match exactly, so callers must pass the whole title, such as "Order "
        // followed by the number.
        AppDriver.waitUntil {
            val d = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
            d?.isShowing == true && d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title
        }
        return ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    }

    /**
     * Waits for the titled list dialog, then clicks its row at position [item].
     */
    private fun choose(title: String, item: Int) = dialog(title).listView.performItemClick(null, item, 0)

    /**
     * Uses one bonded device and one order. All later steps rely on position 0 of each list.
     */
    @Test
    fun aSaleIsPaidPrintedAndShared() {
        // The file is created only to get a unique path and then deleted. The wait on its length
        // stays false until the printer writes, because a missing file's length is 0.
        val printed = File.createTempFile("rongta", ".bin").apply { delete() }
        System.setProperty("rongta.print.file", printed.path)
        val pos = ProductsFlow.openPosDashboard("Farida Parvin")
        // These permissions are granted before the printer page lists the bonded devices.
        shadowOf(pos.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        val bt = (pos.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Exactly one bonded device, so the device list later has a single row, at index 0.
        shadowOf(bt).setBondedDevices(setOf(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")))
        val orderNumber = SalesFlow.sellRiceAndOil(pos, "01711000002")

        choose("Order $orderNumber", 0) // Collect payment
        // Amounts are typed only after the collect dialog's account spinner holds at least one
        // account.
        AppDriver.waitUntil { (latest(R.id.account_spinner) as? Spinner)?.adapter?.count ?: 0 > 0 }
        (latest(R.id.amount_edit) as EditText).setText("500")
        // 500 is more than the order's due of 170 (Rice 50 + Oil 120), so the collect is refused.
        latest(R.id.collect_button).performClick()
        SalesFlow.toast("Amount is more than the order's due")
        (latest(R.id.amount_edit) as EditText).setText("150")
        (latest(R.id.received_amount_edit) as EditText).setText("200")
        // Change is received minus amount: 200 − 150 = 50, shown with two decimals.
        assertEquals("50.00", (latest(R.id.change_amount_edit) as TextView).text.toString())
        latest(R.id.collect_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Payment collected") == true }
        // single() also proves that the refused 500 attempt saved no payment row.
        val payment = runBlocking { AppDatabase.getDatabase(pos).paymentDao().getAllPayments() }.single()
        assertEquals(150.0, payment.amount, 0.001)
        // The payment refers to its order by the hash code of the order number string.
        assertEquals(orderNumber.hashCode(), payment.relatedOrderId)
        // The payment is expected in the account with this code.
        assertEquals("POS-4000", payment.accountCode)

        // No printer yet: the thermal print leads to the printer page, where one is paired and connected.
        dialog("Print receipt?").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Item 0 is the thermal print. With no printer connected, it starts the printer page that
        // follow() picks up.
        choose("Print or Share", 0)
        val connect = AppDriver.follow(pos, RongtaPrinterConnectActivity::class.java).get()
        connect.findViewById<android.view.View>(R.id.btnConnect).performClick() // before a printer is chosen
        AppDriver.waitUntil { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        // Connecting before a device is chosen only shows a message asking for a device.
        assertEquals(connect.getString(R.string.main_pls_choose_device), shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message)
        // Dismissing this dialog matters: otherwise the next wait would pass at once on this
        // message dialog instead of the device list.
        ShadowDialog.getLatestDialog().dismiss()
        // Tapping the selected-device label opens the list of bonded devices.
        connect.findViewById<TextView>(R.id.tvDeviceSelected).performClick()
        AppDriver.waitUntil { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 0, 0)
        // The label shows the chosen device's address once the selection is made.
        AppDriver.waitUntil { connect.findViewById<TextView>(R.id.tvDeviceSelected).text.contains("00:11:22:33:44:55") }
        connect.findViewById<android.view.View>(R.id.btnConnect).performClick()
        // The connection is done only when the shared printer's interface reports Connected.
        AppDriver.waitUntil { Rongta.rtPrinter?.printerInterface?.connectState == com.rt.printerlibrary.enumerate.ConnectStateEnum.Connected }

        // With a printer connected, the same print choice now prints at once instead of opening
        // the printer page.
        pos.findViewById<android.view.View>(R.id.print_memo_button).performClick()
        choose("Print or Share", 0)
        SalesFlow.toast("Receipt printed successfully")
        AppDriver.waitUntil { printed.length() > 0 }
        // ISO-8859-1 maps each byte to one character, so ASCII text in the raw printer bytes can
        // be searched as a string.
        assertTrue(String(printed.readBytes(), Charsets.ISO_8859_1).contains(orderNumber))
    }
}
