package com.bs.erp.houseRent.commot.model

/**
 * Outcome of a rental API call: the decoded reply, a failure message, or still running.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val message: String) : ApiResult<Nothing>()
    object Loading : ApiResult<Nothing>()
}
