/*
 * Supplies app-wide singletons through Hilt: one Ktor HttpClient running on an OkHttp client that
 * carries the API key interceptor, and the ApiService implementation built on that client. Because
 * both are singletons, every ApiService injection shares the same client and its connection pool.
 */
package com.bs.erp.houseRent.commot.di

import android.content.Context

import com.bs.erp.common.api.ApiKeyInterceptor
import com.bs.erp.houseRent.commot.network.ApiService
import com.bs.erp.houseRent.commot.network.ApiServiceImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json

import javax.inject.Singleton

import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object ApiServiceModule {

    @Provides
    @Singleton
    fun provideHttpClient(@ApplicationContext context: Context): HttpClient {
        // The interceptor sits on the OkHttp layer, so it applies to every request Ktor sends
        // through this engine.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor.okHttp())
            .build()
        return HttpClient(OkHttp) {
            engine {
                preconfigured = okHttpClient
            }
            install(ContentNegotiation) {
                // Decoding tolerates unknown fields and loosely formatted JSON; coerceInputValues
                // swaps nulls for non-nullable properties and unknown enum values for the property
                // defaults, and with explicitNulls false, missing nullable fields decode as null
                // and null fields are left out when encoding.
                json(Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                    prettyPrint = true
                    coerceInputValues = true
                    explicitNulls = false
                })
            }
            install(Logging) {
                logger = object : Logger {
                    override fun log(message: String) {
                        // Log output is discarded.
                    }
                }
                level = LogLevel.NONE // Change to LogLevel.BODY for detailed logs
            }
            // With expectSuccess off, non-2xx responses are returned rather than thrown, so
            // callers must check the status themselves.
            expectSuccess = false
        }
    }

    @Provides
    @Singleton
    fun provideApiService(httpClient: HttpClient): ApiService {
        return ApiServiceImpl(httpClient)
    }
}
