/*
 * Shows a dialog to edit one user, with fields filled from the given UserEntity. The role choices
 * come from a string-array resource, and the shop choices come from the shops table in the
 * database. On save, the inputs are trimmed and checked, then merged into a copy of the entity
 * that is handed to onUpdate. The dialog makes no database write of its own. The callback runs
 * before dismiss, so if it throws, the dialog stays open and shows an error toast.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.UserEntity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

class EditUserDialogFragment(
    private val userEntity: UserEntity,
    private val onUpdate: (UserEntity) -> Unit
) : DialogFragment() {

    /**
     * The fragment manager recreates a shown dialog through this constructor after rotation or
     * process restore. The item and callback can't come back with it, so the recreated dialog
     * closes.
     */
    constructor() : this(UserEntity(id = 0, username = "", roleName = "", shopName = ""), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment was recreated, and that is when the placeholder
        // entity from the no-arg constructor would be in use.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_edit_user, container, false)

        val usernameEditText = view.findViewById<EditText>(R.id.usernameEditText)
        val passwordEditText = view.findViewById<EditText>(R.id.passwordEditText)
        val roleInput = view.findViewById<MaterialAutoCompleteTextView>(R.id.role_type_input)
        val shopInput = view.findViewById<MaterialAutoCompleteTextView>(R.id.shop_type_input)
        val saveButton = view.findViewById<Button>(R.id.saveButton)
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)

        // Pre-fill user data; the password field starts empty
        usernameEditText.setText(userEntity.username)
        passwordEditText.setText("")
        roleInput.setText(userEntity.roleName)
        shopInput.setText(userEntity.shopName)

        // Set up role dropdown
        roleInput.setAdapter(
            ArrayAdapter.createFromResource(
                requireContext(),
                R.array.role_options,
                android.R.layout.simple_dropdown_item_1line
            )
        )

        // Load shop options
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())
                // first() takes only the current list, so shops added while the dialog is open
                // won't appear. The field still accepts typed text that is not in the list.
                db.shopDao().getAllShops().first().let { shops ->
                    val shopNames = shops.map { it.name }
                    shopInput.setAdapter(
                        ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, shopNames)
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to load shops: ${e.message}")
                Toast.makeText(context, "Error loading shops", Toast.LENGTH_SHORT).show()
            }
        }

        // Save updated user
        saveButton.setOnClickListener {
            val username = usernameEditText.text.toString().trim()
            val password = passwordEditText.text.toString().trim()
            val role = roleInput.text.toString().trim()
            val shop = shopInput.text.toString().trim()

            // Password is not part of this check, because a blank password keeps the stored one in
            // the copy below.
            if (username.isEmpty() || role.isEmpty() || shop.isEmpty()) {
                Toast.makeText(context, "Please fill all fields", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Use existing password if new password is empty
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // copy keeps id and any field not named here. For example, a blank password
                    // keeps userEntity.password, while "abc" replaces it.
                    val updatedUser = userEntity.copy(
                        username = username,
                        password = if (password.isNotEmpty()) password else userEntity.password,
                        roleName = role,
                        shopName = shop
                    )
                    // onUpdate runs on the main thread inside this coroutine. If it throws,
                    // dismiss is skipped and the exception message is shown in a toast.
                    onUpdate(updatedUser)
                    dismiss()
                } catch (e: Exception) {
                    Timber.e(e, "Update error: ${e.message}")
                    Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        cancelButton.setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // This runs on each start, after the dialog is shown, so the window fills the screen width
        // and takes its content's height.
        dialog?.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
