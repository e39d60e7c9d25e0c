/*
 * Sends a permanent-job request synchronously and returns the raw Response for the caller to
 * check.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.SimpleApiResponse
import com.bs.erp.common.api.ApiInterface
import retrofit2.Response

/**
 * A countryId of zero or less is replaced by 62.
 */
internal suspend fun submitPermanentJobRequestResponse(
    countryId: Int,
    email: String
): Response<SimpleApiResponse> =
    ApiInterface.create(0)
        .submitPermanentJobRequest(
            if (countryId > 0) countryId else 62,
            email,
            "",
            210
        )
        .execute()
