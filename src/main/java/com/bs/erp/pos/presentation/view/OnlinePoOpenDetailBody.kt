/*
 * Fetches the detail of one online order by its id and returns the body, or null on any exception.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import com.bs.erp.access.OnlinePoDetailResponse
import com.bs.erp.common.api.ApiInterface

internal fun onlinePoOpenDetailBody(
    auth: Pair<String, Int>,
    orderId: Long
): OnlinePoDetailResponse? {
    return try {
        ApiInterface.create(0).getOnlinePoDetail(
            auth.second, auth.first, orderId, 210
        ).execute().body()
    } catch (e: Exception) {
        // This logs through android.util.Log with the order id, whereas the other fetchers here
        // use Timber.
        Log.e("OnlinePoDetail", "Failed to load online PO detail for order $orderId", e)
        null
    }
}
