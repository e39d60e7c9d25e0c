/*
 * Shows each cart line of a sale in a RecyclerView row, with editable quantity and discount
 * fields, and keeps the row labels in step with the CartItem behind it. onBindViewHolder fills the
 * row and wires listeners for that item. Quantity edits from the buttons, the IME or the Enter key
 * all go through applyQuantity, which clamps the value to 1..stock and reports it through
 * onQuantityChanged. Discount edits write to the CartItem directly, refresh the labels and call
 * onCartUpdated. The list passed in is held and changed in place by updateCartItems, addItem,
 * removeItem and clearCart, each followed by a RecyclerView notify call.
 */
package com.bs.erp.pos.presentation.adapter

import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.textfield.TextInputEditText

/**
 * cartItems is the caller's own list, kept and changed in place rather than copied. onCartUpdated
 * defaults to a no-op and is called only after a discount field loses focus.
 */
class CartSalesAdapter(
    private val cartItems: MutableList<CartItem>,
    private val onQuantityChanged: (CartItem, Int) -> Unit,
    private val onItemRemoved: (CartItem) -> Unit,
    private val onCartUpdated: () -> Unit = {}
) : RecyclerView.Adapter<CartSalesAdapter.CartViewHolder>() {

    // Looks up every row view once when the row is inflated, so binding a recycled row needs no
    // findViewById calls.
    class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productNameText: TextView = itemView.findViewById(R.id.product_name_text)
        val productCodeText: TextView = itemView.findViewById(R.id.product_code_text)
        val categoryText: TextView = itemView.findViewById(R.id.category_text)
        val unitPriceText: TextView = itemView.findViewById(R.id.unit_price_text)
        val quantityText: EditText = itemView.findViewById(R.id.quantity_text)
        val discountPercentInput: TextInputEditText = itemView.findViewById(R.id.discount_percent_input)
        val discountAmountInput: TextInputEditText = itemView.findViewById(R.id.discount_amount_input)
        val discountPercentAmountText: TextView = itemView.findViewById(R.id.discount_percent_amount_text)
        val totalDiscountAmountText: TextView = itemView.findViewById(R.id.total_discount_amount_text)
        val itemTotalText: TextView = itemView.findViewById(R.id.item_total_text)
        val itemNetAmountText: TextView = itemView.findViewById(R.id.item_net_amount_text)
        val decreaseQuantityButton: ImageButton = itemView.findViewById(R.id.decrease_quantity_button)
        val increaseQuantityButton: ImageButton = itemView.findViewById(R.id.increase_quantity_button)
        val removeItemButton: ImageButton = itemView.findViewById(R.id.remove_item_button)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cart_sales, parent, false)
        return CartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val item = cartItems[position]
        val currencySymbol = CurrencyUtils.getCurrencySymbol(holder.itemView.context)

        holder.productNameText.text = item.product.name
        holder.productCodeText.text = "Code: ${item.product.code}"
        holder.categoryText.text = "Category: ${item.product.categoryName}"
        // String.format without a locale uses the device's default format locale, so 12.5 may show
        // as "12,50". This is why the discount parsers below turn ',' into '.'.
        holder.unitPriceText.text = "$currencySymbol${String.format("%.2f", item.unitPrice)}"
        
        // Only update quantity if it differs from the current text
        if (holder.quantityText.text.toString() != item.quantity.toString()) {
            holder.quantityText.setText(item.quantity.toString())
        }
        
        // Rewritten on every bind, so a zero discount shows as "0.0" or "0.00", which the focus
        // listeners below clear on focus.
        holder.discountPercentInput.setText(String.format("%.1f", item.discountPercent))
        holder.discountAmountInput.setText(String.format("%.2f", item.discountAmount))
        
        // Update discount amounts
        updateDiscountAmount(holder, item)
        // updateDiscountAmount only sets labels. updateItemTotal also calls
        // cartItem.updateTotal(), which changes the item itself.
        updateItemTotal(holder, item)
        updateQtyButtons(holder, item)

        // Quantity +/- buttons
        holder.decreaseQuantityButton.setOnClickListener {
            // No stock toast here. A decrement from 1 asks for 0, which applyQuantity clamps back
            // to 1.
            applyQuantity(holder, item, item.quantity - 1, showStockToast = false)
        }
        holder.increaseQuantityButton.setOnClickListener {
            applyQuantity(holder, item, item.quantity + 1, showStockToast = true)
        }

        // Typed quantity is applied only on focus loss or Enter, not while typing
        holder.quantityText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) commitTypedQuantity(holder, item)
        }
        // clearFocus after committing also fires the focus listener with hasFocus false, so
        // commitTypedQuantity runs from both paths.
        holder.quantityText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                commitTypedQuantity(holder, item)
                holder.quantityText.clearFocus()
                true
            } else false
        }
        // Only ACTION_UP commits, so one press commits once. ACTION_DOWN returns false and goes on
        // to the default key handling.
        holder.quantityText.setOnKeyListener { _, keyCode, event ->
            // ENTER on a hard keyboard / TV remote
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                commitTypedQuantity(holder, item)
                true
            } else false
        }

        // Discount percent — applied on blur, reset to 0 when outside 0..100
        holder.discountPercentInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Auto-clear zero when focused
                if (holder.discountPercentInput.text.toString() == "0.0") {
                    holder.discountPercentInput.setText("")
                }
            } else {
                // Blank or unparsable text becomes 0.0, and "12,5" parses as 12.5.
                val percent = holder.discountPercentInput.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0
                // Both ends are inclusive. 150 fails the check, so the field and the item are
                // reset to 0.
                if (percent in 0.0..100.0) {
                    item.discountPercent = percent
                    updateDiscountAmount(holder, item)
                    updateItemTotal(holder, item)
                    onCartUpdated()
                } else {
                    holder.discountPercentInput.setText("0.0")
                    item.discountPercent = 0.0
                    updateDiscountAmount(holder, item)
                    updateItemTotal(holder, item)
                    onCartUpdated()
                }
            }
        }

        // Discount amount — applied on blur, reset to 0 when negative
        holder.discountAmountInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Auto-clear zero when focused
                if (holder.discountAmountInput.text.toString() == "0.00") {
                    holder.discountAmountInput.setText("")
                }
            } else {
                // There is no upper bound, so an amount above the line total is accepted as
                // entered.
                val amount = holder.discountAmountInput.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0
                if (amount >= 0.0) {
                    item.discountAmount = amount
                    updateDiscountAmount(holder, item)
                    updateItemTotal(holder, item)
                    onCartUpdated()
                } else {
                    holder.discountAmountInput.setText("0.00")
                    item.discountAmount = 0.0
                    updateDiscountAmount(holder, item)
                    updateItemTotal(holder, item)
                    onCartUpdated()
                }
            }
        }

        // Remove item
        holder.removeItemButton.setOnClickListener {
            // The adapter does not remove the row itself. Removal is left to the callback.
            onItemRemoved(item)
        }

    }

    private fun updateDiscountAmount(holder: CartViewHolder, cartItem: CartItem) {
        // The percentage applies to the whole line, while discountAmount is a flat amount added to
        // it. For example, price 20, quantity 3 and 10% give 6.00, and with discountAmount 2 the
        // total discount shown is 8.00.
        val percentDiscount = (cartItem.unitPrice * cartItem.quantity * cartItem.discountPercent) / 100.0
        val totalDiscount = cartItem.discountAmount + percentDiscount
        val currencySymbol = CurrencyUtils.getCurrencySymbol(holder.itemView.context)
        
        holder.discountPercentAmountText.text = "-$currencySymbol${String.format("%.2f", percentDiscount)}"
        holder.totalDiscountAmountText.text = "-$currencySymbol${String.format("%.2f", totalDiscount)}"
    }

    private fun updateItemTotal(holder: CartViewHolder, cartItem: CartItem) {
        // totalPrice and netAmount are read only after updateTotal() has run on the item.
        cartItem.updateTotal()
        val currencySymbol = CurrencyUtils.getCurrencySymbol(holder.itemView.context)
        holder.itemTotalText.text = "$currencySymbol${String.format("%.2f", cartItem.totalPrice)}"
        holder.itemNetAmountText.text = "$currencySymbol${String.format("%.2f", cartItem.netAmount)}"
    }

    private fun updateQtyButtons(holder: CartViewHolder, cartItem: CartItem) {
        // Decrease is disabled at 1 and increase at stock. With stock 0 and quantity 1, both are
        // disabled.
        holder.decreaseQuantityButton.isEnabled = cartItem.quantity > 1
        holder.increaseQuantityButton.isEnabled = cartItem.quantity < cartItem.product.stockQuantity
    }

    /**
     * Reads whatever's in quantityText at commit time and applies it with
     * the stock-cap toast on. Covers focus-loss and ENTER.
     */
    private fun commitTypedQuantity(holder: CartViewHolder, cartItem: CartItem) {
        // Whitespace is trimmed. Empty or non-numeric text such as "abc" becomes null, which
        // applyQuantity clamps to 1.
        val parsed = holder.quantityText.text.toString().trim().toIntOrNull()
        applyQuantity(holder, cartItem, parsed, showStockToast = true)
    }

    /**
     * Applies the end-state quantity on a cart line.
     *
     * - null / < 1   → clamp to 1
     * - > stock       → clamp to stock + optional toast
     * - change         → notify callback + refresh discount/total labels
     * - field text     → always reflects end-state quantity
     * - +/- button enable state → reflects whether further step is allowed
     */
    private fun applyQuantity(
        holder: CartViewHolder,
        cartItem: CartItem,
        requested: Int?,
        showStockToast: Boolean
    ) {
        // The range is 1..stock. For example, with stock 5 a request for 8 becomes 5 (with a toast
        // if enabled), and a request for 0 becomes 1.
        val stock = cartItem.product.stockQuantity
        val clamped = when {
            requested == null || requested < 1 -> 1
            requested > stock -> {
                if (showStockToast) {
                    Toast.makeText(
                        holder.itemView.context,
                        "Quantity cannot exceed available stock ($stock)",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // coerceAtLeast(1) keeps the result at least 1 even when stock is 0 or negative,
                // so the quantity can then exceed stock.
                stock.coerceAtLeast(1)
            }
            else -> requested
        }

        // applyQuantity never writes cartItem.quantity itself. The callback fires only when the
        // clamped value differs, and the labels are then recomputed from whatever the item holds
        // after it.
        if (clamped != cartItem.quantity) {
            onQuantityChanged(cartItem, clamped)
            updateDiscountAmount(holder, cartItem)
            updateItemTotal(holder, cartItem)
        }

        // This normalises typed text. For example, "007" parses to 7, differs from "7", and is
        // rewritten.
        if (holder.quantityText.text.toString() != clamped.toString()) {
            holder.quantityText.setText(clamped.toString())
        }

        // Runs even when the quantity is unchanged, so the button states always match the item.
        updateQtyButtons(holder, cartItem)
    }

    override fun getItemCount(): Int = cartItems.size

    // Clears and refills the caller's list in place, then redraws every row, since positions may
    // all differ.
    fun updateCartItems(newItems: List<CartItem>) {
        cartItems.clear()
        cartItems.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Adds a line to the cart. Returns false (and adds nothing) when an
     * existing line would need more than the product's stock, or a new
     * line asks for more than it.
     */
    fun addItem(item: CartItem): Boolean {
        // Lines match by product id, so adding a product already in the cart merges into that line
        // instead of adding a duplicate.
        val existingIndex = cartItems.indexOfFirst { it.product.id == item.product.id }
        return if (existingIndex != -1) {
            val current = cartItems[existingIndex].quantity
            val newQuantity = current + item.quantity
            // The stock comes from the incoming item's product. For example, with 3 in the cart,
            // adding 4 against stock 6 gives 7 > 6, so the add is refused and nothing changes.
            if (newQuantity > item.product.stockQuantity) {
                Log.w(
                    "CartSalesAdapter",
                    "Cannot add ${item.quantity} items. Stock available: ${item.product.stockQuantity}, " +
                        "Current in cart: $current, Requested total: $newQuantity"
                )
                false
            } else {
                // Only the quantity of the existing line changes. Its price and discounts stay as
                // they were, and the passed item is not stored.
                cartItems[existingIndex].quantity = newQuantity
                notifyItemChanged(existingIndex)
                true
            }
        } else if (item.quantity > item.product.stockQuantity) {
            Log.w(
                "CartSalesAdapter",
                "Cannot add ${item.quantity} items. Stock available: ${item.product.stockQuantity}"
            )
            false
        } else {
            cartItems.add(item)
            notifyItemInserted(cartItems.size - 1)
            true
        }
    }

    fun removeItem(item: CartItem) {
        // Matches by product id rather than by object identity, and only the first match is
        // removed. If nothing matches, nothing changes.
        val index = cartItems.indexOfFirst { it.product.id == item.product.id }
        if (index != -1) {
            cartItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clearCart() {
        // The size is captured before clear() because it would be 0 afterwards, and the removal
        // notice needs the old range.
        val size = cartItems.size
        cartItems.clear()
        notifyItemRangeRemoved(0, size)
    }

    // toList() returns a new list, so callers cannot change the adapter's list, but the CartItem
    // objects in it are the same instances the rows edit.
    fun getCurrentCartItems(): List<CartItem> = cartItems.toList()
}
