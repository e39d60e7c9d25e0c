/*
 * Deletes a customer by id, then, on the main thread, confirms and reloads the list or toasts the
 * error.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CustomerEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteCustomerSave(
    fragment: CustomerManagementFragment,
    customer: CustomerEntity
) {
    try {
        // Only the id matters here; the entity's other fields are ignored.
        fragment.db.customerDao().deleteCustomerById(customer.id)
        withContext(Dispatchers.Main) {
            deleteCustomerSuccess(fragment)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            deleteCustomerErrorToast(fragment, e)
        }
    }
}
