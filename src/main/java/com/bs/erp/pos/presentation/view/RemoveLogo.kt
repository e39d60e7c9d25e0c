/*
 * Clears the current company's logo reference and reports the outcome with a toast. A saved
 * company is copied with a null logoUrl, written on the IO dispatcher, then kept as
 * currentCompany. An unsaved company only gets a toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CompanySetupFragment.removeLogo() {
    try {
        // Case 1: Company exists in database
        if (currentCompanyId > 0 && currentCompany != null) {

            // Same company with the logo reference cleared
            val updatedCompany = currentCompany!!.copy(logoUrl = null)

            withContext(Dispatchers.IO) {
                uploadUpdatedCompany(updatedCompany)
            }

            // This runs only after the write returns, so an exception from the write leaves the
            // old company in memory.
            currentCompany = updatedCompany

            Toast.makeText(
                requireContext(),
                "Logo removed",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Case 2: Company not saved yet
        else {
            Toast.makeText(
                requireContext(),
                "Logo cleared",
                Toast.LENGTH_SHORT
            ).show()
        }

    } catch (e: Exception) {
        // This catch also receives DAO failures from uploadUpdatedCompany, because that function
        // throws them instead of returning them.
        Toast.makeText(
            requireContext(),
            "Error removing logo: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
