/*
 * Creates an online purchase order from the activity's selectedBuyerShopId, the seller's id and
 * the items as JSON. selectedBuyerShopId must be set before this is called.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoOrderActionResponse
import com.bs.erp.access.OnlinePoShopDto
import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

/** إرسال طلب الشراء الأونلاين؛ يعيد null عند فشل الاتصال. */
internal fun OnlinePoActivity.onlinePoSubmitBody(
    s: Pair<String, Int>, seller: OnlinePoShopDto,
    items: List<Map<String, Any?>>,
): OnlinePoOrderActionResponse? = try {
    // Unlike the map and receive calls, a missing body is returned as null with no error parsing.
    ApiInterface.create(0).createOnlinePo(
        s.second,
        s.first,
        this.selectedBuyerShopId,
        seller.id,
        gson.toJson(items),
        "",
        210,
    ).execute().body()
} catch (e: Exception) {
    Timber.e(e, "createOnlinePo"); null
}
