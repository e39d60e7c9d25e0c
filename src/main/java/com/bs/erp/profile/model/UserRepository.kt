/*
 * Passes profile fetch and update calls straight to the injected ApiService and returns its
 * ApiResult unchanged, adding no caching, retries or extra error handling.
 */
package com.bs.erp.profile.model

import com.bs.erp.profile.network.ApiService
import javax.inject.Inject

class UserRepository @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun fetchProfile(
        version_code: String,
        email: String,
        countryId: Int,
    ): ApiResult<User> {
        return apiService.fetchProfile(version_code, email, countryId)
    }
    suspend fun updateProfile(
        user : ProfileupdateRequest?,
    ): ApiResult<Boolean> {
        return apiService.updateProfile(user)
    }
}
