/*
 * Inserts a new customer, stores it as the fragment's selectedCustomer and then moves on to the
 * loyalty-redeem prompt.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CustomerEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SalesFragment.createCustomer(
    isWalkingCustomer: Boolean,
    mobile: String,
    dialog: AlertDialog
) {
    try {
        // A walking customer gets a phone value built from the current milliseconds, for example
        // WALKING_123456, so two created in the same millisecond share a phone.
        val finalMobile = if (isWalkingCustomer) "WALKING_${System.currentTimeMillis()}" else mobile
        val customer = CustomerEntity(
            phone = finalMobile,
            email = null, barcode = null,
            name = if (isWalkingCustomer) "Walking Customer" else null,
            companyId = 1L
        )
        val id = AppDatabase.getDatabase(requireContext()).customerDao().insert(customer)
        
        // The insert is not wrapped in withContext(IO), and its returned id is copied into
        // selectedCustomer so later steps see the stored row id.
        selectedCustomer = customer.copy(id = id)
        
        withContext(Dispatchers.Main) {
            dialog.dismiss()
            promptLoyaltyRedeemThenSave()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(requireContext(), "Error creating customer: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
