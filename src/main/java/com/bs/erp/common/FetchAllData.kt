/*
 * Refreshes the app's locally stored menu, catalog and access data from the server in one
 * background run, with a blocking progress dialog shown while it works. `start` copies the
 * signed-in user's ids into companion fields and hands off to `process`. `process` checks
 * connectivity, shows the dialog, then on an IO coroutine pushes unsynced catalog edits. It then
 * runs six fetches in parallel, each replacing its own table inside a transaction, waits for all
 * of them and runs the master-data sync. Finally it returns to the main thread to dismiss the
 * dialog and report through the callback. The dialog, its flag and the ids are shared companion
 * state, so the ids must be set by `start` before `process` reads them.
 */
package com.bs.erp.common

import android.app.AlertDialog
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.access.MasterDataSync
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.mainManu.model.repo.MenuRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.room.withTransaction
import org.json.JSONObject
import timber.log.Timber

/**
 * Has no instance members; all state and entry points live in the companion object, so concurrent
 * runs share the same ids and dialog reference.
 */
class FetchAllData {
    companion object {
        /**
         * The one dialog this object has created, or null once `hideProgressDialog` has run; each
         * show replaces it.
         */
        private var progressDialog: AlertDialog? = null
        /**
         * Read by the async blocks when each request is built, not when the run starts; 0 when the
         * user or its field is null.
         */
        private var countryId = 0
        private var employId = 0
        private var isManager = false
        /**
         * Set only after a successful `show()`; `hideProgressDialog` resets it, including when
         * dismissing fails.
         */
        private var isDialogShowing = false

        /**
         * The callback takes (result, error): ("Success", null) when the run completes without a
         * menu error, (null, text) otherwise. In the outer failure path the error text is an
         * exception message, which can itself be null.
         */
        fun start(
            context: Context,
            callBack: (String?, String?) -> Unit
        ) {
            val user = User(context)
            // Elvis fallbacks mean a missing user sends 0 for both ids instead of aborting the
            // run.
            employId = user.get()?.id?:0
            countryId = user.get()?.contId?:0
            isManager = false

            // Must come after the assignments above, since the requests inside `process` read the
            // companion fields.
            process(context,callBack)
        }

        /**
         * Lets callers dismiss the dialog and clear its state from outside a run; it also resets
         * the flag, so the next show can proceed.
         */
        fun cleanupDialog() {
            hideProgressDialog()
        }

        /**
         * No dialog appears unless the context is a live `AppCompatActivity`. With any other
         * context the run still proceeds and the callback still fires, just without a visible
         * dialog.
         */
        private fun showProgressDialog(context: Context) {
            try {
                // First ensure any existing dialog is properly dismissed
                hideProgressDialog()
                
                // Only show dialog if context is valid and not already showing
                if (!isDialogShowing && context is AppCompatActivity && !context.isFinishing && !context.isDestroyed) {
                    val builder = AlertDialog.Builder(context)
                    val inflater = context.layoutInflater
                    val dialogView = inflater.inflate(R.layout.progress_dialog, null)
                    builder.setView(dialogView)
                    // Non-cancelable, so the back button cannot close it; only
                    // `hideProgressDialog` does.
                    builder.setCancelable(false)
                    progressDialog = builder.create()
                    
                    // Add additional check before showing
                    if (context.isFinishing || context.isDestroyed) {
                        // Leaves a created but unshown dialog in `progressDialog` with the flag
                        // still false; a later hide just clears the reference.
                        return
                    }
                    
                    progressDialog?.show()
                    isDialogShowing = true
                    Timber.d("Showing progress dialog in FetchAllData")
                }
            } catch (e: Exception) {
                // Any failure to show is swallowed, so a dialog problem never stops the data
                // fetch.
                Timber.e("Error showing progress dialog: ${e.message}")
                isDialogShowing = false
            }
        }

        /**
         * Dismisses only a dialog that is actually showing. The `finally` block always drops the
         * reference and the flag, so an exception from `dismiss` cannot leave stale state that
         * blocks the next show.
         */
        private fun hideProgressDialog() {
            try {
                progressDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        dialog.dismiss()
                        Timber.d("Dismissing progress dialog in FetchAllData")
                    }
                }
            } catch (e: Exception) {
                Timber.e("Error dismissing progress dialog: ${e.message}")
            } finally {
                progressDialog = null
                isDialogShowing = false
            }
        }

        /**
         * Runs the whole refresh. It reaches the callback exactly once on every path: immediately
         * on the calling thread when offline, otherwise on the main thread after all background
         * work ends.
         */
        private fun process(
            context: Context,
            callBack: (String?, String?) -> Unit
        ) {
            // The user is read again through `user.get()` inside each async block, at the moment
            // each request is built.
            val user = User.getInstance(context)
            // Initialize database and repositories
            val db = AppDatabase.getDatabase(context)
            val menuRepo = MenuRepository(db.menuDao())
            val shopRepo = AppDatabase.getDatabase(context).shopDao()
            val productRepo = AppDatabase.getDatabase(context).productDao()
            val categoryDao = AppDatabase.getDatabase(context).categoryDao()
            val brandDao = AppDatabase.getDatabase(context).brandDao()
            val supplierDao = AppDatabase.getDatabase(context).supplierDao()
            // Offline path: no dialog, no coroutine and no database work; the caller gets the
            // error synchronously.
            if (!Utils.isConnectedToInternet(context)) {
                Timber.d("No internet connection in FetchAllData")
                Utils.showToast(context, "Please connect to internet first")
                callBack(null, "Please connect to internet first")
            } else {
                // Show progress dialog before starting operations
                showProgressDialog(context)
                // A fresh scope not tied to any lifecycle: the run continues, and the callback
                // still fires, even if the calling activity is finishing.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // Push any pending local catalog edits before fetching the catalog.
                        try {
                            // A failed upload is logged and ignored, so the fetches below always
                            // proceed.
                            CatalogUploader.uploadUnsynced(context)
                        } catch (e: Exception) {
                            Timber.e("Catalog upload failed: ${e.localizedMessage}")
                        }

                        // Written only by `menuAsync` and read after `menuAsync.await()`, so the
                        // write is complete before the callback checks it. It is the only failure
                        // that reaches the callback.
                        var menuError: String? = null
                        // Each `async` starts at once, so the six fetches run concurrently.
                        // Because `execute()` blocks, each one holds an IO thread until its
                        // response arrives.
                        val menuAsync = async {
                            try {
                                val apiInterface = ApiInterface.create(0)
                                // If the username, `amngId` or `roleId` is null, the block exits
                                // without setting `menuError`, and the run is then reported as
                                // Success.
                                val response = apiInterface.fetchMenu(
                                    employId,
                                    user.get()?.aempUsnm?:return@async ,
                                    countryId,
                                    user.get()?.amngId?:return@async,
                                    user.get()?.roleId?:return@async,
                                    210
                                ).execute()

                                if (response.isSuccessful) {
                                    val menuItems = response.body()?.menuResponse?.data
                                    // Check if menuItems is null or empty
                                    if (menuItems.isNullOrEmpty()) {
                                        // An empty or missing list leaves the existing menu rows
                                        // untouched rather than clearing the table.
                                        return@async // Exit if no menu items
                                    }
                                    // Clear and insert commit together. If the insert throws, the
                                    // clear is rolled back and the old menu stays, and the
                                    // exception lands in the catch below.
                                    db.withTransaction {
                                        menuRepo.clearTable()
                                        menuRepo.insertAllMenus(menuItems)
                                    }
                                    Timber.d("Successfully fetched and inserted ${menuItems.size} menu items")
                                } else {
                                    // `string()` consumes the error body, so it is read once here
                                    // and reused for both logging and parsing.
                                    val errorBody = response.errorBody()?.string()
                                    // Picks the user-facing error text. A body of
                                    // {"message":"Invalid user"} yields "Invalid user". A non-JSON
                                    // body, a body without "message", or no body at all falls back
                                    // to the HTTP reason phrase from `response.message()`.
                                    val errorMessage = if (errorBody != null) {
                                        try {
                                            // Log the error body for debugging
                                            Timber.d("Parsing error body: $errorBody")
                                            // Try to extract message field from JSON
                                            val jsonObject = JSONObject(errorBody)
                                            jsonObject.getString("message")
                                        } catch (e: Exception) {
                                            // Log parsing errors
                                            Timber.e("Failed to parse error body: ${e.message}")
                                            // Fallback to default message if parsing fails
                                            response.message()
                                        } ?: response.message()
                                    } else {
                                        response.message()
                                    }

                                    Timber.e("Menu fetch failed: $errorMessage")
                                    menuError = errorMessage
                                }
                            } catch (e: Exception) {
                                Timber.e("Error in menuAsync: ${e.message}")
                                // Network, parsing and database exceptions all become the menu
                                // error reported to the caller.
                                menuError = e.message
                            }
                        }

                        // Unlike the menu fetch, every failure here is only logged and never
                        // affects the callback result.
                        val productAsync = async {
                            try {
                                val apiInterface = ApiInterface.create(0)
                                val response = apiInterface.fetchProductData(
                                    employId,
                                    (user.get()?.aempUsnm) ?: return@async,
                                    countryId,
                                    210
                                ).execute()

                                if (!response.isSuccessful) {
                                    Timber.e("Fetch products failed: ${response.errorBody()?.string()}")
                                    return@async
                                }

                                val products = response.body()?.data
                                // As with the menu, an empty response keeps the previously stored
                                // products.
                                if (products.isNullOrEmpty()) {
                                    return@async
                                }

                                // Rows are inserted one by one, but inside one transaction, so
                                // readers see either the old table or the complete new one.
                                db.withTransaction {
                                    // Clear old data
                                    productRepo.clearTable()

                                    // Insert fresh data from server
                                    for (product in products) {
                                        productRepo.insert(product)
                                    }
                                }

                                Timber.d("Inserted ${products.size} products from server")
                            } catch (e: Exception) {
                                Timber.e("productAsync: error: ${e.localizedMessage}")
                            }
                        }

                        // Same fetch, clear and insert pattern as products, against the category
                        // table; failures are only logged.
                        val categoryAsync = async {
                            try {
                                val apiInterface = ApiInterface.create(0)
                                val response = apiInterface.fetchCategoryData(
                                    employId,
                                    (user.get()?.aempUsnm) ?: return@async,
                                    countryId,
                                    210
                                ).execute()

                                if (!response.isSuccessful) {
                                    Timber.e("Fetch categories failed: ${response.errorBody()?.string()}")
                                    return@async
                                }

                                val categories = response.body()?.data
                                if (categories.isNullOrEmpty()) {
                                    return@async
                                }

                                db.withTransaction {
                                    // Clear old data
                                    categoryDao.clearTable()

                                    // Insert fresh data from server
                                    for (category in categories) {
                                        categoryDao.insert(
                                            category.copy(
                                                ownerId = category.ownerId ?: null
                                            )
                                        )
                                    }
                                }

                                Timber.d("Inserted ${categories.size} categories from server")
                            } catch (e: Exception) {
                                Timber.e("categoryAsync: error: ${e.localizedMessage}")
                            }
                        }

                        // Same pattern for brands; an unsuccessful or empty response leaves the
                        // stored brands as they were.
                        val brandAsync = async {
                            try {
                                val apiInterface = ApiInterface.create(0)
                                val response = apiInterface.fetchBrandData(
                                    employId,
                                    user.get()?.aempUsnm ?: return@async,
                                    countryId,
                                    210
                                ).execute()

                                if (!response.isSuccessful) {
                                    Timber.e("Fetch brands failed: ${response.errorBody()?.string()}")
                                    return@async
                                }

                                val brands = response.body()?.data
                                if (brands.isNullOrEmpty()) {
                                    return@async
                                }

                                db.withTransaction {
                                    // Clear old data
                                    brandDao.clearTable()

                                    // Insert fresh data from server
                                    for (brand in brands) {
                                        brandDao.insert(
                                            brand.copy(
                                                ownerId = brand.ownerId ?: null
                                            )
                                        )
                                    }
                                }

                                Timber.d("Inserted ${brands.size} brands from server")
                            } catch (e: Exception) {
                                Timber.e("brandAsync: error: ${e.localizedMessage}")
                            }
                        }

                        // Same pattern for suppliers; its outcome does not reach the callback.
                        val supplierAsync = async {
                            try {
                                val apiInterface = ApiInterface.create(0)
                                val response = apiInterface.fetchSupplierData(
                                    employId,
                                    user.get()?.aempUsnm ?: return@async,
                                    countryId,
                                    210
                                ).execute()

                                if (!response.isSuccessful) {
                                    Timber.e("Fetch suppliers failed: ${response.errorBody()?.string()}")
                                    return@async
                                }

                                val suppliers = response.body()?.data
                                if (suppliers.isNullOrEmpty()) {
                                    return@async
                                }

                                db.withTransaction {
                                    // Clear old data
                                    supplierDao.clearTable()

                                    // Insert fresh data from server
                                    for (supplier in suppliers) {
                                        supplierDao.insert(supplier)
                                    }
                                }

                                Timber.d("Inserted ${suppliers.size} suppliers from server")
                            } catch (e: Exception) {
                                Timber.e("supplierAsync: error: ${e.localizedMessage}")
                            }
                        }

                        // Fetch the user's access bundle and store it through AccessManager.
                        val userAccessAsync = async {
                            // Only a successful HTTP response whose body has `success == true` and
                            // non-null data is passed to `AccessManager.save`. Any other outcome
                            // is logged and saves nothing.
                            try {
                                val apiInterface = ApiInterface.create(0)
                                val response = apiInterface.fetchUserAccess(
                                    countryId,
                                    user.get()?.aempUsnm ?: return@async,
                                    210
                                ).execute()

                                if (response.isSuccessful) {
                                    val body = response.body()
                                    val data = body?.data
                                    if (body?.success == true && data != null) {
                                        AccessManager.save(context, data)
                                        // The role name is used only in the log line.
                                        val resolvedRole = data.user?.roleName
                                        Timber.d("User access bundle synced (role=$resolvedRole)")
                                    } else {
                                        Timber.e("User access fetch returned no data: ${body?.message}")
                                    }
                                } else {
                                    Timber.e("Fetch user access failed: ${response.errorBody()?.string()}")
                                }
                            } catch (e: Exception) {
                                Timber.e("userAccessAsync: error: ${e.localizedMessage}")
                            }
                        }

                        // Wait for all async operations to complete
                        menuAsync.await()
                        // Every block is already running, so awaiting them in sequence just waits
                        // for the slowest. Each block catches its own exceptions, so these awaits
                        // return normally even when a fetch failed.
                        productAsync.await()
                        categoryAsync.await()
                        brandAsync.await()
                        supplierAsync.await()
                        userAccessAsync.await()

                        // Pull master data once the fetches above are done.
                        try {
                            // Starts only after all six fetches have finished and is skipped when
                            // the username is null or blank. Its failure is logged and does not
                            // change the reported result.
                            val aempUsnm = user.get()?.aempUsnm
                            if (!aempUsnm.isNullOrBlank()) {
                                MasterDataSync.sync(context, countryId, aempUsnm)
                            }
                        } catch (e: Exception) {
                            Timber.e("MasterDataSync failed: ${e.localizedMessage}")
                        }

                        // When all operations are complete, callback with success and dismiss dialog
                        withContext(Dispatchers.Main) {
                            // This is reached even when some fetches failed or returned nothing;
                            // only a menu failure is reported as an error.
                            hideProgressDialog()
                            // The callback runs on the main thread after the dialog is dismissed.
                            // A non-null `menuError` wins; otherwise "Success" is reported,
                            // whatever the other fetches did.
                            if (menuError != null) callBack(null, menuError) else callBack("Success",null)
                        }
                    } catch (e: Exception) {
                        // Reached only by exceptions thrown outside the per-fetch try blocks, such
                        // as those from the awaits or the master-data step's surrounding code.
                        Timber.e("Error in FetchAllData process: ${e.message}")
                        // In case of any failure, call the error callback with the exception message and dismiss dialog
                        withContext(Dispatchers.Main) {
                            // Dismisses first so the dialog never outlives the run, then passes
                            // the exception message, possibly null, as the error.
                            hideProgressDialog()
                            callBack(null, e.message)
                        }
                    }
                }
            }

        }
    }
}
