/*
 * Records a customer collection as one PaymentEntity, then shows the receipt and closes the
 * dialog. The entity is built and inserted inside one try block. The insert is switched to
 * Dispatchers.IO, and the receipt and dismissal run on Dispatchers.Main, so the caller may be on
 * any dispatcher. Any exception skips the receipt and dismissal and shows a long toast on the main
 * thread instead, which leaves the dialog open.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.model.CartItem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SalesFragment.saveCollection(
    customerName: String,
    customerPhone: String,
    appliedAmount: Ref.ObjectRef<Double>,
    paymentMethod: String,
    reference: String,
    orderNumber: String,
    receiptNotes: String,
    selectedAccount: AccountEntity,
    dialog: AlertDialog,
    change: Double,
    received: Double?,
    cartSnapshot: ArrayList<CartItem>
) {
    try {
        // relatedOrderId comes from orderNumber.hashCode(), so one order number always gives the same id.
        // An empty reference is stored as null, and paymentDate is today as yyyy-MM-dd.
        val payment = PaymentEntity(
            id = 0,
            paymentType = "CUSTOMER_PAYMENT",
            partyType = "CUSTOMER",
            partyId = selectedCustomer?.id,
            partyName = customerName,
            partyPhone = customerPhone,
            amount = appliedAmount.element,
            paymentMethod = paymentMethod,
            referenceNumber = reference.ifEmpty { null },
            paymentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
            notes = "Collection for Order $orderNumber",
            description = receiptNotes,
            relatedOrderId = orderNumber.hashCode(),
            accountId = selectedAccount.id,
            accountCode = selectedAccount.accountCode,
            clientPaymentId = UUID.randomUUID().toString(),
            isActive = true
        )

        // requireContext throws if the fragment is detached, and that exception is also caught by
        // the catch below.
        val dao = AppDatabase.getDatabase(requireContext()).paymentDao()
        val paymentId = withContext(Dispatchers.IO) {
            dao.insert(payment)
        }

        // The receipt shows appliedAmount.element as the due amount, the same value stored as the
        // payment amount, and it passes received through even when it is null.
        withContext(Dispatchers.Main) {
            showReceiptAfterPayment(
                orderNumber = orderNumber,
                customerName = customerName,
                customerPhone = customerPhone,
                dueAmount = appliedAmount.element,
                received = received,
                change = change,
                cartItems = cartSnapshot,
                paymentMethod = paymentMethod,
                reference = reference,
                notes = receiptNotes
            )
            // The dialog is dismissed only after showReceiptAfterPayment returns, so an exception
            // there keeps it open.
            dialog.dismiss()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                requireContext(),
                "Error saving collection: ${e.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
