/*
 * Keeps the product list for the UI in a StateFlow and in step with ProductApiService. The first
 * load starts when the view model is created. Each edit or delete runs in viewModelScope and, when
 * it succeeds, calls loadProducts to fetch the list again. loadProducts cancels any running
 * collection before it starts a new one. Failures are only logged, except a failed load, which
 * empties the published list.
 */
package com.bs.erp.pos.presentation.viewModel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.common.extension.log
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.model.DeleteProductRequest
import com.bs.erp.pos.model.Product
import com.bs.erp.pos.network.ProductApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class ProductViewModel @Inject constructor(
    private val productApi: ProductApiService,
) : ViewModel() {

    /**
     * Only this class can write to the backing flow. It starts empty, so collectors see an empty
     * list until the first load emits.
     */
    private val _products = MutableStateFlow<List<Product>>(emptyList())
    val products: StateFlow<List<Product>> = _products.asStateFlow()

    /**
     * Holds the current load collection so that the next loadProducts can cancel it. It is set by
     * the first call from init.
     */
    private var loadJob: Job? = null


    init {
        loadProducts()
    }


    fun loadProducts() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each call cancels the earlier collection and starts a new one in viewModelScope,
            // so only the latest one writes to _products.
            productApi.getAllProducts()
                .onStart {
                    // Log start
                    Log.d("ProductViewModel", "Loading products...")
                }
                .catch { e ->
                    // Handle errors (e.g., data fetch failures)
                    Log.e("ProductViewModel", "Error loading products: ${e.message}")
                    // A failed load swaps any products shown before for an empty list. The flow
                    // then completes, so nothing changes until loadProducts runs again.
                    _products.value = emptyList() // Reset to empty on error
                }
                .onEach { productList ->
                    Log.d("ProductViewModel", "Products loaded: ${productList.size}")
                    // Each emission replaces the whole list. If the API flow keeps emitting, the
                    // list keeps following it until this job is cancelled.
                    _products.value = productList
                }
                .collect() // Trigger the flow to collect data
        }
    }


    fun updateProduct(product: ProductEntity) {
        viewModelScope.launch {
            try {
                val rowsUpdated = productApi.updateProduct(product)
                // A count of zero means no row matched the product's id. The list is then left as
                // it is and is not loaded again.
                if (rowsUpdated > 0) {
                    Log.d("ProductViewModel", "Product updated: ${product.id}")
                    loadProducts()
                    // UI will automatically update via the StateFlow
                } else {
                   Log.w("ProductViewModel", "No product found with ID: ${product.id}")
                }
            } catch (e: Exception) {
                Log.e("ProductViewModel", "Error updating product: ${e.message}")
            }
        }
    }

    fun updateProductById(productId: Long, name: String, price: Double) {
        viewModelScope.launch {
            try {
                // Follows the same row-count rule as updateProduct, but sends only the id, name
                // and price.
                val rowsUpdated = productApi.updateById(productId, name, price)
                if (rowsUpdated > 0) {
                    Log.d("ProductViewModel", "Product updated: $productId")
                    // UI will automatically update via the StateFlow
                    loadProducts()
                } else {
                   Log.w("ProductViewModel", "No product found with ID: $productId")
                }
            } catch (e: Exception) {
                Log.e("ProductViewModel", "Error updating product: ${e.message}")
            }
        }
    }

    fun deleteProduct(id: DeleteProductRequest) {
        viewModelScope.launch {
            try {
                // Any result of the delete is ignored. If the call throws, loadProducts is skipped
                // and the error is only logged.
                productApi.deleteProduct(id)
                loadProducts() // Refresh data after deletion
                // UI will automatically update via the StateFlow
            } catch (e: Exception) {
                log("","error :${e.message}")
            }
        }
    }

}
