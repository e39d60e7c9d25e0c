/*
 * Gets an OAuth access token for FCM, working on the IO dispatcher. getAccessToken reads the
 * bundled service-account JSON and asks signedJwt for a signed assertion built from that same
 * JSON. It then trades the assertion for a token in one blocking POST. signedJwt relies on encode
 * for the JWT segment format. Nothing is cached between calls, so each call re-reads the account,
 * signs anew and sends a fresh request. A thrown exception or a non-success reply ends as a logged
 * null, not an exception to the caller.
 */
package com.bs.erp.chat.network

import android.content.Context
import android.util.Base64
import android.util.Log

import com.bs.erp.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * OAuth 2 access token for FCM HTTP v1, from the service account in res/raw/fcm_service_account.json:
 * a JWT signed with its private key is exchanged at its token_uri (JWT bearer grant).
 */
object FCMTokenUtil {
    private const val TAG = "FCMTokenUtil"
    /**
     * This scope is the only one requested; it goes into the JWT's scope claim.
     */
    private const val SCOPE = "https://www.googleapis.com/auth/firebase.messaging"
    /**
     * JWT segments need URL-safe Base64 with no padding or line breaks: 2 input bytes give 3
     * characters and no trailing "=".
     */
    private const val B64 = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

    /** The access token, or null if the service account can't be read or the exchange fails. */
    suspend fun getAccessToken(context: Context): String? = withContext(Dispatchers.IO) {
        try {
            val account = context.resources.openRawResource(R.raw.fcm_service_account)
                .bufferedReader().use { JSONObject(it.readText()) }
            // token_uri is both the POST target and the JWT's aud claim, so the two always match.
            val tokenUri = account.getString("token_uri")
            val body = FormBody.Builder()
                .add("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer")
                .add("assertion", signedJwt(account, tokenUri))
                .build()
            // execute() blocks, which is why the body runs under Dispatchers.IO; use closes the
            // response on every path.
            OkHttpClient().newCall(Request.Builder().url(tokenUri).post(body).build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    Log.e(TAG, "Token request failed: HTTP ${response.code} $text")
                    null
                } else {
                    // getString throws when access_token is absent, and the catch below turns that
                    // into null.
                    JSONObject(text).getString("access_token")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Could not get an FCM access token: ${e.message}", e)
            null
        }
    }

    private fun signedJwt(account: JSONObject, audience: String): String {
        // JWT times are whole seconds, so 12_345_678 ms becomes 12_345.
        val now = System.currentTimeMillis() / 1000
        val header = JSONObject()
            .put("alg", "RS256")
            .put("typ", "JWT")
            .put("kid", account.getString("private_key_id"))
        // exp is iat plus 3600, so the assertion is valid for one hour.
        val claims = JSONObject()
            .put("iss", account.getString("client_email"))
            .put("scope", SCOPE)
            .put("aud", audience)
            .put("iat", now)
            .put("exp", now + 3600)
        val unsigned = encode(header.toString().toByteArray()) + "." + encode(claims.toString().toByteArray())
        // Removes the PEM BEGIN/END lines and all whitespace, leaving only the Base64 body of the
        // key.
        val pem = account.getString("private_key").replace(Regex("-----[A-Z ]+-----|\\s"), "")
        // The key must be PKCS#8 RSA; any other encoding throws here and the caller's catch
        // returns null.
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)))
        // RS256 named in the header is RSA with SHA-256, the algorithm requested here.
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(key)
            update(unsigned.toByteArray())
            sign()
        }
        return unsigned + "." + encode(signature)
    }

    private fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, B64)
}
