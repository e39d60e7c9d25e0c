/*
 * Shows a short toast with the number of brands imported, even when that number is zero.
 */
package com.bs.erp.pos.util

import android.widget.Toast
import com.bs.erp.pos.data.entity.BrandEntity

internal fun ExcelImportExportHelper.showImportedBrands(brands: List<BrandEntity>) {
    Toast.makeText(context, "Imported ${brands.size} brands", Toast.LENGTH_SHORT).show()
}
