/*
 * Fetches seller shops for the selected buyer shop matching a query, returning null on any
 * exception or empty body.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.api.ApiInterface

internal fun OnlinePoActivity.fetchSellerShops(
    pair: Pair<String, Int>,
    query: String,
): com.bs.erp.access.OnlinePoShopListResponse? =
    try {
        ApiInterface.create(0).getOnlinePoShops(pair.second, pair.first, selectedBuyerShopId, query, 210).execute().body()
    } catch (e: Exception) {
        null
    }
