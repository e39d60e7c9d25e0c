/*
 * Gson payload with the acknowledged notice id and the still-pending force notices, an empty list
 * by default.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class AcknowledgeNoticeData(
    @SerializedName("notice_id")
    val noticeId: Long = 0,

    @SerializedName("pending_force_notices")
    val pendingForceNotices: List<NoticeDto> = emptyList(),
)
