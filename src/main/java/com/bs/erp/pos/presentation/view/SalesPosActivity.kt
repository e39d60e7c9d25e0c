/*
 * Runs a point-of-sale screen backed by PosViewModel. On creation it seeds sample products, then
 * observes the cart items and the total price and redraws the cart list and the total label
 * whenever either changes. The checkout button hands the work to the view model.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.databinding.ActivityMainPosBinding
import com.bs.erp.pos.presentation.CartAdapter
import com.bs.erp.pos.presentation.viewModel.PosViewModel

class SalesPosActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainPosBinding
    private val viewModel: PosViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainPosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Insert some sample products
        viewModel.insertSampleProducts()

        binding.recyclerViewProducts.layoutManager = LinearLayoutManager(this)

        binding.buttonAddToCart.setOnClickListener {
            val sku = binding.editTextSku.text.toString()
            if (sku.isNotEmpty()) {
                binding.editTextSku.text.clear()

            }
        }

        // A fresh CartAdapter is built on every emission, so the list always shows exactly the
        // latest items.
        viewModel.cartItems.observe(this) { items ->
            binding.listViewCart.adapter = CartAdapter(this, items)
        }

        // The total is formatted to two decimals using the default locale, e.g. 12.5 shows as
        // Total: $12.50.
        viewModel.totalPrice.observe(this) { total ->
            binding.textViewTotal.text = "Total: $${String.format("%.2f", total)}"
        }

        binding.buttonCheckout.setOnClickListener {
            viewModel.checkout()
        }
    }
}
