package com.bs.erp.common.api

import okhttp3.Interceptor

/**
 * Adds the ApiKey header to outgoing requests:
 * - Public endpoints do not require ApiKey
 * - Others: if ApiKey already set → pass through (no double inject)
 * - Otherwise inject [Config.apiKeyDynamic] when non-empty
 */
object ApiKeyInterceptor {

    private val publicPathMarkers = listOf(
        "CreateUserData",
        "needs_login",
        "getSubscriptionPlans",
        "getImagelist",
    )

    /**
     * Substring match over the whole URL, query string included, so any URL containing a marker
     * skips the key.
     */
    fun isPublicApi(url: String): Boolean =
        publicPathMarkers.any { url.contains(it) }

    fun okHttp(): Interceptor = Interceptor { chain ->
        val original = chain.request()
        val url = original.url.toString()
        if (isPublicApi(url)) {
            return@Interceptor chain.proceed(original)
        }
        // Throws when apiKeyDynamic is null, even if the request already carries ApiKey.
        val keyDyn = Config.getApiKeyDynamic()!!
        // An empty key or an existing non-empty header leaves the request unchanged.
        if (keyDyn.isNotEmpty() && original.header("ApiKey").isNullOrEmpty()) {
            chain.proceed(original.newBuilder().header("ApiKey", keyDyn).build())
        } else {
            chain.proceed(original)
        }
    }
}
