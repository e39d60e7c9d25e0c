/*
 * Shows product search results, each with a "+1" add button. The adapter works directly on the
 * MutableList it is given, so updateProducts and clearProducts also change the caller's list. A
 * product's stock count decides the button's enabled state and label, the stock text and its
 * colour, and whether taps reach the callbacks. A row tap or a button tap calls onQuickAdd. A long
 * press calls onChooseQuantity, which does nothing by default.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.model.Product
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.button.MaterialButton

class ProductSearchAdapter(
    private val products: MutableList<Product>,
    private val onQuickAdd: (Product) -> Unit,
    private val onChooseQuantity: (Product) -> Unit = {}
) : RecyclerView.Adapter<ProductSearchAdapter.ProductViewHolder>() {
    
    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productNameText: TextView = itemView.findViewById(R.id.product_name_text)
        val productCodeText: TextView = itemView.findViewById(R.id.product_code_text)
        val categoryText: TextView = itemView.findViewById(R.id.category_text)
        val stockText: TextView = itemView.findViewById(R.id.stock_text)
        val priceText: TextView = itemView.findViewById(R.id.price_text)
        val addToCartButton: MaterialButton = itemView.findViewById(R.id.add_to_cart_button)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_product_search_result, parent, false)
        return ProductViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        // Fetched from CurrencyUtils on every bind rather than cached in the adapter.
        val currencySymbol = CurrencyUtils.getCurrencySymbol(holder.itemView.context)
        
        holder.productNameText.text = product.name
        holder.productCodeText.text = "Code: ${product.code}"
        holder.categoryText.text = "Category: ${product.categoryName}"
        holder.stockText.text = "Stock: ${product.stockQuantity}"
        // Prints the symbol with no space and two decimals. For example, a price of 12.5 with
        // symbol "$" shows "$12.50". String.format uses the default locale, so the decimal mark
        // can be a comma.
        holder.priceText.text = "$currencySymbol${String.format("%.2f", product.price)}"
        
        // Check if product is in stock
        val isInStock = product.stockQuantity > 0
        // A stock count of zero or less counts as out of stock and disables the button.
        holder.addToCartButton.isEnabled = isInStock
        holder.addToCartButton.text = if (isInStock) "+1" else "N/A"
        
        // Update stock text color based on availability
        if (!isInStock) {
            // Replaces the "Stock: n" text set above.
            holder.stockText.text = "Out of Stock"
            holder.stockText.setTextColor(holder.itemView.context.getColor(android.R.color.holo_red_dark))
        } else {
            // Both branches set a colour, so a recycled row does not keep the red of an earlier
            // out-of-stock item.
            holder.stockText.setTextColor(holder.itemView.context.getColor(android.R.color.holo_blue_dark))
        }
        
        // Row tap quick add (+1)
        val quickAdd = { if (isInStock) onQuickAdd(product) }
        // The row and the button share one guarded lambda, so a row tap on an out-of-stock item
        // does nothing, just as the disabled button does.
        holder.itemView.setOnClickListener { quickAdd.invoke() }
        holder.addToCartButton.setOnClickListener { quickAdd.invoke() }

        // Long-press to choose any quantity
        holder.itemView.setOnLongClickListener {
            // Returns true to consume the long press only when the callback ran. Out-of-stock rows
            // return false and leave the event unhandled.
            if (isInStock) {
                onChooseQuantity(product)
                true
            } else false
        }
    }
    
    // Reads the shared list directly, so changes the caller makes outside the adapter show up here
    // without any notification.
    override fun getItemCount(): Int = products.size
    
    // Clears and refills the list passed to the constructor, then redraws every row.
    fun updateProducts(newProducts: List<Product>) {
        products.clear()
        products.addAll(newProducts)
        notifyDataSetChanged()
    }
    
    fun clearProducts() {
        // Taken before clearing so the removal notice covers every former row. If the list is
        // already empty, the range is zero long.
        val size = products.size
        products.clear()
        notifyItemRangeRemoved(0, size)
    }
}
