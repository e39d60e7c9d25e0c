/*
 * Fetches online PO metadata with one request and returns the response body, or null if creating
 * or executing the request throws.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoMetaResponse
import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

internal fun onlinePoEnsureMetaBody(auth: Pair<String, Int>): OnlinePoMetaResponse? {
    return try {
        // The pair is passed in swapped order, with auth.second before auth.first.
        val response = ApiInterface.create(0).getOnlinePoMeta(
            auth.second,
            auth.first,
            210
        ).execute()
        response.body()
    } catch (e: Exception) {
        // The exception is logged and turned into null, so callers cannot tell it apart from a
        // missing body.
        Timber.e(e, "getOnlinePoMeta")
        null
    }
}
