/*
 * Shows a form dialog for creating or editing a company. It holds the company being edited and a
 * save callback, both stored in fields by newInstance. Once the view exists, the inputs are looked
 * up, listeners are attached and, when a company was passed, its values are copied into the
 * inputs; the title follows the same null check. Saving checks that name and code aren't blank,
 * builds either a copy of the edited company or a new active one, hands it to the callback and
 * closes. Persisting the result is left to the caller.
 */
package com.bs.erp.pos.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.bs.erp.R
import com.bs.erp.pos.data.entity.CompanyEntity
import com.google.android.material.textfield.TextInputEditText

class CompanyDialogFragment : DialogFragment() {

    private lateinit var etCompanyName: TextInputEditText
    private lateinit var etCompanyCode: TextInputEditText
    private lateinit var etDescription: TextInputEditText
    private lateinit var btnSave: AppCompatButton
    private lateinit var btnCancel: AppCompatButton
    
    private var company: CompanyEntity? = null
    private var onSaveListener: ((CompanyEntity) -> Unit)? = null

    companion object {
        /**
         * A null company selects add mode. Both values must be on the instance before it is shown,
         * since the title and the field population read them when the view is created.
         */
        fun newInstance(
            company: CompanyEntity? = null,
            onSaveListener: (CompanyEntity) -> Unit
        ): CompanyDialogFragment {
            return CompanyDialogFragment().apply {
                this.company = company
                this.onSaveListener = onSaveListener
            }
        }
    }

    /**
     * The company and the save listener live in fields, which a dialog recreated after rotation or
     * process restore doesn't get back, so the recreated dialog closes instead of saving nowhere.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Use 80% of the screen width, centered
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(android.view.Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_company_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // initViews must run first, because the other two calls touch lateinit views and would
        // throw if they weren't yet assigned.
        initViews(view)
        setupClickListeners()
        populateFields()
    }

    private fun initViews(view: View) {
        etCompanyName = view.findViewById(R.id.et_company_name)
        etCompanyCode = view.findViewById(R.id.et_company_code)
        etDescription = view.findViewById(R.id.et_description)
        btnSave = view.findViewById(R.id.btn_save)
        btnCancel = view.findViewById(R.id.btn_cancel)
        
        // Set dialog title based on operation
        view.findViewById<TextView>(R.id.dialog_title).text = if (company != null) "Edit Company" else "Add Company"
    }

    private fun setupClickListeners() {
        btnSave.setOnClickListener {
            if (validateInput()) {
                saveCompany()
            }
        }
        
        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun populateFields() {
        // In add mode nothing is filled in, and the inputs keep their layout defaults.
        company?.let {
            etCompanyName.setText(it.companyName)
            etCompanyCode.setText(it.companyCode)
            etDescription.setText(it.description)
        }
    }

    private fun validateInput(): Boolean {
        // Both checks run without stopping at the first failure, so an empty name and an empty
        // code are flagged together. Whitespace-only input counts as empty because of trim, and
        // the description is optional.
        var isValid = true
        
        if (etCompanyName.text.toString().trim().isEmpty()) {
            etCompanyName.error = "Company name is required"
            isValid = false
        }
        
        if (etCompanyCode.text.toString().trim().isEmpty()) {
            etCompanyCode.error = "Company code is required"
            isValid = false
        }
        
        return isValid
    }

    private fun saveCompany() {
        val companyName = etCompanyName.text.toString().trim()
        val companyCode = etCompanyCode.text.toString().trim()
        val description = etDescription.text.toString().trim()

        // In edit mode, copy keeps every other field of the edited company, such as isActive and
        // createdAt. A new company gets isActive true and both timestamps from the current time.
        val updatedCompany = company?.copy(
            companyName = companyName,
            companyCode = companyCode,
            description = description
        ) ?: CompanyEntity(
            companyName = companyName,
            companyCode = companyCode,
            description = description,
            isActive = true,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )

        // If no listener was set, the values are dropped, yet the dialog still closes.
        onSaveListener?.invoke(updatedCompany)
        dismiss()
    }
}
