package com.bs.erp.pos.presentation.view

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bs.erp.common.OrderUploader
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Saves the collection payment and tries to sync it to the server right away.
 *
 * @param orderEntity               the order being paid
 * @param name                      payer name
 * @param phone                     payer phone (or "")
 * @param appliedAmountRef          collection amount
 * @param method                    payment method string
 * @param txnNum                    transaction/reference number (or "")
 * @param remarksText               remarks text (or "")
 * @param selectedAccount           account the payment is posted to
 * @param dialog                    dialog to dismiss once the payment is saved
 * @param cur                       currency symbol
 * @param shouldPrint               if true, trigger memo-print immediately after payment
 */
internal suspend fun TransactionHistoryFragment.saveCollectionPayment(
    orderEntity: OrderMasterEntity,
    name: String,
    phone: String,
    appliedAmountRef: Ref.ObjectRef<Double>,
    method: String,
    txnNum: String,
    remarksText: String,
    selectedAccount: AccountEntity,
    dialog: AlertDialog,
    cur: String,
    shouldPrint: Boolean
) {
    // Any failure before dismiss leaves the dialog open, so the user can retry.
    try {
        val db = AppDatabase.getDatabase(requireContext())
        // The date uses Locale.US so it stays in ASCII digits under any device locale.
        val pay = PaymentEntity(
            id = 0,
            paymentType = "CUSTOMER_PAYMENT",
            partyType = "CUSTOMER",
            partyId = orderEntity.customerId?.toLong(),
            partyName = name,
            partyPhone = phone.ifEmpty { null },
            amount = appliedAmountRef.element,
            paymentMethod = method,
            referenceNumber = txnNum.ifEmpty { null },
            paymentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
            description = "Collection for Order ${orderEntity.orderNumber}",
            shopId = orderEntity.shopId,
            notes = remarksText.ifEmpty { null },
            relatedOrderId = orderEntity.orderNumber.hashCode(),
            accountId = selectedAccount.id,
            accountCode = selectedAccount.accountCode,
            clientPaymentId = UUID.randomUUID().toString()
        )

        // Runs on the IO dispatcher in this order: the order row must exist before the payment
        // refers to it, and the upload goes last so it sends both.
        val uploaded = withContext(Dispatchers.IO) {
            // Make sure the order exists locally before the payment refers to it
            ensureLocalOrderForCollection(db, orderEntity)

            db.withTransaction {
                val payId = db.paymentDao().insert(pay).toInt()
                // The journal entry needs the row id assigned by insert, so it gets a copy carrying
                // that id instead of the unsaved 0.
                val payment = pay.copy(id = payId)

                // Create journal entries for the collection payment
                createCollectionJournalEntry(db, payment)
            }

            // Upload immediately
            try {
                OrderUploader.uploadUnsynced(requireContext())
            } catch (e: Exception) {
                Timber.e(e, "Upload after collection failed: ${e.message}")
                false
            }
        }

        // Reached only after the local save succeeds; a failed upload still dismisses, since the
        // payment is already stored.
        dialog.dismiss()

        // Two decimals with Locale.US, e.g. 1234.5 shows as 1234.50.
        val msg = if (uploaded) {
            "Payment collected & synced: $cur${String.format(Locale.US, "%.2f", appliedAmountRef.element)}"
        } else {
            "Payment saved locally: $cur${String.format(Locale.US, "%.2f", appliedAmountRef.element)}. Tap upload to sync."
        }
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
        loadInvoices()

        if (shouldPrint) {
            val receiptData = buildReceiptDataFromOrder(orderEntity)
            memoPrintHelper.showPrintShareDialog(receiptData)
        }

    } catch (e: Exception) {
        Timber.e(e, "Error saving collection: ${e.message}")
        Toast.makeText(requireContext(), "Error saving payment: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
