/*
 * Lists products with their name, category, code, expiry, price, factor, stock, VAT and loyalty
 * lines, plus an image loaded through Glide. submitList replaces the whole list and redraws every
 * row. The currency and VAT rate are read from SettingsManager when a holder is created, and all
 * rows share them. Taps on the row, the image, and the edit and delete buttons go to the
 * constructor callbacks. The edit and delete callbacks do nothing by default, and showDelete
 * decides for all rows whether the delete button appears.
 */
package com.bs.erp.pos.presentation.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.common.SettingsManager
import com.bs.erp.pos.model.Product
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

class ProductAdapter(
    private val onItemClick: (Product) -> Unit,
    private  val onImageClick: (String?) -> Unit,
    private val onEditClick: (Product) -> Unit = {},
    private val onDeleteClick: (Product) -> Unit = {},
    private val showDelete: Boolean = true
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    // Owned by the adapter and changed only through submitList.
    private val products = mutableListOf<Product>()
    // Empty until the first holder is created, and then shared by every bound row.
    private var currency: String = ""
    // Zero until the first holder is created. Rows flagged as VAT-able show this one shared rate,
    // not a rate per product.
    private var vat: Long = 0

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvCategory: TextView = itemView.findViewById(R.id.tvCategory)
        val tvCode: TextView = itemView.findViewById(R.id.tvCode)
         val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvFactor: TextView = itemView.findViewById(R.id.tvFactor)
       val tvVat: TextView = itemView.findViewById(R.id.tvVat)
        val tvStock: TextView = itemView.findViewById(R.id.tvStock)
        val tvExPirDate: TextView = itemView.findViewById(R.id.tvExPirDate)

        val imageView: ImageView = itemView.findViewById(R.id.shop_image)
        val btnEdit: MaterialButton = itemView.findViewById(R.id.btn_edit_product)
        val btnDelete: MaterialButton = itemView.findViewById(R.id.btn_delete_product)
        val tvLoyalty: TextView = itemView.findViewById(R.id.tvLoyalty)
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_product, parent, false)
        // Read again each time RecyclerView creates a holder, so a settings change shows only in
        // rows bound after the next holder is created.
        currency=SettingsManager.getCurrency(parent.context)
        vat=SettingsManager.getVat(parent.context)

        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        // Logs one debug line for each bind, including rebinds during scrolling.
        Log.d("AdapterDebug","Binding product: ${product.name} at position $position")

        holder.tvName.text = product.name
        holder.tvCategory.text = product.categoryName
        holder.tvCode.text = "Code: ${product.code}"
        holder.tvExPirDate.text = "ExP: ${product.exPirDate}"

        holder.tvPrice.text = "Rate: $currency ${product.price}"
        holder.tvFactor.text = "Factor: ${product.itemFactor}"
        holder.tvStock.text = "Stock Qty: ${product.stockQuantity}"
        // Only a flag value of exactly 1 shows the rate. For example, with vat 15 and isVatAble 1
        // the row reads "VAT: 15%", while 0 or any other value gives "VAT: No".
        holder.tvVat.text = if (product.isVatAble == 1) "VAT: ${vat}%" else "VAT: No"
        // Uses the same exactly-1 check as VAT: loyaltyEligible 1 reads "Earns points" and every
        // other value reads "Off".
        holder.tvLoyalty.text =
            if (product.loyaltyEligible == 1) "Loyalty: Earns points" else "Loyalty: Off"


        // Load product image with Glide
        Glide.with(holder.itemView.context)
            .load(product.imageUrl)
            .placeholder(R.drawable.shopping)
            .error(R.drawable.shopping)
            .into(holder.imageView)

        // Click listeners
        holder.itemView.setOnClickListener {
            // Captures the product bound at this position, so a recycled row reports the item it
            // now shows.
            onItemClick(product)
        }
        // Because the image has its own listener, a tap on it goes to onImageClick with only the
        // URL, which may be null, and not to the row callback.
        holder.imageView.setOnClickListener {
            onImageClick(product.imageUrl)
        }
        holder.btnEdit.setOnClickListener { onEditClick(product) }
        // Reapplied on every bind from the constructor flag, so every row matches. The click
        // listener below is attached even while the button is hidden.
        holder.btnDelete.visibility = if (showDelete) View.VISIBLE else View.GONE
        holder.btnDelete.setOnClickListener { onDeleteClick(product) }
    }

    override fun getItemCount(): Int = products.size

    // Copies the given items into the adapter's own list and redraws all rows. An empty list
    // clears the view.
    fun submitList(list: List<Product>) {
        products.clear()
        products.addAll(list)
        notifyDataSetChanged()
    }
}
