/*
 * Receives an online purchase order through an API call that waits for its response. A missing
 * body is handed to parseActionError.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoOrderActionResponse
import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

/** استلام طلب الشراء الأونلاين؛ يعيد null عند فشل الاتصال. */
internal fun OnlinePoActivity.onlinePoRecvBody(
    s: Pair<String, Int>, orderId: Long, autoPurchaseInvoice: Boolean,
): OnlinePoOrderActionResponse? = try {
    // The auto purchase invoice flag is sent as a number, so true becomes 1 and false becomes 0.
    val resp = ApiInterface.create(0).receiveOnlinePo(
        s.second,
        s.first,
        orderId,
        210,
        if (autoPurchaseInvoice) 1 else 0,
    ).execute()
    resp.body() ?: parseActionError(resp)
} catch (e: Exception) {
    Timber.e(e)
    null
}
