/*
 * Requests the product list for the given shop's id and returns the response body, or null when
 * the call throws.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoProductsResponse
import com.bs.erp.access.OnlinePoShopDto
import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

internal fun onlinePoLoadProductsBody(
    auth: Pair<String, Int>,
    shop: OnlinePoShopDto
): OnlinePoProductsResponse? {
    return try {
        // As in the other online PO requests here, auth.second is passed before auth.first.
        val response = ApiInterface.create(0).getOnlinePoShopProducts(
            auth.second,
            auth.first,
            shop.id,
            "",
            210
        ).execute()
        response.body()
    } catch (e: Exception) {
        Timber.e(e, "getOnlinePoShopProducts")
        null
    }
}
