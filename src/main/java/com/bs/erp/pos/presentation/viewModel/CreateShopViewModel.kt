package com.bs.erp.pos.presentation.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.access.AccessManager
import com.bs.erp.common.ShopUploader
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.model.DeleteRequestData
import com.bs.erp.pos.network.ShopApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds shop UI state and writes shops both to the local database and to the server. Deferred
 * server work goes through a WorkManager job.
 */
@HiltViewModel // Marks the class for Hilt to inject dependencies
class CreateShopViewModel @Inject constructor(
    // Injects application context for WorkManager and global access
    @ApplicationContext private val appContext: Context,
    // Injects the local Room database for shop data persistence
    private val database: com.bs.erp.common.db.AppDatabase,
    // Injects the ShopApiService for remote shop operations
    private val shopApiService: ShopApiService
) : ViewModel() {

    // Enum to define which field an error or field-specific UI state applies to
    enum class Field { NAME, TYPE, OWNER_NAME, ADDRESS, MOBILE, GENERAL }

    // Sealed class to represent the UI state for shop creation operations
    sealed class UiState {
        object Idle : UiState() // Initial state, no action performed
        data class Error(val message: String, val field: Field) : UiState() // Error state with message and affected field
        object Success : UiState() // Success state when shop creation completes
    }

    // Mutable state flow to manage the current UI state (e.g., Idle, Error, Success)
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    // Exposes a read-only version of the UI state for observation
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // Mutable state flow to store the current list of shops
    private val _shops = MutableStateFlow<List<ShopEntity>>(emptyList())
    // Exposes a read-only version of the shops list
    val shops: StateFlow<List<ShopEntity>> = _shops.asStateFlow()
    /**
     * Filled by the init collector for every user. shops, by contrast, stays empty until
     * refreshShops is called.
     */
    private val _allShops = MutableStateFlow<List<ShopEntity>>(emptyList())
    val allShops: StateFlow<List<ShopEntity>> = _allShops.asStateFlow()



    // Map of valid shop types grouped by category for validation and UI options
    private val validShopTypes = mapOf(
        "Retail" to listOf(
            "Clothing Store", "Electronics Store", "Furniture Store", "Toy Store",
            "Bookstore", "Mobile Shop", "Hardware Store", "Cosmetics & Beauty",
            "Jewelry Store", "Footwear", "Watch & Clock Shop"
        ),
        "Grocery" to listOf(
            "Supermarket", "General Store", "Local Grocery", "Organic Store", "Wholesale Market"
        ),
        "Restaurant" to listOf(
            "Fast Food", "Cafe", "Fine Dining", "Bakery", "Street Food"
        ),
        "Service" to listOf(
            "Salon", "Photo Studio", "Repair Shop", "Laundry", "Tailoring", "Printing & Stationery"
        ),
        "Other" to listOf(
            "Medical Store", "Pharmacy", "Pet Shop", "Gift Shop", "Stationery"
        )
    )

    // Flattened list of all valid shop types for quick validation
    private val allValidTypes = validShopTypes.values.flatten()

    init {
        // Initialize the ViewModel by fetching shops from the database
        viewModelScope.launch {
            val shopDao = database.shopDao()
            // collectLatest keeps collecting until viewModelScope is cancelled. allShops stays an
            // empty list until the first emission arrives.
            shopDao.getAllShopsFlow().collectLatest { shopList ->
                _allShops.value = shopList // Store all shops, regardless of user
                Log.d("Rs ShopsDebug", "Shops emitted: ${shopList.size}")
            }
        }
    }

    // Public method to refresh the shops list manually
    fun refreshShops() {
        viewModelScope.launch {
            val shopDao = database.shopDao()
            shopDao.getAllShops().collectLatest { shopList ->
                _shops.value = shopList // Update the shops list
            }
        }
    }

    // Public method to reset the UI state to Idle (e.g., after showing an error or success)
    fun resetUiState() {
        // StateFlow does not re-emit a value equal to the current one. Two identical Error
        // instances are equal, so resetting to Idle lets the same error or Success be observed
        // again.
        _uiState.value = UiState.Idle
    }

    // Public method to create a new shop with the provided details
    fun createShop(
        ownerId: Int,
        name: String,
        ownerName: String,
        mobile: String,
        address: String?,
        imageUrl: String?,
        type: String,
        onlinePoEnabled: Boolean = false,
        loyaltyEnabled: Int = 0,
        loyaltyEarnAmount: Double = 100.0,
        loyaltyEarnPoints: Double = 0.6,
        loyaltyPointValue: Double = 1.0,
        loyaltyRedeemSmall: Double = 500.0,
        loyaltyRedeemLarge: Double = 1000.0
    ) {
        // Checks run in a fixed order and stop at the first failure, so only one field error is
        // reported per attempt. For example, a blank name and a blank mobile report only NAME.
        viewModelScope.launch {
            // Validate shop name field
            if (name.isBlank()) {
                _uiState.value = UiState.Error("Shop name is required", Field.NAME)
                return@launch // Exit if validation fails
            }
            // Validate owner name field
            if (ownerName.isBlank()) {
                _uiState.value = UiState.Error("Owner name is required", Field.OWNER_NAME)
                return@launch
            }
            // Validate mobile number field
            if (mobile.isBlank()) {
                _uiState.value = UiState.Error("Mobile number is required", Field.MOBILE)
                return@launch
            }
            // Validate address field
            if (address.isNullOrBlank()) {
                // Unlike updateShop, a null address fails here as well as a blank one.
                _uiState.value = UiState.Error("Address is required", Field.ADDRESS)
                return@launch
            }
            // Validate shop type field
            if (type.isBlank()) {
                _uiState.value = UiState.Error("Shop type is required", Field.TYPE)
                return@launch
            }

            // Check if the shop type is valid against the predefined list
            if (type !in allValidTypes) {
                _uiState.value = UiState.Error("Invalid shop type", Field.TYPE)
                return@launch
            }

            // Shop-count quota enforcement. Only runs once every preceding
            // field has validated correctly, so the user never sees a quota
            // error on top of a field error.
            if (!AccessManager.canCreateShopByQuota(appContext)) {
                // Reported against GENERAL because no single input field is at fault.
                _uiState.value = UiState.Error(AccessManager.shopQuotaDeniedMessage(appContext), Field.GENERAL)
                return@launch
            }

            // A database insert failure lands in the catch before recordQuotaUse runs, so a failed
            // insert does not count against the quota.
            try {
                // Create a new ShopEntity with the provided details
                val effectivePoEnabled =
                    if (AccessManager.canEnableOnlinePo(appContext)) onlinePoEnabled else false
                // Non-positive point values fall back to defaults. For example, 0.0 or -2.0
                // becomes 1.0.
                val effectivePointValue = if (loyaltyPointValue > 0.0) loyaltyPointValue else 1.0
                // Redeem thresholds below 1.0 fall back to their defaults. For example, 0.5
                // becomes 500.0 and 0.0 becomes 1000.0 for the large amount.
                val effectiveRedeemSmall =
                    if (loyaltyRedeemSmall >= 1.0) loyaltyRedeemSmall else 500.0
                val effectiveRedeemLarge =
                    if (loyaltyRedeemLarge >= 1.0) loyaltyRedeemLarge else 1000.0

                val shop = ShopEntity(
                    name = name,
                    address = address,
                    ownerName = ownerName,
                    mobile = mobile,
                    ownerId = ownerId, // Associate with the current user
                    imageUrl = imageUrl,
                    type = type,
                    synced = 0, // New shops are not synced
                    onlinePoEnabled = effectivePoEnabled,
                    loyaltyEnabled = loyaltyEnabled,
                    loyaltyEarnAmount = loyaltyEarnAmount,
                    loyaltyEarnPoints = loyaltyEarnPoints,
                    loyaltyPointValue = effectivePointValue,
                    loyaltyRedeemSmall = effectiveRedeemSmall,
                    loyaltyRedeemLarge = effectiveRedeemLarge
                )
                // Insert the shop into the local database
                database.shopDao().insert(shop)
                // Track this new shop against the user's shop-count quota.
                AccessManager.recordQuotaUse(appContext, "shops")
                // Update UI state to indicate successful shop creation
                _uiState.value = UiState.Success
                // Enqueue a background worker to sync the new shop with the server
                enqueueSyncWorker()
            } catch (e: Exception) {
                // Catch any exceptions during shop creation (e.g., database errors)
                _uiState.value = UiState.Error("Failed to create shop: ${e.message}", Field.GENERAL)
            }
        }
    }

    // Public method to update an existing shop in the database and server
    fun updateShop(
        shop: ShopEntity
    ) {

        // Optional fields that are null pass these checks. Only empty or whitespace-only values
        // are rejected.
        viewModelScope.launch {
            // Validate shop name field
            if (shop.name.isBlank()) {
                _uiState.value = UiState.Error("Shop name is required", Field.NAME)
                return@launch
            }
            // Validate owner name field
            if (shop.ownerName?.isBlank() == true) {
                _uiState.value = UiState.Error("Owner name is required", Field.OWNER_NAME)
                return@launch
            }
            // Validate mobile number field
            if (shop.mobile?.isBlank() == true) {
                _uiState.value = UiState.Error("Mobile number is required", Field.MOBILE)
                return@launch
            }
            // Validate address field
            if (shop.address?.isBlank() == true) {
                _uiState.value = UiState.Error("Address is required", Field.ADDRESS)
                return@launch
            }
            // Validate shop type field
            if (shop.type.isBlank()) {
                _uiState.value = UiState.Error("Shop type is required", Field.TYPE)
                return@launch
            }

            // Check if the shop type is valid against the predefined list
            if (shop.type !in allValidTypes) {
                _uiState.value = UiState.Error("Invalid shop type", Field.TYPE)
                return@launch
            }

            // If the server call throws, the catch runs before the local update, so the local row
            // keeps its previous values.
            try {
                // Strip-not-block: silently drop a disabled feature rather
                // than failing the whole save, so the user's other edits
                // still go through.
                val safeShop = if (AccessManager.canEnableOnlinePo(appContext)) shop
                               else shop.copy(onlinePoEnabled = false)
                // Attempt to update the shop on the server
                val updated = shopApiService.updateShop(safeShop)
                // Update the shop in the local database, marking it as synced if server update succeeds
                database.shopDao().update(safeShop.copy(synced = if (updated) 1 else 0))
                // If server update fails, enqueue background sync
                if (!updated) {
                    enqueueSyncWorker()
                }
                // Update UI state to indicate successful update
                _uiState.value = UiState.Success
                // Refresh the shops list to reflect the updated shop
                refreshShops()
            } catch (e: Exception) {
                // Catch any exceptions during update (e.g., network or database errors)
                _uiState.value = UiState.Error("Failed to update shop: ${e.message}", Field.GENERAL)
            }
        }
    }

    // Public method to delete a shop from the server and local database.
    // - Attempts immediate server delete and then removes locally
    // - If the server delete fails, queues a pending delete and removes locally
    fun deleteShop(
        updatedSignupRequest: DeleteRequestData
    ) {
        viewModelScope.launch {
            val shopId = updatedSignupRequest.shop_id
            Log.d("ShopViewModel", "Rs Initiating deleteShop: shopId=$shopId")
            try {
                // The server call runs on the IO dispatcher. If it throws, the outer catch skips
                // the local delete entirely and the shop stays in the database.
                val networkSuccess = withContext(Dispatchers.IO) {
                    ShopUploader.deleteOnServerNow(appContext, shopId)
                }
                Log.d("ShopViewModel", "Rs Network deletion result: networkSuccess=$networkSuccess")
                try {
                    // The local row is removed whatever the server result was. A server failure is
                    // handled by queueing the delete, not by keeping the row.
                    database.shopDao().deleteById(shopId)
                    if (!networkSuccess) {
                        ShopUploader.queuePendingDelete(appContext, shopId)
                        // Reported as Error although the local delete succeeded. This tells the
                        // user the server copy still exists until the next sync upload.
                        _uiState.value = UiState.Error("Shop removed locally. Will delete on server at Sync Upload.", Field.GENERAL)
                    } else {
                        // Removes any delete queued by an earlier failed attempt, so the server is
                        // not asked to delete the same shop twice.
                        ShopUploader.clearPendingDelete(appContext, shopId)
                        _uiState.value = UiState.Success
                    }
                } catch (dbErr: Exception) {
                    // This inner catch covers only the local delete and the queue calls.
                    // refreshShops below still runs after a failure here.
                    Log.e("ShopViewModel", "Rs Local database deletion failed: ${dbErr.message}")
                    _uiState.value = UiState.Error("Delete failed locally: ${dbErr.message}", Field.GENERAL)
                }

                // Refresh the shops list to reflect changes
                refreshShops()
            } catch (e: Exception) {
                Log.e("ShopViewModel", "Rs Failed to delete shop: ${e.message}", e)
                // Update UI state with error message if any exception occurs
                _uiState.value = UiState.Error("Failed to delete shop: ${e.message}", Field.GENERAL)
            }
        }
    }

    // Private method to enqueue a background worker for syncing shop data
    private fun enqueueSyncWorker() {
        // Create a one-time work request for MyWorker
        val request = androidx.work.OneTimeWorkRequest.Builder(com.bs.erp.common.MyWorker::class.java).build()
        // Enqueue the work request in WorkManager
        androidx.work.WorkManager.getInstance().enqueue(request)
    }
}
