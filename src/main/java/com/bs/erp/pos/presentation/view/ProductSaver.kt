/*
 * Reads every field of the product edit dialog and converts the text into typed values. It passes
 * them, with the fragment's selected category, brand and shop ids, to saveUpdatedProduct, then
 * closes the dialog.
 */
package com.bs.erp.pos.presentation.view

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bs.erp.pos.model.Product
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText

internal suspend fun ProductDisplayListFragment.productSaver(
    product: Product,
    categorySpinner: MaterialAutoCompleteTextView,
    nameInput: EditText,
    codeInput: TextInputEditText,
    priceInput: EditText,
    costPriceInput: EditText,
    baseCostPriceInput: EditText,
    factorInput: EditText,
    vatInput: EditText,
    loyaltyEligibleCheckbox: MaterialCheckBox?,
    exPirDate: EditText,
    stockQuantityInput: EditText,
    alertDialog: AlertDialog
) {
    // Empty or unparseable text yields null for price, cost, base cost and stock but 0 for factor
    // and VAT, so an empty VAT box saves 0 while an empty price saves null; a missing checkbox
    // counts as unchecked.
    saveUpdatedProduct(
        productId = product.id, newCategoryName = categorySpinner.text.toString().trim(),
        newCategoryId = selectedCategoryId,
        newBrandId = selectedBrandId, newName = nameInput.text.toString().trim(),
        newCode = codeInput.text.toString().trim(),
        newPrice = priceInput.text.toString().toDoubleOrNull(),
        newCostPrice = costPriceInput.text.toString().toDoubleOrNull(),
        newBaseCostPrice = baseCostPriceInput.text.toString().toDoubleOrNull(),
        newFactor = factorInput.text.toString().toIntOrNull() ?: 0,
        newVat = vatInput.text.toString().toIntOrNull() ?: 0,
        newLoyaltyEligible = if (loyaltyEligibleCheckbox?.isChecked == true) 1 else 0,
        newExPirDate = exPirDate.text.toString(),
        newStockQuantity = stockQuantityInput.text.toString().toIntOrNull(),
        selectedShopId = selectedShopId,
        originalImage = product.imageUrl)
    // The dialog closes only after the save call returns.
    alertDialog.dismiss()
}
