package com.bs.erp.common

import com.bs.erp.MyApp
import com.bs.erp.common.api.Config
import com.bs.erp.common.db.AppDatabase
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Uploads image files to the account's file bucket through the backend (api/v5/uploadImage), which
 * stores each under folder/name and answers with its public URL. Blocking: call off the main thread.
 */
class UploadFiletoAWSServer {

    /**
     * Uploads every row of the images table not synced yet and marks each uploaded row synced. A
     * row whose file is gone or whose upload fails stays unsynced for the next run.
     */
    fun image() {
        val imageDao = AppDatabase.getDatabase(MyApp.appContext).imageDao()
        imageDao.getUnsyncedImages().forEach { row ->
            val file = File(row.imagePath)
            if (!file.exists()) {
                Timber.w("Image file missing, not uploaded: ${row.imagePath}")
                return@forEach
            }
            if (uploadNow(file, row.folderName, row.imageName) != null) {
                imageDao.markImageAsSynced(row.id)
            }
        }
    }

    companion object {
        private const val UPLOAD_URL = "https://erp.example/api/v5/uploadImage"

        private val http by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }

        /**
         * Uploads one file as folderName/customName. Returns the stored file's URL, or null when the
         * file is missing or empty, the request fails or the answer has no URL.
         */
        fun uploadNow(imageFile: File, folderName: String, customName: String): String? {
            if (!imageFile.exists() || imageFile.length() == 0L) return null
            val user = User.getInstance(MyApp.appContext).get()
            return try {
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("country_id", (user?.contId ?: 0).toString())
                    .addFormDataPart("email", user?.aempUsnm.orEmpty())
                    .addFormDataPart("bucket_name", user?.bucketName.orEmpty())
                    .addFormDataPart("folder_name", folderName)
                    .addFormDataPart("image_name", customName)
                    .addFormDataPart("version_code", "210")
                    .addFormDataPart("image", customName, imageFile.asRequestBody("image/*".toMediaType()))
                    .build()
                val request = Request.Builder().url(UPLOAD_URL).post(body)
                val key = Config.getApiKeyDynamic()
                if (key.isNotEmpty()) request.header("ApiKey", key)
                http.newCall(request.build()).execute().use { response ->
                    val json = response.body?.string().orEmpty()
                    val url = if (response.isSuccessful && json.isNotBlank()) JSONObject(json).optString("url") else ""
                    if (url.isBlank()) {
                        Timber.e("Image upload failed (${response.code}): $json")
                        null
                    } else {
                        url
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Image upload failed: ${imageFile.path}")
                null
            }
        }
    }
}
