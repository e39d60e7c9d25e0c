/*
 * Declares the two suspending profile calls, each reporting its outcome as an ApiResult wrapping
 * either the user or a success flag.
 */
package com.bs.erp.profile.network

import com.bs.erp.profile.model.ApiResult
import com.bs.erp.profile.model.ProfileupdateRequest
import com.bs.erp.profile.model.User

interface ApiService {
    suspend fun fetchProfile(version_code: String, email: String, countryId: Int): ApiResult<User>
    suspend fun updateProfile(
        user: ProfileupdateRequest?,
        ): ApiResult<Boolean>


}
