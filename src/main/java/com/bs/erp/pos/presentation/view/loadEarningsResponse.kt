/*
 * Fetches sub-admin earnings for the given country and email, reading the selected period and the
 * view key from the activity.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.SubAdminEarningsResponse
import com.bs.erp.common.api.ApiInterface
import retrofit2.Response

/**
 * Because execute() is synchronous, this blocks until the Response arrives, and callers inspect it
 * themselves.
 */
internal suspend fun loadEarningsResponse(activity: SubAdminEarningsActivity, countryId: Int, email: String): Response<SubAdminEarningsResponse> =
    ApiInterface.create(0)
        .fetchSubAdminEarnings(
            countryId,
            email,
            activity.selectedYm.toString(),
            activity.userViewKey,
            210
        )
        .execute()
