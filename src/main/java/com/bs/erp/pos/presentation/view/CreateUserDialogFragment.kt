/*
 * Collects a username, password, role and shop in a dialog, builds a UserEntity from them and
 * passes it to the caller's callback, either for a new user or for an edit of an existing one.
 * After the view is inflated, a coroutine counts the stored users. The form is shaped only when
 * that count returns: fields are shown or hidden, the role is locked or the dropdowns are filled,
 * and the button label is set. A zero count puts the dialog into first-setup mode, which asks for
 * company, shop name and address and forces the Admin role. The submit listener reads the shared
 * isInitialUser flag, validates the input, checks the user quota, calls the callback and then
 * dismisses.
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
import com.bs.erp.access.AccessManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.UserEntity
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

class CreateUserDialogFragment(
    private val editUser: UserEntity? = null,
    private val onCreate: (UserEntity) -> Unit
) : DialogFragment() {

    /**
     * Written by checkIfInitialUser's coroutine and read by the submit listener to choose the
     * validation rules, the shop source and the role.
     */
    private var isInitialUser = false

    /**
     * The fragment manager recreates a shown dialog through this constructor after rotation or
     * process restore. The callback can't come back with it, so the recreated dialog closes.
     */
    constructor() : this(null, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the framework recreated this dialog through the no-argument
        // constructor, so onCreate is the empty lambda. Allowing state loss lets the dialog close
        // even after its state has already been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_create_user, container, false)

        val usernameInput = view.findViewById<EditText>(R.id.usernameEditText)
        val passwordInput = view.findViewById<EditText>(R.id.passwordEditText)
        val companyNameLayout = view.findViewById<TextInputLayout>(R.id.company_name_layout)
        val shopNameLayout = view.findViewById<TextInputLayout>(R.id.shop_name_layout)
        val shopAddressLayout = view.findViewById<TextInputLayout>(R.id.shop_address_layout)
        val companyNameInput = view.findViewById<EditText>(R.id.companyNameEditText)
        val shopNameInput = view.findViewById<EditText>(R.id.shopNameEditText)
        val shopAddressInput = view.findViewById<EditText>(R.id.shopAddressEditText)
        val roleInput = view.findViewById<MaterialAutoCompleteTextView>(R.id.role_type_input)
        val shopTypeLayout = view.findViewById<TextInputLayout>(R.id.shop_type_layout)
        val shopTypeInput = view.findViewById<MaterialAutoCompleteTextView>(R.id.shop_type_input)
        val button = view.findViewById<Button>(R.id.signupButton)

        // Check if this is initial user
        checkIfInitialUser {
            if (isInitialUser) {
                // Show company and shop fields, lock role to Admin, hide shop dropdown
                companyNameLayout.visibility = View.VISIBLE
                shopNameLayout.visibility = View.VISIBLE
                shopAddressLayout.visibility = View.VISIBLE
                // Passing false sets the text without filtering, so no dropdown list pops up.
                roleInput.setText("Admin", false)
                roleInput.isEnabled = false
                shopTypeLayout.visibility = View.GONE
                button.text = getString(R.string.complete_mobile_signup)
            } else {
                // Fill role and shop dropdowns
                setupRoleDropdown(roleInput)
                setupShopDropdown(shopTypeInput)
                button.text = getString(R.string.create_user)
            }

            // Pre-fill data if editing
            editUser?.let {
                usernameInput.setText(it.username)
                roleInput.setText(it.roleName, false)
                shopTypeInput.setText(it.shopName, false)
                button.text = getString(R.string.update_user)
            }
        }

        button.setOnClickListener {
            val username = usernameInput.text.toString().trim()
            val password = passwordInput.text.toString().trim()
            val role = roleInput.text.toString().trim()
            // In first-setup mode the shop is the typed shop name. Otherwise it is the dropdown
            // text, which for an edit starts as the user's stored shopName.
            val shop = if (isInitialUser) shopNameInput.text.toString().trim() else shopTypeInput.text.toString().trim()
            val companyName = companyNameInput.text.toString().trim()
            val shopAddress = shopAddressInput.text.toString().trim()

            if (username.isEmpty()) {
                Toast.makeText(context, "Please enter username", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // A password is required only when creating. An edit with a blank password produces an
            // entity whose password is null.
            if (editUser == null && password.isEmpty()) {
                Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            if (isInitialUser) {
                if (companyName.isEmpty() || shop.isEmpty()) {
                    Toast.makeText(context, "Please enter company and shop name", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            } else {
                if (role.isEmpty() || shop.isEmpty()) {
                    Toast.makeText(context, "Please fill all fields", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            // The quota check applies only to new users outside first setup, so edits and the
            // first Admin skip it. On denial the same message is shown as a toast and passed to
            // the subscription dialog.
            if (editUser == null && !isInitialUser &&
                !AccessManager.canCreateUserByQuota(requireContext())
            ) {
                val message = AccessManager.userQuotaDeniedMessage(requireContext())
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                SubscriptionManager.showSubscriptionDialog(requireContext(), message)
                return@setOnClickListener
            }

            // A new user gets id 0L, while an edit keeps editUser's id and shopId. Blank company
            // and address become null, and the last flag is true only for a brand-new first user.
            val newUser = UserEntity(
                editUser?.id ?: 0L,
                username,
                if (password.isEmpty()) null else password,
                if (isInitialUser) "Admin" else role,
                shop,
                editUser?.shopId,
                if (companyName.isEmpty()) null else companyName,
                if (shopAddress.isEmpty()) null else shopAddress,
                isInitialUser && editUser == null
            )

            // The callback runs before dismiss, while the dialog is still attached.
            onCreate(newUser)
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The width fills the parent and the height wraps the form. This is set in onStart, when
        // the dialog's window is available.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun checkIfInitialUser(onReady: () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())
                val count = db.userDao().getUserCount()
                // Only an empty user table counts as first setup: a count of 0 gives true, and a
                // count of 3 gives false.
                isInitialUser = (count == 0)
                onReady()
            } catch (e: Exception) {
                Timber.e(e, "Error checking if initial user: ${e.message}")
                // On a database error the dialog falls back to normal create mode and still calls
                // onReady, so the form is still set up.
                isInitialUser = false
                onReady()
            }
        }
    }

    private fun setupRoleDropdown(roleTypeInput: MaterialAutoCompleteTextView) {
        // The role choices come from the role_options string array resource.
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.role_options,
            android.R.layout.simple_dropdown_item_1line
        )
        roleTypeInput.setAdapter(adapter)
    }

    private fun setupShopDropdown(shopTypeInput: MaterialAutoCompleteTextView) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())
                // first() takes the current shop list and stops collecting, so the dropdown does
                // not change if shops are added while the dialog is open.
                val shops = db.shopDao().getAllShops().first()
                val shopNames = shops.map { it.name }

                val adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    shopNames
                )

                shopTypeInput.setAdapter(adapter)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load shops: ${e.message}")
                // On failure the shop dropdown gets no adapter, and a short toast reports the
                // error.
                Toast.makeText(context, "Error loading shops", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
