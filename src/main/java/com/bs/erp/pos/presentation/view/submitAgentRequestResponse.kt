/*
 * Sends an agent request through Retrofit and returns the raw Response for the caller to check.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.access.SimpleApiResponse
import com.bs.erp.common.api.ApiInterface
import retrofit2.Response

/**
 * A countryId of zero or less is sent as 62.
 */
internal suspend fun submitAgentRequestResponse(countryId: Int, email: String): Response<SimpleApiResponse> =
    ApiInterface.create(0)
        .submitAgentRequest(
            if (countryId > 0) countryId else 62,
            email,
            "",
            210
        )
        .execute()
