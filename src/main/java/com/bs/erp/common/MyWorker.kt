/*
 * Runs a background sync as a WorkManager worker. doWork posts "start" to the shared status
 * LiveData and calls the AWS upload helper. syncDataWithServer then pushes pending house rows,
 * then pending shop rows, then hands off to CatalogUploader, stopping at the first stage that
 * fails. Each stage marks its rows as synced only after the server confirms, so rows from a failed
 * stage stay pending for the next run. Errors are reported through the companion's errorMessage
 * LiveData, which every worker instance shares with its observers.
 */
package com.bs.erp.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bs.erp.MyApp
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.ui.gallery.model.repo.HouseDao
import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber

class MyWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val houseDao: HouseDao = AppDatabase.getDatabase(context).houseDao()
    private val shopDao = AppDatabase.getDatabase(context).shopDao()
    private val productDao = AppDatabase.getDatabase(context).productDao()
    private val categoryDao = AppDatabase.getDatabase(context).categoryDao()
    private val brandDao = AppDatabase.getDatabase(context).brandDao()

    /**
     * Companion state is shared by every MyWorker instance, so UI code can observe status and
     * errors without holding a reference to any worker.
     */
    companion object {
        val user = User.getInstance(MyApp.appContext)
        val uploadFileToAWS = UploadFiletoAWSServer()

        // Both values are set with postValue because doWork runs on a WorkManager background
        // thread, where setValue may not be called.
        val status: MutableLiveData<String> = MutableLiveData<String>()
        val errorMessage: MutableLiveData<String> = MutableLiveData<String>()
    }

    /**
     * A false return from syncDataWithServer covers every failure caught inside it and yields
     * retry. Only an exception escaping that method yields failure, for example one thrown while
     * reading the pending rows or the user.
     */
    override fun doWork(): Result {
        Timber.d("Starting background task in MyWorker")
        status.postValue("start")
        uploadFileToAWS.image()

        return try {
            val success = syncDataWithServer()
            if (success) {
                Timber.d("Sync successful in MyWorker")
                Result.success()
            } else {
                Timber.d("Sync failed in MyWorker, retrying")
                Result.retry()
            }
        } catch (e: Exception) {
            Timber.e("Exception in MyWorker: ${e.message}")
            errorMessage.postValue(e.message ?: "An error occurred during sync")
            Result.failure()
        }
    }

    /**
     * Returns true only when the house stage, the shop stage and the catalog upload all complete,
     * in that order. The first failure posts a message and returns false without running the later
     * stages.
     */
    private fun syncDataWithServer(): Boolean {
        // Pending rows are read once, before any request, so rows added during the upload are left
        // for a later run.
        val housesTobeSynced = houseDao.getItemsToSync()
        val shopsTobeSynced = shopDao.getItemsToSync()
        val gson = Gson()

        // Each of the three user fields is passed to both sync endpoints. A missing field posts
        // its own message and returns false, which doWork turns into a retry.
        val compId = user.get()?.id ?: run {
            Timber.e("User ID is null, aborting sync")
            errorMessage.postValue("User ID is missing")
            return false
        }
        val contId = user.get()?.contId ?: run {
            Timber.e("Country ID is null, aborting sync")
            errorMessage.postValue("Country ID is missing")
            return false
        }
        val email = user.get()?.aempUsnm ?: run {
            Timber.e("Email is null, aborting sync")
            errorMessage.postValue("User email is missing")
            return false
        }

        try {
            val jsonHouseData = gson.toJson(housesTobeSynced)
            if (housesTobeSynced.isNotEmpty()) {
                val response = ApiInterface.create().syncHouseData(
                    compId, contId, email, jsonHouseData, 210
                ).execute()

                // The body is read only on a 2xx response. A 2xx whose body has success other than
                // true is still treated as a failure.
                val responseBody = if (response.isSuccessful) response.body() else null
                if (!response.isSuccessful || responseBody?.success != true) {
                    val rawError = response.errorBody()?.string()
                    // This local name shadows the companion's errorMessage, which is why the post
                    // below qualifies it with MyWorker. An error body {"message":"Invalid data"}
                    // gives "Invalid data". A non-JSON body, or one without a message field, falls
                    // back to response.message(). A 2xx response rejected by its success flag also
                    // falls back, because errorBody is then null.
                    val errorMessage = rawError?.let {
                        try {
                            Timber.d("Parsing house sync error body: $it")
                            JSONObject(it).getString("message")
                        } catch (e: Exception) {
                            Timber.e("Failed to parse house sync error body: ${e.message}")
                            response.message()
                        }
                    } ?: response.message()

                    Timber.e("House sync failed: $errorMessage")
                    MyWorker.errorMessage.postValue(errorMessage)
                    return false
                }

                // Rows are marked synced by the ids of the list that was sent, and only after the
                // server accepted the whole batch.
                houseDao.markItemsAsSynced(housesTobeSynced.map { it.id })
                Timber.d("House data synced successfully, items: ${housesTobeSynced.size}")
            } else {
                Timber.d("No house data to sync")
            }
        } catch (e: Exception) {
            Timber.e("Exception in house sync: ${e.message}")
            errorMessage.postValue(e.message ?: "An error occurred during house sync")
            return false
        }

        try {
            val jsonShopData = gson.toJson(shopsTobeSynced)
            if (shopsTobeSynced.isNotEmpty()) {
                // This uses the same request and error handling as the house stage, but with the
                // shop endpoint and DAO.
                val response = ApiInterface.create().syncShopData(
                    compId, contId, email, jsonShopData, 210
                ).execute()

                val responseBody = if (response.isSuccessful) response.body() else null
                if (!response.isSuccessful || responseBody?.success != true) {
                    val rawError = response.errorBody()?.string()
                    val errorMessage = rawError?.let {
                        try {
                            Timber.d("Parsing shop sync error body: $it")
                            JSONObject(it).getString("message")
                        } catch (e: Exception) {
                            Timber.e("Failed to parse shop sync error body: ${e.message}")
                            response.message()
                        }
                    } ?: response.message()

                    Timber.e("Shop sync failed: $errorMessage")
                    MyWorker.errorMessage.postValue(errorMessage)
                    return false
                }

                shopDao.markItemsAsSynced(shopsTobeSynced.map { it.id })
                Timber.d("Shop data synced successfully, items: ${shopsTobeSynced.size}")
            } else {
                Timber.d("No shop data to sync")
            }
        } catch (e: Exception) {
            Timber.e("Exception in shop sync: ${e.message}")
            errorMessage.postValue(e.message ?: "An error occurred during shop sync")
            return false
        }

        try {
            // Runs only after houses and shops have succeeded. Any exception it throws is posted
            // and turns the run into a retry.
            CatalogUploader.uploadUnsynced(applicationContext)
        } catch (e: Exception) {
            Timber.e("Exception in catalog sync: ${e.message}")
            errorMessage.postValue(e.message ?: "An error occurred during catalog sync")
            return false
        }

        return true
    }
}
