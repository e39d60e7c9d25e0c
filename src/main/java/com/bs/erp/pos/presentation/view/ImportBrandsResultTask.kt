/*
 * Reports how many of the parsed brands were imported, then reloads the fragment's brand list.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.data.entity.BrandEntity
import kotlin.jvm.internal.Ref

internal class ImportBrandsResultTask(
    private val fragment: BrandManagementFragment,
    private val successCount: Ref.IntRef,
    private val brands: List<BrandEntity>
) {
    
    suspend fun showResult() {
        // The count is read from the shared IntRef when this runs, e.g. "Successfully imported 8
        // of 10 brands" when the ref holds 8 and the list has 10 entries.
        Toast.makeText(
            fragment.requireContext(),
            "Successfully imported ${successCount.element} of ${brands.size} brands",
            Toast.LENGTH_LONG
        ).show()
        fragment.loadBrands()
    }
}
