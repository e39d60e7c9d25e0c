/*
 * Bundles the eligibility, compliance and request sections of one permanent-job reply.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Each section is nullable and stays null when its key is absent.
 */
data class PermanentJobPayload(
    @SerializedName("eligibility") val eligibility: PermanentJobEligibility? = null,
    @SerializedName("compliance") val compliance: PermanentJobCompliance? = null,
    @SerializedName("request") val request: PermanentJobRequestStatus? = null
)
