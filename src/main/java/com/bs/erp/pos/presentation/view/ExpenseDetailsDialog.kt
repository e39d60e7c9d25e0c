/*
 * Shows a read-only dialog with one expense's type, description, formatted amount, date and
 * status, plus a button that closes it.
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
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.utils.CurrencyUtils

class ExpenseDetailsDialog : DialogFragment() {

    companion object {
        /**
         * The expense travels in the arguments bundle, which the fragment manager keeps across
         * recreation. This lets the dialog be rebuilt without constructor parameters.
         */
        fun newInstance(expense: ExpenseEntity): ExpenseDetailsDialog {
            val dialog = ExpenseDetailsDialog()
            val args = Bundle()
            // The key "expense" must match the one read in onCreateView.
            args.putSerializable("expense", expense)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.dialog_expense_details, container, false)

        // If the argument is missing or is not an ExpenseEntity, the text views keep their layout
        // defaults and only the close button works.
        val expense = arguments?.getSerializable("expense") as? ExpenseEntity
        if (expense != null) {

            view.findViewById<TextView>(R.id.expenseTypeText).text = expense.expenseType
            view.findViewById<TextView>(R.id.descriptionText).text = expense.description
            view.findViewById<TextView>(R.id.amountText).text =
                CurrencyUtils.formatCurrency(expense.amount, requireContext())

            view.findViewById<TextView>(R.id.dateText).text = expense.expenseDate
            view.findViewById<TextView>(R.id.statusText).text = expense.status
        }

        val btnClose = view.findViewById<AppCompatButton>(R.id.btnClose)
        btnClose.setOnClickListener { dismiss() }

        return view
    }
}
