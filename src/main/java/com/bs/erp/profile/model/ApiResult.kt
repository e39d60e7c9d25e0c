package com.bs.erp.profile.model

/**
 * Outcome of a profile API call: the decoded reply or a failure message.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val message: String) : ApiResult<Nothing>()
}
