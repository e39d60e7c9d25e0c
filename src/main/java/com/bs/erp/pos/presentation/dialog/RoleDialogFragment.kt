/*
 * Shows a form dialog that creates a new Role or edits an existing one, then hands the result to a
 * callback the caller supplies. newInstance stores the role and the callback in fields.
 * onViewCreated then binds the views, wires the buttons, fills the two dropdowns and populates the
 * fields, in that order, because the later steps write into the lateinit views set up first. Save
 * runs validateInput, and saveRole then builds the Role, invokes the callback and dismisses. The
 * level dropdown holds text like "4 - Staff", which saveRole parses back to the number.
 */
package com.bs.erp.pos.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import com.bs.erp.R
import com.bs.erp.pos.data.entity.Role
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText

class RoleDialogFragment : DialogFragment() {

    /**
     * Null means add mode; a non-null role picks the "Edit Role" title, prefills the form and
     * makes saveRole copy it rather than build a new one.
     */
    private var role: Role? = null
    private var onSaveListener: ((Role) -> Unit)? = null

    private lateinit var etRoleName: TextInputEditText
    private lateinit var etDescription: TextInputEditText
    private lateinit var etScope: MaterialAutoCompleteTextView
    private lateinit var etLevel: MaterialAutoCompleteTextView
    private lateinit var btnSave: AppCompatButton
    private lateinit var btnCancel: AppCompatButton

    /**
     * The role and the save listener live in fields, which a dialog recreated after rotation or
     * process restore doesn't get back, so the recreated dialog closes instead of saving nowhere.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawableResource(android.R.color.white)
        }
    }

    override fun onStart() {
        super.onStart()

        // Width is 80% of the screen width, so a 1080 px wide screen gives an 864 px dialog, while
        // the height follows the content.
        val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setGravity(android.view.Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_role_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        setupClickListeners()
        setupDropdowns()
        populateFields()
    }

    private fun initViews(view: View) {
        etRoleName = view.findViewById(R.id.et_role_name)
        etDescription = view.findViewById(R.id.et_description)
        etScope = view.findViewById(R.id.et_scope)
        etLevel = view.findViewById(R.id.et_level)

        btnSave = view.findViewById(R.id.btn_save)
        btnCancel = view.findViewById(R.id.btn_cancel)

        // The title is read from role here, so role has to be set before the view is created, as
        // newInstance does.
        view.findViewById<TextView>(R.id.dialog_title).text =
            if (role != null) "Edit Role"
            else "Add Role"
    }

    private fun setupClickListeners() {
        btnSave.setOnClickListener {
            if (validateInput()) {
                saveRole()
            }
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun setupDropdowns() {
        val scopes = listOf("GLOBAL", "COMPANY", "SITE")
        val scopeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            scopes
        )
        etScope.setAdapter(scopeAdapter)

        val levels = listOf("1 - Super Admin", "2 - Company Admin", "3 - Site Manager", "4 - Staff")
        val levelAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            levels
        )
        etLevel.setAdapter(levelAdapter)

        // Passing false as the second argument writes the chosen entry without filtering, so the
        // dropdown list doesn't reopen on the new text.
        etScope.setOnItemClickListener { _, _, position, _ ->
            etScope.setText(etScope.adapter.getItem(position) as String, false)
        }

        etLevel.setOnItemClickListener { _, _, position, _ ->
            etLevel.setText(etLevel.adapter.getItem(position) as String, false)
        }
    }

    private fun populateFields() {
        // A null description shows as empty, and the level is shown as "3 - Site Manager"; a level
        // outside 1 to 4 shows as, for example, "7 - Unknown", which saveRole still parses back to
        // 7.
        role?.let { r ->
            etRoleName.setText(r.roleName)
            etDescription.setText(r.description ?: "")

            etScope.setText(r.scope, false)
            etLevel.setText("${r.level} - ${getLevelName(r.level)}", false)
        } ?: run {
            etScope.setText("GLOBAL", false)
            etLevel.setText("4 - Staff", false)
        }
    }

    private fun getLevelName(level: Int): String {
        return when (level) {
            1 -> "Super Admin"
            2 -> "Company Admin"
            3 -> "Site Manager"
            4 -> "Staff"
            else -> "Unknown"
        }
    }

    /**
     * Every field is checked instead of stopping at the first failure, so all empty fields show
     * their errors at once; the description may stay empty.
     */
    private fun validateInput(): Boolean {
        var isValid = true

        if (etRoleName.text.toString().trim().isEmpty()) {
            etRoleName.error = "Role name is required"
            isValid = false
        }

        if (etScope.text.toString().trim().isEmpty()) {
            etScope.error = "Scope is required"
            isValid = false
        }

        if (etLevel.text.toString().trim().isEmpty()) {
            etLevel.error = "Level is required"
            isValid = false
        }

        return isValid
    }

    private fun saveRole() {
        val roleName = etRoleName.text.toString().trim()
        val description = etDescription.text.toString().trim()

        val scope = etScope.text.toString().trim()

        // Level entries look like "<number> - <name>"; fall back to 4 (Staff) if unparsable
        val levelText = etLevel.text.toString().trim()
        // For example, "2 - Company Admin" splits into "2" and "Company Admin" and gives 2, while
        // free text such as "abc" gives 4.
        val level = levelText.split(" - ").firstOrNull()?.toIntOrNull() ?: 4

        // When editing, copy keeps every other field of the original, including createdAt, and
        // only refreshes updatedAt; in both branches an empty description is stored as null.
        val savedRole = role?.copy(
            roleName = roleName,
            description = description.ifEmpty { null },
            scope = scope,
            level = level,
            updatedAt = System.currentTimeMillis()
        ) ?: Role(
            roleName = roleName,
            scope = scope,
            level = level,
            description = description.ifEmpty { null },
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )

        // Without a listener the dialog still closes and the built role goes nowhere.
        onSaveListener?.invoke(savedRole)
        dismiss()
    }

    companion object {
        /**
         * Leaving role at its null default opens the dialog in add mode.
         */
        fun newInstance(
            role: Role? = null,
            onSaveListener: (Role) -> Unit
        ): RoleDialogFragment {
            return RoleDialogFragment().apply {
                this.role = role
                this.onSaveListener = onSaveListener
            }
        }
    }
}
