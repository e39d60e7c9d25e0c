/*
 * Shows one payment's type, party, amount, date and status in a dialog. newInstance puts the
 * payment into the fragment arguments, where onCreateView reads it back.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.bs.erp.R
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.utils.CurrencyUtils

class PaymentDetailsDialog : DialogFragment() {
    
    companion object {
        /**
         * Keeping the payment in arguments rather than a field lets it survive fragment
         * recreation, which needs PaymentEntity to be Serializable.
         */
        fun newInstance(payment: PaymentEntity): PaymentDetailsDialog {
            val dialog = PaymentDetailsDialog()
            val args = Bundle()
            args.putSerializable("payment", payment)
            dialog.arguments = args
            return dialog
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_payment_details, container, false)
        
        // The as? cast gives null for a missing or mismatched argument, and then every text view
        // keeps its layout default.
        val payment = arguments?.getSerializable("payment") as? PaymentEntity
        
        payment?.let {
            view.findViewById<TextView>(R.id.paymentTypeText).text = it.paymentType
            view.findViewById<TextView>(R.id.partyNameText).text = it.partyName
            // Only the amount is formatted, through CurrencyUtils with the dialog's context. The
            // other fields are shown as stored.
            view.findViewById<TextView>(R.id.amountText).text = CurrencyUtils.formatCurrency(it.amount, requireContext())
            view.findViewById<TextView>(R.id.dateText).text = it.paymentDate
            view.findViewById<TextView>(R.id.statusText).text = it.status
        }
        
        view.findViewById<AppCompatButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        
        return view
    }
}
