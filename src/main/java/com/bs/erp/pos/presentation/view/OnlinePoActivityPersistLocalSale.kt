/*
 * Saves a delivered or paid online order as a local-market sale on the device. When the order
 * carries no lines, its full detail is fetched first, falling back to the given order if that
 * yields nothing; any failure is logged, not rethrown.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.OnlinePoOrderDto
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.localmarket.LocalMarketSaleLocalStore
import timber.log.Timber

internal suspend fun OnlinePoActivity.persistLocalSale(acted: OnlinePoOrderDto, pair: Pair<String, Int>) {
    try {
        val full =
            if (acted.lines.isNotEmpty()) {
                acted
            } else {
                ApiInterface.create(0)
                    .getOnlinePoDetail(pair.second, pair.first, acted.id, 210)
                    .execute()
                    .body()
                    ?.data
                    ?.order
            } ?: acted
        val delivered = full.status.equals("DELIVERED", ignoreCase = true)
        // A non-null posOrderId counts as paid whatever the status says.
        val paid = full.status.equals("PAID", ignoreCase = true) || full.posOrderId != null
        if (delivered || paid) {
            LocalMarketSaleLocalStore.persistDeliveredSale(this, full)
        }
    } catch (e: Exception) {
        Timber.e(e, "Local Market local sale persist failed")
    }
}
