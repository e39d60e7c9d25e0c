/*
 * Turns a product CSV into a list of unsaved ProductEntity rows. Each line after the header is
 * split by parseCsvLine, and rows that are blank or have fewer than seven cells are skipped.
 * Numeric and flag cells fall back to defaults when blank or unparsable. Category, brand, supplier
 * and shop names are turned into ids through the helper's lookups and shopDao.
 */
package com.bs.erp.pos.util

import com.bs.erp.pos.data.entity.ProductEntity
import java.io.File

suspend fun ExcelImportExportHelper.importProductsFromCsv(file: File): List<ProductEntity> {
    val products = mutableListOf<ProductEntity>()
    // The whole file is read into memory at once, and a missing or unreadable file throws out of
    // this function.
    val lines = file.readLines()
    
    // An empty file, or one holding only the header, yields an empty list.
    if (lines.size < 2) return emptyList() // No data rows
    
    // Skip header row
    for (i in 1 until lines.size) {
        val line = lines[i].trim()
        if (line.isEmpty()) continue
        
        // Parse CSV line
        val values = parseCsvLine(line)
        
        // Ensure we have enough columns
        if (values.size < 7) continue
        
        val name = values[0].trim()
        val brandName = values[1].trim()
        val supplierName = values[2].trim()
        val sku = values[3].trim()
        val barcode = values[4].trim()
        // A non-numeric price such as "abc" becomes 0.0 instead of dropping the row.
        val defaultPrice = values[5].toDoubleOrNull() ?: 0.0
        val description = if (values.size > 6) values[6].trim() else ""
        val imagePath = if (values.size > 7 && values[7].isNotEmpty()) values[7].trim() else null
        val maxDiscountPercent = if (values.size > 8) values[8].toIntOrNull() ?: 0 else 0
        // A blank or non-integer cell leaves the product active (1).
        val isActive = if (values.size > 9) values[9].toIntOrNull() ?: 1 else 1
        val supplierId = if (values.size > 10) values[10].toIntOrNull() ?: 0 else 0

        // Shop name
        val shopName = if (values.size > 11 && values[11].isNotEmpty()) values[11].trim() else ""
        
        // Quantity: column 16 when present, otherwise column 12
        val quantity = if (values.size > 16) {
            // With 17 or more cells, index 16 wins and index 12 is ignored; with 13 to 16 cells,
            // index 12 is used.
            values[16].toIntOrNull() ?: 0
        } else if (values.size > 12) {
            values[12].toIntOrNull() ?: 0
        } else {
            0
        }
        
        // Find category ID (looks up by the value in values[0])
        val categoryId = findCategoryIdByName(name)
        
        // Find brand ID
        val brandId = findBrandIdByName(brandName)
        
        // Find supplier ID (looks up by Name in values[2])
        val finalSupplierId = findSupplierIdByName(supplierName)

        // Find shop ID by shop name
        var finalShopId = 0
        if (shopName.isNotEmpty()) {
            try {
                 // A throwing lookup leaves shop id 0, the same as a blank or unknown shop name.
                 val shop = shopDao.getShopByName(shopName)
                 if (shop != null) finalShopId = shop.id
            } catch (e: Exception) { /* Ignore */ }
        }
        
        products.add(
            ProductEntity(
                0L,
                name,
                categoryId,
                brandId,
                finalSupplierId,
                sku,
                barcode,
                defaultPrice,
                0.0,
                0.0,
                description,
                imagePath,
                maxDiscountPercent,
                isActive,
                supplierId,
                finalShopId,
                0,
                quantity
            )
        )
    }
    
    return products
}
