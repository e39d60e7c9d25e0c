/*
 * Runs an order action with a new API client, passing the pair's second and first values as id and
 * token; exceptions are logged and give null.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

internal fun OnlinePoActivity.runActionBody(
    block: (ApiInterface, Int, String) -> com.bs.erp.access.OnlinePoOrderActionResponse,
    pair: Pair<String, Int>,
): com.bs.erp.access.OnlinePoOrderActionResponse? =
    try {
        block(ApiInterface.create(0), pair.second, pair.first)
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
