/*
 * Shows one row per sale transaction in a RecyclerView list, with product and customer details
 * looked up by id. submitList replaces all three lists together, and onBindViewHolder then joins
 * each transaction to the current product and customer lists as it binds. When a lookup finds
 * nothing, the row falls back to the names stored on the transaction itself.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.TransactionEntity
import com.bs.erp.pos.utils.CurrencyUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TransactionAdapter : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {

    /**
     * Row source, in display order. getItemCount and onBindViewHolder index into this list, so it
     * must only change through submitList.
     */
    private var transactions: List<TransactionEntity> = emptyList()
    /**
     * Used only for lookup. It can be shorter than transactions or miss ids, because binding then
     * falls back to the transaction's stored fields.
     */
    private var products: List<ProductEntity> = emptyList()
    private var customers: List<CustomerEntity> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val transactionId: TextView = view.findViewById(R.id.transaction_id)
        val transactionDate: TextView = view.findViewById(R.id.transaction_date)
        val productName: TextView = view.findViewById(R.id.product_name)
        val productCode: TextView = view.findViewById(R.id.product_code)
        val categoryName: TextView = view.findViewById(R.id.category_name)
        val quantity: TextView = view.findViewById(R.id.quantity)
        val unitPrice: TextView = view.findViewById(R.id.unit_price)
        val totalAmount: TextView = view.findViewById(R.id.total_amount)
        val customerName: TextView = view.findViewById(R.id.customer_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val transaction = transactions[position]
        // Linear search on each bind, matching the product's id converted to Int against the Int
        // productId; on a miss product is null.
        val product = products.find { it.id.toInt() == transaction.productId }
        val customer = customers.find { it.id.toInt() == transaction.customerId }

        // Timestamp is read as epoch milliseconds, so 0L shows as 01/01/1970 00:00, shifted to the
        // device's time zone.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val date = Date(transaction.timestamp)

        val currencySymbol = CurrencyUtils.getCurrencySymbol(holder.itemView.context)

        holder.transactionId.text = "Transaction #${transaction.id}"
        holder.transactionDate.text = dateFormat.format(date)
        holder.productName.text = product?.name ?: transaction.productName // Use product lookup or stored name
        holder.productCode.text = "Code: ${product?.code ?: transaction.productCode}"
        holder.categoryName.text = "Category: ${product?.categoryName ?: transaction.categoryName}"
        holder.quantity.text = transaction.quantity.toString()
        // Two decimals from the default-locale formatter, so a unitPrice of 12.5 shows as the
        // symbol followed by 12.50.
        holder.unitPrice.text = "$currencySymbol${String.format("%.2f", transaction.unitPrice)}"
        holder.totalAmount.text = "$currencySymbol${String.format("%.2f", transaction.totalAmount)}"
        // A null, missing or unmatched customerId shows the fixed walk-in label, not a stored
        // name.
        holder.customerName.text = customer?.name ?: "Walk-in Customer" // Use customer lookup or default
    }

    override fun getItemCount(): Int = transactions.size

    fun submitList(
        newTransactions: List<TransactionEntity>,
        newProducts: List<ProductEntity>,
        newCustomers: List<CustomerEntity>
    ) {
        transactions = newTransactions
        products = newProducts
        customers = newCustomers
        // All three lists change at once, so every row is redrawn with no item-level diff.
        notifyDataSetChanged()
    }
}
