/*
 * Lists products with editable quantity and price fields and lets the user tick rows into a
 * selection map keyed by product id. Row listeners change two things: the backing list of
 * (product, quantity) pairs and selectedItems. The checkbox adds or removes an entry. Leaving the
 * quantity or price field rewrites the stored values, and the delete button drops the row from
 * both. addProduct merges by id, summing quantities and keeping any price already chosen, while
 * clear empties only the selection.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.ProductEntity

class ProductSelectionAdapter(
    private val products: MutableList<Pair<ProductEntity, Int>>
) : RecyclerView.Adapter<ProductSelectionAdapter.ViewHolder>() {

    /**
     * Holds only rows that were ticked with a quantity above zero. Price is the value typed in the
     * row, or the product's own price when the text does not parse as a number.
     */
    val selectedItems = mutableMapOf<Long, Triple<ProductEntity, Int, Double>>() // productId -> (product, qty, price)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product_selection, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Out-of-range positions bind nothing and leave the holder showing whatever it last held.
        if (position < 0 || position >= products.size) return

        val (product, initialQty) = products[position]

        holder.nameText.text = product.name
        holder.quantityEdit.setText(initialQty.toString())
        holder.priceEdit.setText(product.price.toString())

        // Detaching first stops the programmatic isChecked change from firing the previous
        // binding's listener, which on a recycled row would add or remove another product's
        // selection entry.
        holder.checkBox.setOnCheckedChangeListener(null) // Reset listener to avoid recycling issues
        holder.checkBox.isChecked = selectedItems.containsKey(product.id)

        // Unparseable text falls back to the bound quantity and the catalogue price. A quantity of
        // zero or less makes a tick behave like an untick, so the product leaves the selection
        // even though the box stays checked.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            val qty = holder.quantityEdit.text.toString().toIntOrNull() ?: initialQty
            val price = holder.priceEdit.text.toString().toDoubleOrNull() ?: product.price

            if (isChecked && qty > 0) {
                selectedItems[product.id] = Triple(product, qty, price)

                // Update product to persist quantity if valid
                val pos = holder.adapterPosition
                // adapterPosition is read at event time rather than captured at bind time, because
                // deletions above may have shifted the row. NO_POSITION means the row is already
                // being removed.
                if (pos != RecyclerView.NO_POSITION && pos < products.size) {
                    products[pos] = product to qty
                }
            } else {
                selectedItems.remove(product.id)
            }
        }

        // On focus loss, a positive quantity is written back to the list so it survives rebinding,
        // e.g. typing 3 on a row bound as (soap, 1) stores (soap, 3). Zero, negative or
        // non-numeric text shows a toast and restores the bound quantity.
        holder.quantityEdit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val qty = holder.quantityEdit.text.toString().toIntOrNull() ?: initialQty
                if (qty > 0) {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION && pos < products.size) {
                        products[pos] = product to qty
                    }
                    // Only update selected items if product is checked
                    if (holder.checkBox.isChecked) {
                        val price = holder.priceEdit.text.toString().toDoubleOrNull() ?: product.price
                        selectedItems[product.id] = Triple(product, qty, price)
                    }
                } else {
                    Toast.makeText(holder.itemView.context, "Quantity must be greater than 0", Toast.LENGTH_SHORT).show()
                    holder.quantityEdit.setText(initialQty.toString())
                }
            }
        }

        // Only ticked rows need updating here, because an unticked row's price is read again when
        // it is checked. Prices are never written to products, so a rebind shows product.price
        // again.
        holder.priceEdit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && holder.checkBox.isChecked) {
                val price = holder.priceEdit.text.toString().toDoubleOrNull() ?: product.price
                val qty = holder.quantityEdit.text.toString().toIntOrNull() ?: initialQty
                selectedItems[product.id] = Triple(product, qty, price)
            }
        }

        // The selection entry is dropped even when the position is no longer valid, so a deleted
        // product never remains selected.
        holder.deleteButton.setOnClickListener {
            // Remove from selected items
            selectedItems.remove(product.id)

            // Remove from list safely
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && pos < products.size) {
                products.removeAt(pos)
                notifyItemRemoved(pos)
                notifyItemRangeChanged(pos, products.size) // update adapter after deletion
            }

            Toast.makeText(holder.itemView.context, "${product.name} removed", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getItemCount(): Int = products.size

    /**
     * Example: with (milk, 2) listed and selected at price 1.5, addProduct(milk, 3) turns the row
     * into (milk, 5) and the selection into (milk, 5, 1.5). A product not yet listed is appended
     * unticked.
     */
    fun addProduct(product: ProductEntity, quantity: Int = 1) {
        val existingIndex = products.indexOfFirst { it.first.id == product.id }
        if (existingIndex != -1) {
            val (existingProduct, existingQty) = products[existingIndex]
            val newQty = existingQty + quantity
            products[existingIndex] = existingProduct to newQty
            notifyItemChanged(existingIndex)

            // If already selected, update quantity in selection
            if (selectedItems.containsKey(existingProduct.id)) {
                val price = selectedItems[existingProduct.id]?.third ?: existingProduct.price
                selectedItems[existingProduct.id] = Triple(existingProduct, newQty, price)
            }
        } else {
            products.add(product to quantity)
            notifyItemInserted(products.size - 1)
        }
    }

    /**
     * Only the selection is emptied. The rows and their quantities remain, and no notify call is
     * made.
     */
    fun clear() {
        selectedItems.clear()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.productCheckBox)
        val nameText: TextView = itemView.findViewById(R.id.productNameText)
        val quantityEdit: EditText = itemView.findViewById(R.id.quantityEdit)
        val priceEdit: EditText = itemView.findViewById(R.id.priceEdit)
        val deleteButton: Button = itemView.findViewById(R.id.deleteButton)
    }
}
