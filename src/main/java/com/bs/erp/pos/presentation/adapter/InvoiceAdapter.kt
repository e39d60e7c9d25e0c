/*
 * Lists invoices as cards showing number, date, customer, total, item count, order status and,
 * when known, a payment chip and a collect button. submitList replaces all data at once, meaning
 * the invoices plus side maps keyed by invoice id for item counts and payment details, and then
 * redraws the whole list. onBindViewHolder joins each invoice with those maps; a missing entry
 * means zero items shown, no chip and no collect button. Taps on the card and the print button
 * pass the invoice back, and collect passes both the invoice and its payment info.
 */
package com.bs.erp.pos.presentation.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.OrderMasterEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onPrintClick and onCollectClick default to no-ops, so callers that only need row taps can pass
 * onInvoiceClick alone.
 */
class InvoiceAdapter(
    private val onInvoiceClick: (OrderMasterEntity) -> Unit,
    private val onPrintClick: (OrderMasterEntity) -> Unit = {},
    private val onCollectClick: (OrderMasterEntity, InvoicePaymentInfo) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<InvoiceAdapter.ViewHolder>() {

    private var invoices = listOf<OrderMasterEntity>()
    // Keyed by invoice id, not list position; all four state fields are replaced together by
    // submitList.
    private var itemCounts: Map<Int, Int> = emptyMap()
    private var paymentInfo: Map<Int, InvoicePaymentInfo> = emptyMap()
    private var currencySymbol: String = ""

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val invoiceNumber: TextView = view.findViewById(R.id.invoice_number)
        val invoiceDate: TextView = view.findViewById(R.id.invoice_date)
        val customerName: TextView = view.findViewById(R.id.customer_name)
        val totalAmount: TextView = view.findViewById(R.id.total_amount)
        val itemCount: TextView = view.findViewById(R.id.item_count)
        val status: TextView = view.findViewById(R.id.status)
        val paymentStatus: TextView = view.findViewById(R.id.payment_status)
        val printButton: Button = view.findViewById(R.id.print_button)
        val collectButton: Button = view.findViewById(R.id.collect_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_invoice, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val invoice = invoices[position]
        // A new formatter is built on every bind, giving day/month/year with 24-hour time in the
        // device locale.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val date = Date(invoice.timestamp)

        holder.invoiceNumber.text = "Invoice #${invoice.orderNumber}"
        holder.invoiceDate.text = dateFormat.format(date)
        // A null customer name shows as "Walk-in Customer".
        holder.customerName.text = invoice.customerName ?: "Walk-in Customer"
        holder.totalAmount.text = "Total: $currencySymbol${money(invoice.totalAmount)}"
        holder.status.text = invoice.status
        holder.itemCount.text = "Items: ${itemCounts[invoice.id] ?: 0}"

        // Payment status chip; the collect button shows only while something is still due
        val pay = paymentInfo[invoice.id]
        // For example, status PARTIAL with due 250.0 is collectable, while status PAID, or any
        // status with due 0.0, is not, even though the chip may still show.
        val collectable = pay != null && pay.status != "PAID" && pay.due > 0.0
        if (pay != null) {
            // Any status other than PAID or PARTIAL, including an unknown string, gets the DUE
            // text and style.
            when (pay.status) {
                "PAID" -> {
                    holder.paymentStatus.text = "PAID · $currencySymbol${money(pay.paid)}"
                    holder.paymentStatus.setBackgroundResource(R.drawable.paid_row_background)
                    holder.paymentStatus.setTextColor(Color.parseColor("#2E7D32"))
                }
                "PARTIAL" -> {
                    holder.paymentStatus.text = "PARTIAL  ·  Paid $currencySymbol${money(pay.paid)}" +
                        "  ·  Due $currencySymbol${money(pay.due)}"
                    holder.paymentStatus.setBackgroundResource(R.drawable.partial_row_background)
                    holder.paymentStatus.setTextColor(Color.parseColor("#E65100"))
                }
                else -> {
                    holder.paymentStatus.text = "DUE  ·  $currencySymbol${money(pay.due)}"
                    holder.paymentStatus.setBackgroundResource(R.drawable.due_row_background)
                    holder.paymentStatus.setTextColor(Color.parseColor("#C62828"))
                }
            }
            holder.paymentStatus.visibility = View.VISIBLE
        } else {
            // Hidden rather than left alone because a recycled holder may still carry a chip from
            // another invoice.
            holder.paymentStatus.visibility = View.GONE
        }

        if (collectable) {
            holder.collectButton.visibility = View.VISIBLE
            // pay cannot be null here, since collectable is true only when pay is non-null.
            holder.collectButton.setOnClickListener { onCollectClick(invoice, pay!!) }
        } else {
            holder.collectButton.visibility = View.GONE
            // The listener is cleared so a recycled holder cannot trigger collect for the invoice
            // it showed earlier.
            holder.collectButton.setOnClickListener(null)
        }

        holder.itemView.setOnClickListener { onInvoiceClick(invoice) }
        holder.printButton.setOnClickListener { onPrintClick(invoice) }
    }

    // Locale.US fixes the grouping and decimal marks whatever the device locale, so 1234.5 becomes
    // 1,234.50.
    private fun money(v: Double) = String.format(Locale.US, "%,.2f", v)

    override fun getItemCount() = invoices.size

    fun submitList(
        invoices: List<OrderMasterEntity>,
        itemCounts: Map<Int, Int> = emptyMap(),
        paymentInfo: Map<Int, InvoicePaymentInfo> = emptyMap(),
        currencySymbol: String = "",
    ) {
        this.invoices = invoices
        this.itemCounts = itemCounts
        this.paymentInfo = paymentInfo
        this.currencySymbol = currencySymbol
        // Refreshes the whole list with no diffing, so every visible row rebinds.
        notifyDataSetChanged()
    }
}
