package com.bs.erp.profile.di

import com.bs.erp.common.api.ApiKeyInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * The Ktor client the profile calls share, set up as houseRent's ApiServiceModule sets up the app's
 * (ApiKey on each call, lenient JSON, non-2xx answers returned, not thrown). That module provides
 * the same binding: once it is in the build, this one goes.
 */
@Module
@InstallIn(SingletonComponent::class)
object HttpClientModule {

    @Provides
    @Singleton
    fun provideHttpClient(): HttpClient {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor.okHttp())
            .build()
        return HttpClient(OkHttp) {
            engine { preconfigured = okHttpClient }
            install(ContentNegotiation) {
                json(Json {
                    ignoreUnknownKeys = true
                    coerceInputValues = true
                    explicitNulls = false
                })
            }
            expectSuccess = false
        }
    }
}
