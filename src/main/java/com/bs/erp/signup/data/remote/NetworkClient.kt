/*
 * Builds a Ktor HttpClient on an OkHttp client that carries a Chucker interceptor, so requests and
 * full response bodies show up in Chucker. JSON responses are decoded with unknown keys ignored,
 * and the Logging plugin logs everything at LogLevel.ALL through Ktor's default logger. Each call
 * returns a new client.
 */
package com.bs.erp.signup.data.remote

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

object NetworkClient {
    fun provideHttpClient(context: Context): HttpClient {
        val chuckerInterceptor = ChuckerInterceptor.Builder(context)
            .alwaysReadResponseBody(true) // ✅ Show full body for all requests
            .build()
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(chuckerInterceptor)
            .build()

        return HttpClient(OkHttp) {
            engine {
                // Handing Ktor this OkHttpClient is what puts the Chucker interceptor in the
                // request path.
                preconfigured = okHttpClient
            }
            install(ContentNegotiation) {
                json(Json { ignoreUnknownKeys = true })
            }
            install(Logging) {
                logger = Logger.DEFAULT
                level = LogLevel.ALL
            }
        }
    }
}
