/*
 * Shows payment records in a RecyclerView, one row each with type, party, amount, date and status,
 * and passes a tapped row's payment to onPaymentClick. The adapter owns its list, and
 * updatePayments replaces it as a whole and redraws every row. The constructor's context is used
 * only to format the amount text.
 */
package com.bs.erp.pos.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.utils.CurrencyUtils

class PaymentAdapter (
    private val onPaymentClick: (PaymentEntity) -> Unit,
    private val context: Context
    ) : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

    /**
     * Holds the adapter's own copy of the entries, so later changes to the caller's list show only
     * after the next updatePayments call.
     */
    private var payments: MutableList<PaymentEntity> = mutableListOf()

    // Function to update the list of payments
    fun updatePayments(newPayments: List<PaymentEntity>) {
        // Clearing before adding makes each call a full replacement; an empty list leaves no rows.
        payments.clear()
        payments.addAll(newPayments)
        notifyDataSetChanged() // Notify the RecyclerView to refresh
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment, parent, false)
        return PaymentViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val payment = payments[position]
        holder.bind(payment)
    }

    override fun getItemCount(): Int = payments.size

    /**
     * Declared inner so bind can reach the adapter's context and onPaymentClick.
     */
    inner class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val paymentType: TextView = itemView.findViewById(R.id.paymentType)
        private val partyName: TextView = itemView.findViewById(R.id.partyName)
        private val amount: TextView = itemView.findViewById(R.id.amount)
        private val date: TextView = itemView.findViewById(R.id.date)
        private val status: TextView = itemView.findViewById(R.id.status)

        fun bind(payment: PaymentEntity) {
            paymentType.text = payment.paymentType
            partyName.text = payment.partyName
            amount.text = CurrencyUtils.formatCurrency(payment.amount, context) // Format the amount
            date.text = payment.paymentDate
            status.text = payment.status
            // Set click listener on item
            itemView.setOnClickListener {
                onPaymentClick(payment)
            }
        }
    }
}
