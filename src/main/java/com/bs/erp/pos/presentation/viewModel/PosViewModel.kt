/*
 * Keeps a point-of-sale cart and its price total as LiveData, both set with setValue and so
 * written on the main thread. Adding a product appends it to a copy of the list and then
 * recomputes the total, while checkout resets both.
 */
package com.bs.erp.pos.presentation.viewModel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bs.erp.pos.model.Product
import kotlinx.coroutines.launch

class PosViewModel(application: Application) : AndroidViewModel(application) {
    
    private val _cartItems = MutableLiveData<List<Product>>(emptyList())
    val cartItems: LiveData<List<Product>> = _cartItems
    
    private val _totalPrice = MutableLiveData<Double>(0.0)
    val totalPrice: LiveData<Double> = _totalPrice
    
    fun addProductToCart(product: Product) {
        // A new list is published so observers see a changed value; duplicates stay, so the same
        // product added twice counts twice.
        val currentCart = _cartItems.value?.toMutableList() ?: mutableListOf()
        currentCart.add(product)
        _cartItems.value = currentCart
        updateTotalPrice()
        Log.d("PosViewModel", "Added product to cart: ${product.name}")
    }
    
    fun insertSampleProducts() {
        viewModelScope.launch {
            Log.d("PosViewModel", "Inserted sample products")
        }
    }
    private fun updateTotalPrice() {
        // Sums the whole cart on each call, e.g. prices 2.5 and 4.0 give 6.5.
        val total = _cartItems.value?.sumOf { it.price } ?: 0.0
        _totalPrice.value = total
        Log.d("PosViewModel", "Updated total price: ${_totalPrice.value}")
    }
    fun checkout() {
        _cartItems.value = emptyList()
        _totalPrice.value = 0.0
        Log.d("PosViewModel", "Cart cleared on checkout")
    }
}
