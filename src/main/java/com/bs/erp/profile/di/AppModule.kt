/*
 * A Hilt module in the singleton component that serves ApiService as ApiServiceImpl over the
 * injected HttpClient, and builds UserRepository on top of that.
 */
package com.bs.erp.profile.di

import com.bs.erp.profile.model.UserRepository
import com.bs.erp.profile.network.ApiService
import com.bs.erp.profile.network.ApiServiceImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * These providers have no scope annotation, so each injection gets a new instance.
     */
    @Provides
    fun provideApiService(httpClient: HttpClient): ApiService {
        return ApiServiceImpl(httpClient)
    }

    @Provides
    fun provideUserRepository(apiService: ApiService): UserRepository {
        return UserRepository(apiService)
    }
}
