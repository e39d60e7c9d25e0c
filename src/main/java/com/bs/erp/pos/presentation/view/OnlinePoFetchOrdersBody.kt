/*
 * Loads online orders from one of two endpoints, chosen by mine, using the filter fields held on
 * the activity. Both date filters are converted with ApiDates.toAscii before either call, so both
 * requests get the same from and to values. The response body is returned, or null after logging
 * if anything in the block throws.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoOrdersResponse
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.utils.ApiDates
import timber.log.Timber

internal fun onlinePoFetchOrdersBody(
    activity: OnlinePoActivity,
    mine: Boolean,
    auth: Pair<String, Int>
): OnlinePoOrdersResponse? {
    return try {
        val api = ApiInterface.create(0)
        val from = ApiDates.toAscii(activity.filterDateFrom)
        val to = ApiDates.toAscii(activity.filterDateTo)
        // When mine is true, the request sends shop, status and dates. When it is false, it also
        // sends the payment status and the order source.
        val response = if (mine) {
            api.getMyOnlineOrders(
                auth.second, auth.first,
                activity.filterShopId,
                activity.filterStatus,
                from, to, 210
            ).execute()
        } else {
            api.getIncomingOnlineOrders(
                auth.second, auth.first,
                activity.filterShopId,
                activity.filterStatus,
                activity.filterPaymentStatus,
                from, to,
                activity.filterOrderSource,
                210
            ).execute()
        }
        response.body()
    } catch (e: Exception) {
        Timber.e(e, "fetchOrders")
        null
    }
}
