package com.bs.erp.pos.presentation.view

import com.bs.erp.access.AcknowledgeNoticeResponse
import com.bs.erp.access.NoticeBoardResponse
import com.bs.erp.common.api.ApiInterface
import timber.log.Timber

/**
 * Blocking server calls of the Notice Board; run them off the main thread. A failed request gives
 * null.
 */
object NoticeBoardRequester {

    /**
     * [params] holds "action" ("get": the board and pending forced notices), "username" and
     * "contId".
     */
    fun actionRequest(params: Map<String, Any>): NoticeBoardResponse? {
        val action = params["action"]
        require(action == "get") { "Unknown notice board action: $action" }
        val username = params["username"] as String
        val contId = params["contId"] as Int
        return try {
            ApiInterface.create(0).getNoticeBoard(contId, username, 210).execute().body()
        } catch (e: Exception) {
            Timber.e(e, "Notice board request failed")
            null
        }
    }

    fun acknowledgeRequest(username: String, contId: Int, noticeId: Long): AcknowledgeNoticeResponse? =
        try {
            ApiInterface.create(0).acknowledgeNotice(contId, username, noticeId, 210).execute().body()
        } catch (e: Exception) {
            Timber.e(e, "Acknowledge notice failed")
            null
        }
}
