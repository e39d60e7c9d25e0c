/*
 * Shows the stored user's name, email, mobile number and avatar in a drawer header, then refreshes
 * that user from a profile endpoint off the main thread. bind draws from the stored record first,
 * so something appears at once. If the server's name or image path differs, refreshFromApi saves
 * an updated copy, and bind redraws from it if the header is still attached.
 * resolveProfileImageUrl and toStoragePath convert between stored image paths and full URLs under
 * CDN.
 */
package com.bs.erp.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.common.api.Config
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.util.concurrent.TimeUnit

object DrawerHeaderBinder {

    private const val CDN =
        "https://cdn.example/"

    /**
     * Built lazily on first use, and one client is reused for every refresh; connect and read each
     * time out after 20 seconds.
     */
    private val http by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    private val gson = Gson()

    fun bind(header: View, user: User) {
        bindFromCache(header, user)

        // The lifecycle scope cancels the refresh when the view tree's owner is destroyed; without
        // an owner, a plain thread is used instead.
        val lm = header.findViewTreeLifecycleOwner()?.lifecycleScope
        if (lm != null) {
            lm.launch(Dispatchers.IO) {
                val changed = refreshFromApi(user)
                if (changed) {
                    withContext(Dispatchers.Main) {
                        // The header may have been detached while the request ran, so the redraw
                        // is skipped then.
                        if (header.isAttachedToWindow)
                            bindFromCache(header, user)
                    }
                }
            }
        } else {
            Thread {
                refreshFromApi(user)
                // post hands the redraw back to the header's UI thread; this path ignores the
                // refresh result, so it redraws even when nothing changed.
                header.post {
                    if (header.isAttachedToWindow)
                        bindFromCache(header, user)
                }
            }.start()
        }
    }

    private fun bindFromCache(header: View, user: User) {
        // The first three views are required and the method returns silently if any is missing;
        // txtEmpId is optional.
        val img   = header.findViewById<ImageView>(R.id.lvProfileImage) ?: return
        val tName = header.findViewById<TextView>(R.id.txtFullName)      ?: return
        val tMail = header.findViewById<TextView>(R.id.txtEmail)         ?: return
        val tId   = header.findViewById<TextView>(R.id.txtEmpId)

        val e = user.get()

        val name = e?.aempName?.trim().orEmpty()
            .ifBlank { e?.aempUsnm?.substringBefore("@").orEmpty() }
            .ifBlank { "User" }

        // The email falls back to the whole username; if both are blank, the field is hidden
        // rather than shown empty.
        val email = e?.aempEmal?.trim().orEmpty()
            .ifBlank { e?.aempUsnm?.trim().orEmpty() }

        val mobile = e?.aempMob1?.trim().orEmpty()

        tName.text = name
        tMail.text = email
        tMail.visibility = if (email.isBlank()) View.GONE else View.VISIBLE

        if (tId != null) {
            if (mobile.isBlank()) {
                tId.visibility = View.GONE
            } else {
                tId.visibility = View.VISIBLE
                tId.text = mobile
            }
        }

        // A null, blank or "-" image value resolves to null, so Glide shows the person
        // placeholder.
        loadAvatar(img, e?.aempPimg)
    }

    private fun loadAvatar(img: ImageView, raw: String?) {
        Glide.with(img.context)
            .load(resolveProfileImageUrl(raw))
            .placeholder(R.drawable.ic_person_white)
            .error(R.drawable.ic_person_white)
            .centerCrop()
            .into(img)
    }

    // Returns true only when the cached user was updated from the server.
    private fun refreshFromApi(user: User): Boolean {
        val e = user.get() ?: return false

        // The username is preferred over the email field as the lookup key; a missing user, a
        // blank key or a country id of zero or less skips the network call.
        val email = e.aempUsnm?.trim().orEmpty()
            .ifBlank { e.aempEmal.trim() }

        val country = e.contId

        if (email.isBlank() || country <= 0) return false

        return try {
            val base = "https://erp.example/".trimEnd('/') + "/"
            val url  = base + "api/v5/FetchProfile"

            val reqMap = mapOf(
                "version_code" to "210",
                "email"        to email,
                "country_id"   to country
            )

            val jsonBody = gson.toJson(reqMap)
            val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())

            val key = Config.getApiKeyDynamic()

            val rqBuilder = Request.Builder()
                .url(url)
                .post(body)
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")

            // The ApiKey header is sent only when Config returns a non-empty key.
            if (key.isNotEmpty()) {
                rqBuilder.header("ApiKey", key)
            }

            http.newCall(rqBuilder.build()).execute().use { rp ->
                if (!rp.isSuccessful) {
                    Timber.w("DrawerHeader FetchProfile HTTP %d", rp.code)
                    return@use false
                }

                // A null body becomes an empty string, which Gson parses to null, ending the call
                // with false.
                val dto = gson.fromJson(rp.body?.string().orEmpty(), ProfileDto::class.java)
                    ?: return@use false

                val serverUrl  = dto.profileImageUrl?.trim().orEmpty()
                val serverName = dto.fullName?.trim().orEmpty()

                if (serverUrl.isBlank() && serverName.isBlank()) return@use false

                // The server value is normalised the same way as stored values before the
                // comparison; for example, "/p/a.jpg" becomes CDN plus "p/a.jpg".
                val newPath = resolveProfileImageUrl(serverUrl).orEmpty()

                val nameChanged = serverName.isNotBlank() && serverName != e.aempName
                val imgChanged  = newPath.isNotBlank() && newPath != e.aempPimg

                if (!nameChanged && !imgChanged) return@use false

                // A blank server value keeps the stored one; a non-blank name replaces all three
                // name fields together.
                user.save(
                    e.copy(
                        aempName = if (serverName.isNotBlank()) serverName else e.aempName,
                        aempOnme = if (serverName.isNotBlank()) serverName else e.aempOnme,
                        aempStnm = if (serverName.isNotBlank()) serverName else e.aempStnm,
                        aempPimg = if (newPath.isNotBlank()) newPath else e.aempPimg
                    )
                )

                Timber.d("DrawerHeader profile refreshed image=%s", newPath)
                true
            }
        } catch (ex: Exception) {
            // Any exception, such as a timeout or malformed JSON, is logged and reported as no
            // change.
            Timber.e(ex, "DrawerHeader FetchProfile failed")
            false
        }
    }

    private data class ProfileDto(
        @SerializedName("full_name")         val fullName: String? = null,
        @SerializedName("email")             val email: String?    = null,
        @SerializedName("profile_image_url") val profileImageUrl: String? = null
    )

    fun resolveProfileImageUrl(raw: String?): String? {
        val s = raw?.trim().orEmpty()
        if (s.isBlank() || s == "-") return null
        /**
         * Absolute http or https URLs pass through unchanged, matched case-insensitively; anything
         * else has its leading slashes removed and CDN prepended.
         */
        return if (s.startsWith("http://", true) || s.startsWith("https://", true)) s
        else CDN + s.trimStart('/')
    }

    fun toStoragePath(fullOrRelative: String?): String {
        val s = fullOrRelative?.trim().orEmpty()
        if (s.isBlank() || s == "-") return ""
        // This reverses resolveProfileImageUrl: a URL under CDN, matched case-insensitively,
        // becomes its relative path, and other values are returned as they are.
        return if (s.startsWith(CDN, true)) s.substring(CDN.length) else s
    }
}
