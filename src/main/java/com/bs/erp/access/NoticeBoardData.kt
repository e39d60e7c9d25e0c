package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * The board for the user's country, and the forced notices the user has not acknowledged yet.
 */
data class NoticeBoardData(
    @SerializedName("board_revision") val boardRevision: String? = null,
    @SerializedName("notices") val notices: List<NoticeDto> = emptyList(),
    @SerializedName("pending_force_notices") val pendingForceNotices: List<NoticeDto> = emptyList(),
)
