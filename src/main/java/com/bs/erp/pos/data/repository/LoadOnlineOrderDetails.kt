/*
 * Runs a blocking execute() call on the IO dispatcher and maps each returned item with
 * toOrderDetailEntity().
 */
package com.bs.erp.pos.data.repository

import android.util.Log

import com.bs.erp.pos.data.entity.OrderDetailEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the line items of an online order from the server; any failure yields an empty list.
suspend fun OnlineReportRepository.loadOnlineOrderDetails(
    orderId: Int,
    shopId: Long?,
    companyId: Long?
): List<OrderDetailEntity> = withContext(Dispatchers.IO) {
    // Non-positive ids, or a repository not preferring online, skip the network call.
    if (orderId <= 0 || !shouldPreferOnline()) return@withContext emptyList()
    try {
        // Without a session triple there are no credentials to send.
        val (token, userId, sessionId) = session() ?: return@withContext emptyList()
        val response = api().getOnlineOrderDetails(
            apiKey(), userId, token, orderId, shopId ?: 0L, companyId ?: 0L, sessionId
        ).execute().body()
        // A missing body or success=false counts as failure; null data or items also give an empty
        // list.
        if (response == null || !response.success) return@withContext emptyList()
        (response.data?.items ?: emptyList()).map { it.toOrderDetailEntity() }
    } catch (e: Exception) {
        Log.e("OnlineReportRepository", "Online order details error: ${e.message}", e)
        emptyList()
    }
}
