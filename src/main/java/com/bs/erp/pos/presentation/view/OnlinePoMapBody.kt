/*
 * Maps an online purchase order's lines by sending the line pairs as one JSON string. The call
 * waits for the response in place.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoOrderActionResponse
import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

/** ربط أسطر طلب الشراء الأونلاين؛ يعيد null عند فشل الاتصال. */
internal fun OnlinePoActivity.onlinePoMapBody(
    s: Pair<String, Int>, orderId: Long, linePairs: Map<String, String>,
): OnlinePoOrderActionResponse? = try {
    val resp = ApiInterface.create(0).mapOnlinePoLines(
        s.second,
        s.first,
        orderId,
        gson.toJson(linePairs),
        210,
    ).execute()
    // When there is no body, as with an error status, parseActionError builds the result so the
    // caller still gets a response to read.
    resp.body() ?: parseActionError(resp)
} catch (e: Exception) {
    Timber.e(e)
    null
}
