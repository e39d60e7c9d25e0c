/*
 * Uploads pending point-of-sale orders in one batch request. uploadUnsynced gathers unsynced
 * orders, plus any order that an unsynced payment points at. It builds a JSON array in which each
 * order carries its line items and those payments, and sends it with the user's id, contId and
 * email. Rows are marked synced only by the client ids that the server returns as applied. The
 * result is true only when nothing was pending or when every order and payment sent was applied.
 */
package com.bs.erp.common

import android.content.Context
import android.provider.Settings
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.google.gson.Gson
import com.google.gson.JsonArray
import timber.log.Timber

object OrderUploader {

    /**
     * Returns false when there is no user or email, when the request fails or is rejected, or when
     * the server applied fewer items than were sent.
     */
    fun uploadUnsynced(context: Context): Boolean {
        val db = AppDatabase.getDatabase(context)
        val user = User.getInstance(context).get() ?: return false
        val compId = user.id
        val contId = user.contId
        val email = user.aempUsnm ?: return false

        val pendingOrders = db.orderMasterDao().getUnsyncedOrders()
        val unsyncedCustomerPayments = db.paymentDao().getUnsyncedCustomerPaymentsSync()
        if (pendingOrders.isEmpty() && unsyncedCustomerPayments.isEmpty()) return true

        // Payments with no relatedOrderId are left out of this map, so this method never sends
        // them.
        val paymentsForPendingOrders = unsyncedCustomerPayments
            .filter { it.relatedOrderId != null }
            .groupBy { it.relatedOrderId!! }

        // Payments refer to their order by the hash of its order number
        val allOrders = db.orderMasterDao().getAllOrdersSync().associateBy { it.orderNumber.hashCode() }
        // Keyed by order id, so an order that is both pending and has pending payments is sent
        // once. Insertion order puts pending orders first. For example, pending order ids 5 and 6,
        // with payments pointing at orders 6 and 9, give the batch 5, 6, 9.
        val ordersToSync = linkedMapOf<Int, OrderMasterEntity>()
        pendingOrders.forEach { ordersToSync[it.id] = it }
        paymentsForPendingOrders.keys.forEach { orderNumberCode ->
            allOrders[orderNumberCode]?.let { order -> ordersToSync[order.id] = order }
        }
        val allUnsyncedOrders = ordersToSync.values
        // This is empty only when every unsynced payment points at an order number not found
        // locally. That case returns true without making a request.
        if (allUnsyncedOrders.isEmpty()) return true
        // Any error reading ANDROID_ID yields an empty id, and the deviceId property is then left
        // out of each order object.
        val deviceId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty()

        val gson = Gson()
        val ordersPayload = JsonArray()
        val syncedIds = mutableListOf<String>()
        val syncedPaymentIds = mutableListOf<String>()

        allUnsyncedOrders.forEach { order ->
            val clientOrderId = order.clientOrderId.takeIf { it.isNotBlank() }
                ?: "LEGACY-${order.orderNumber}-${order.id}"
            val orderObject = gson.toJsonTree(order).asJsonObject.apply {
                addProperty("clientOrderId", clientOrderId)
                if (deviceId.isNotBlank()) addProperty("deviceId", deviceId)
            }
            val items = db.orderDetailDao().getOrderDetailsByMasterIdSync(order.id)
            val detailsArray = JsonArray()
            items.forEach { detail -> detailsArray.add(gson.toJsonTree(detail).asJsonObject) }
            orderObject.add("items", detailsArray)

            // Payments are looked up by the same order-number hash that keyed
            // paymentsForPendingOrders.
            val orderPayments = paymentsForPendingOrders[order.orderNumber.hashCode()].orEmpty()
            val paymentsArray = JsonArray()
            orderPayments.forEach { payment ->
                val clientPaymentId = payment.clientPaymentId.takeIf { it.isNotBlank() }
                    ?: "LEGACYPAY-${order.orderNumber}-${payment.id}"
                paymentsArray.add(gson.toJsonTree(payment).asJsonObject.apply {
                    addProperty("clientPaymentId", clientPaymentId)
                })
                syncedPaymentIds.add(clientPaymentId)
            }
            orderObject.add("payments", paymentsArray)
            ordersPayload.add(orderObject)
            syncedIds.add(clientOrderId)
        }

        return try {
            val response = ApiInterface.create().syncOrders(
                compId, contId, email, gson.toJson(ordersPayload), 210
            ).execute()

            // A non-2xx response, or a body whose success is not true, leaves every row unsynced.
            if (!response.isSuccessful || response.body()?.success != true) {
                Timber.e("Order upload failed: ${response.errorBody()?.string()}")
                return false
            }
            val applied = response.body()?.data?.applied.orEmpty()
            val appliedPayments = response.body()?.data?.appliedPayments.orEmpty()
            if (applied.isNotEmpty()) db.orderMasterDao().markSyncedByClientIds(applied)
            if (appliedPayments.isNotEmpty()) db.paymentDao().markSyncedByClientIds(appliedPayments)
            Timber.d("Uploaded orders=${applied.size}/${syncedIds.size} payments=${appliedPayments.size}/${syncedPaymentIds.size}")
            // Partial application returns false. With three orders sent and two applied, those two
            // are marked synced and the caller still gets false.
            applied.size == syncedIds.size && appliedPayments.size == syncedPaymentIds.size
        } catch (e: Exception) {
            Timber.e("Order upload error: ${e.message}")
            false
        }
    }
}
