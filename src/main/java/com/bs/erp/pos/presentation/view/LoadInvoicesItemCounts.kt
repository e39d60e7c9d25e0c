/*
 * Builds item counts per online invoice, keyed by online order id. It starts from the counts the
 * online report returned and fills absent or non-positive entries with the number of locally
 * stored detail rows.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.repository.OnlineReportRepository

private suspend fun loadInvoicesItemCounts(
        onlineResult: OnlineReportRepository.OnlineTransactionHistoryResult,
        onlineOrders: List<OrderMasterEntity>,
        orderMasterDao: OrderMasterDao,
        orderDetailDao: OrderDetailDao
    ): Map<Int, Int> {
        val merged = onlineResult.itemCounts.toMutableMap()
        // An order needs a local lookup when its count is absent or not positive. For example,
        // counts {5:3, 6:0} with orders 5, 6 and 7 leave 6 and 7.
        val missingOrderIds = onlineOrders
            .map { it.id }
            .filter { (merged[it] ?: 0) <= 0 }

        // This skips reading every local order when all counts are already present.
        if (missingOrderIds.isEmpty()) return merged

        val allOrders = orderMasterDao.getAllOrders()
        val orderByNumber = allOrders.associateBy { it.orderNumber }

        // Fill missing counts from the local copy of each order, matched by order number or client order id
        onlineOrders.forEach { order ->
            val existing = merged[order.id] ?: 0
            if (existing <= 0) {
                val localOrder = orderByNumber[order.orderNumber]
                    ?: orderByNumber[order.clientOrderId]
                if (localOrder != null) {
                    val localDetails = orderDetailDao.getOrderDetailsByMasterId(localOrder.id)
                    if (localDetails.isNotEmpty()) {
                        // An order with no local match or no details keeps its missing or zero
                        // count.
                        merged[order.id] = localDetails.size
                    }
                }
            }
        }

        return merged
    }
