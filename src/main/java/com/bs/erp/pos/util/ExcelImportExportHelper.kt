/*
 * Builds CSV templates and CSV exports for categories, brands and products in the app's external
 * Documents folder, reads .xlsx or CSV files back into entities without storing them, and hands a
 * file to other apps through a share sheet. Each public operation switches to Dispatchers.IO and
 * wraps its work in one try block; on an exception it shows a Toast on the main thread and returns
 * null or an empty list instead of throwing. Exports build the whole text in a StringBuilder,
 * quote free-text fields with escapeCsvValue, and write it in one pass through
 * createFileInDocuments and writeContentToFile. Imports read the first sheet or the CSV lines,
 * skip the header row, read cells with getCellValueAsString or split lines with parseCsvLine, and
 * resolve shop, category, brand and supplier names to ids through the DAOs. Import column
 * positions follow the template headers, not the export headers.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.bs.erp.pos.data.dao.BrandDao
import com.bs.erp.pos.data.dao.CategoryDao
import com.bs.erp.pos.data.dao.ShopDao
import com.bs.erp.pos.data.dao.SupplierDao
import com.bs.erp.pos.data.entity.BrandEntity
import com.bs.erp.pos.data.entity.CategoryEntity
import com.bs.erp.pos.data.entity.ProductEntity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.DateUtil
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Helper class for Excel/CSV import and export operations
 * Provides functionality to:
 * - Generate CSV templates for Categories, Brands and Products
 * - Export existing data to CSV format
 * - Import data from Excel (.xlsx) or CSV files
 *
 * Files are saved to the app-specific external files directory
 */
class ExcelImportExportHelper(
    internal val context: Context,
    private val categoryDao: CategoryDao,
    private val brandDao: BrandDao,
    private val supplierDao: SupplierDao,
    internal val shopDao: ShopDao
) {

    /**
     * Each header is the first line of the file it belongs to. The import methods read columns by
     * fixed position in the order of the template headers, so reordering a template header means
     * changing the matching cell and value indexes there. Export headers start with an ID column
     * that no import here reads back.
     */
    companion object {
        /**
         * Eleven columns, matched one-for-one by the appends in exportCategoriesToExcel.
         */
        private const val CATEGORY_EXPORT_HEADER = "ID,Name,Description,Parent Category ID,Icon URL,Is Active,Shop ID,Shop Name,Created By,Created At,Updated At"
        /**
         * Category import positions: 0 name, 1 description, 2 parent id, 3 icon URL, 4 active
         * flag, 5 shop name.
         */
        private const val TEMPLATE_HEADER = "Name,Description,Parent Category ID,Icon URL,Is Active,Shop Name"

        /**
         * Seventeen columns, matched one-for-one by the appends in exportProductsToExcel, so
         * adding a column means adding it in both places.
         */
        private const val PRODUCT_EXPORT_HEADER = "ID,Category Name,Category ID,Brand ID,Supplier ID,Product Name,Product Code,Price,Expiry Date,Image URL,Is VAT Able,Item Factor,Stock Quantity,Shop ID,Shop Name,Synced,Loyalty Eligible"
        /**
         * Product import positions: 0 category, 1 brand, 2 supplier, 3 name, 4 code, 5 price, 6
         * expiry, 7 image, 8 VAT, 9 item factor, 10 stock, 11 shop name.
         */
        private const val PRODUCT_TEMPLATE_HEADER = "Category Name,Brand Name,Supplier Name,Product Name,Product Code,Price,Expiry Date,Image URL,Is VAT Able,Item Factor,Stock Quantity,Shop Name"

        /**
         * Ten columns, matched one-for-one by the appends in exportBrandsToExcel.
         */
        private const val BRAND_EXPORT_HEADER = "ID,Name,Description,Logo URL,Is Active,Shop ID,Shop Name,Created By,Created At,Updated At"
        /**
         * Brand import positions: 0 name, 1 description, 2 logo URL, 3 active flag, 4 shop name.
         */
        private const val BRAND_TEMPLATE_HEADER = "Name,Description,Logo URL,Is Active,Shop Name"
    }

    // ==================== CATEGORY TEMPLATE & EXPORT ====================

    /**
     * Generate a CSV template for category import
     * File is saved in the app-specific Documents directory
     */
    suspend fun generateCategoryTemplate(): File? {
        // Runs on the IO dispatcher because it may create a directory and writes a file. The
        // result is the written file, or null after any failure.
        return withContext(Dispatchers.IO) {
            try {
                // The timestamp has one-second resolution. Two calls within the same second
                // produce the same name, and the second write replaces the first file.
                val fileName = "Category_Template_${getCurrentTimestamp()}.csv"
                val file = createFileInDocuments(fileName)

                val content = StringBuilder()
                // Write header row
                content.appendLine(TEMPLATE_HEADER)

                // Write example rows
                content.appendLine("Electronics,Electronic devices and accessories,,https://example.com/electronics.png,true,Main Store")
                // The sample rows leave Parent Category ID empty (the doubled comma), so importing
                // the template unchanged creates top-level categories. The last column is a shop
                // name that the import resolves by name.
                content.appendLine("Clothing,Clothing and fashion items,,https://example.com/clothing.png,true,Main Store")
                content.appendLine("Books,Books and educational materials,,https://example.com/books.png,true,Main Store")
                content.appendLine("Home & Garden,Home improvement and garden supplies,,https://example.com/home.png,true,Main Store")

                writeContentToFile(file, content.toString())

                file
            } catch (e: Exception) {
                e.printStackTrace()
                // A Toast has to be shown on the main thread, so the catch switches back from IO
                // to show it. The function still returns null afterwards.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to generate template: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }

    /**
     * Export categories to a CSV file
     */
    suspend fun exportCategoriesToExcel(categories: List<CategoryEntity>): File? {
        // Shop names are looked up once per category inside the loop, so N categories that have a
        // shop id cost N DAO calls, all on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Categories_Export_${getCurrentTimestamp()}.csv"
                val file = createFileInDocuments(fileName)

                val content = StringBuilder()
                // Write header row
                content.appendLine(CATEGORY_EXPORT_HEADER)

                // Write data rows
                categories.forEach { category ->
                    val shopName = if (category.shopId != null) {
                        try {
                            // The entity holds shopId as a Long, but the DAO is queried with an
                            // Int. A missing shop, or a lookup that throws, leaves the Shop Name
                            // column empty rather than aborting the export.
                            shopDao.getShopById(category.shopId!!.toInt())?.name ?: ""
                        } catch (e: Exception) {
                            ""
                        }
                    } else ""
                    // Field order must match CATEGORY_EXPORT_HEADER. Only free-text fields pass
                    // through escapeCsvValue; ids, flags and timestamps are written with their
                    // plain toString. Null optionals become empty fields, so a category with no
                    // parent writes two adjacent commas in that slot.
                    val row = buildString {
                        append(category.id).append(",")
                        append(escapeCsvValue(category.name)).append(",")
                        append(escapeCsvValue(category.description ?: "")).append(",")
                        append(category.parentCategoryId ?: "").append(",")
                        append(escapeCsvValue(category.iconUrl ?: "")).append(",")
                        // isActive is stored as 1 or 0 and is written as that number, while the
                        // template uses true/false.
                        append(category.isActive).append(",")
                        append(category.shopId ?: "").append(",")
                        append(escapeCsvValue(shopName)).append(",")
                        append(category.createdBy ?: "").append(",")
                        // Timestamps are written as the raw millisecond count held on the entity,
                        // not as formatted text.
                        append(category.createdAt).append(",")
                        append(category.updatedAt)
                    }
                    content.appendLine(row)
                }

                writeContentToFile(file, content.toString())

                file
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to export categories: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }

    /**
     * Import categories from an .xlsx or CSV file
     */
    suspend fun importCategoriesFromExcel(file: File): List<CategoryEntity> {
        // Chooses the parser by extension alone, ignoring case: a name ending in .XLSX goes to the
        // workbook reader. Any other extension, including .xls or none at all, is read as
        // comma-separated text.
        return withContext(Dispatchers.IO) {
            try {
                if (file.extension.lowercase() == "xlsx") {
                    importCategoriesFromXlsx(file)
                } else {
                    importCategoriesFromCsv(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to import categories: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                // A failure anywhere in the file, such as an unreadable workbook, discards any
                // rows already parsed and returns an empty list.
                emptyList()
            }
        }
    }

    /**
     * Runs inside the IO context of importCategoriesFromExcel and does not switch dispatcher
     * itself. Entities are returned but not stored; nothing is inserted here.
     */
    internal suspend fun importCategoriesFromXlsx(file: File): List<CategoryEntity> {
        val categories = mutableListOf<CategoryEntity>()
        // One timestamp is taken before the loop, so every category from the same file gets the
        // same createdAt and updatedAt.
        val currentTime = System.currentTimeMillis()

        // Loads the whole workbook into memory. Only the first sheet is read, and the finally
        // block closes the workbook even if a row throws.
        val workbook = XSSFWorkbook(FileInputStream(file))
        try {
        val sheet = workbook.getSheetAt(0)

        // Skip header row
        for (i in 1..sheet.lastRowNum) {
            // Row 0 is the header, so the loop starts at 1. POI returns null for rows that were
            // never written, for example a gap between two filled rows, and those rows are
            // skipped.
            val row = sheet.getRow(i) ?: continue

            val name = getCellValueAsString(row.getCell(0))
            // A row whose first cell is missing or blank is skipped entirely, whatever else it
            // holds.
            if (name.isEmpty()) continue // Skip empty rows

            val shopName = getCellValueAsString(row.getCell(5))
            // A blank shop name, an unknown shop or a DAO exception all give a null shop id, and
            // the row is still imported without a shop.
            val shopId = if (shopName.isNotEmpty()) {
                try {
                    shopDao.getShopByName(shopName)?.id
                } catch (e: Exception) {
                    null
                }
            } else null

            // The active flag is 0 only when column 4 reads exactly false, either as text or as a
            // boolean cell. The values true, 0, FALSE or a blank cell all give 1, because
            // toBooleanStrictOrNull is case-sensitive and the null result falls back to true. A
            // parent id that is not a whole number, such as abc or 2.5, becomes null.
            val category = CategoryEntity(
                name = name,
                description = getCellValueAsString(row.getCell(1)).takeIf { it.isNotEmpty() },
                parentCategoryId = getCellValueAsString(row.getCell(2)).toLongOrNull(),
                shopId = shopId?.toLong(),
                iconUrl = getCellValueAsString(row.getCell(3)).takeIf { it.isNotEmpty() },
                isActive = if (getCellValueAsString(row.getCell(4)).toBooleanStrictOrNull() ?: true) 1 else 0,
                createdAt = currentTime,
                updatedAt = currentTime
            )
            categories.add(category)
        }

        } finally {
            workbook.close()
        }
        return categories
    }

    /**
     * Reads the whole file into memory as lines and treats each physical line as one record.
     */
    internal suspend fun importCategoriesFromCsv(file: File): List<CategoryEntity> {
        val categories = mutableListOf<CategoryEntity>()
        val currentTime = System.currentTimeMillis()

        val lines = file.readLines()
        // An empty file, or one holding only the header, yields an empty list.
        if (lines.size < 2) return emptyList()

        // Skip header row
        for (i in 1 until lines.size) {
            // Trimming the whole line also removes leading spaces from the first field and
            // trailing spaces from the last field before parsing.
            val line = lines[i].trim()
            if (line.isEmpty()) continue

            val values = parseCsvLine(line)
            // parseCsvLine always returns at least one field, so the real test is the blank first
            // field. For example, a line that starts with a comma is skipped.
            if (values.size < 1 || values[0].isEmpty()) continue

            // The size checks make every column after the name optional. A row holding only a name
            // gives a category with just that name plus the defaults below.
            val shopName = if (values.size > 5 && values[5].isNotEmpty()) values[5].trim() else ""
            val shopId = if (shopName.isNotEmpty()) {
                try {
                    shopDao.getShopByName(shopName)?.id
                } catch (e: Exception) {
                    null
                }
            } else null

            // The emptiness checks run before trimming, so a description or icon field made only
            // of spaces is stored as an empty string rather than null. The active flag follows the
            // same rule as the xlsx path: only an exact false in column 4 gives 0.
            val category = CategoryEntity(
                name = values[0].trim(),
                description = if (values.size > 1 && values[1].isNotEmpty()) values[1].trim() else null,
                parentCategoryId = if (values.size > 2 && values[2].isNotEmpty()) values[2].toLongOrNull() else null,
                shopId = shopId?.toLong(),
                iconUrl = if (values.size > 3 && values[3].isNotEmpty()) values[3].trim() else null,
                isActive = if (values.size > 4 && values[4].toBooleanStrictOrNull() == false) 0 else 1,
                createdAt = currentTime,
                updatedAt = currentTime
            )
            categories.add(category)
        }

        return categories
    }

    // ==================== BRAND TEMPLATE & EXPORT ====================

    /**
     * Generate a CSV template for brand import
     * File is saved in the app-specific Documents directory
     */
    suspend fun generateBrandTemplate(): File? {
        // Same flow as generateCategoryTemplate, using the five BRAND_TEMPLATE_HEADER columns. Its
        // catch shows the Toast without printing a stack trace.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Brand_Template_${getCurrentTimestamp()}.csv"
                val file = createFileInDocuments(fileName)

                val content = StringBuilder()
                // Write header row
                content.appendLine(BRAND_TEMPLATE_HEADER)

                // Write example rows
                content.appendLine("Apple,Apple Inc. technology products,https://example.com/apple.png,true,Main Store")
                // The sample rows fill every template column, with Is Active set to true and a
                // shop name that the import resolves by name.
                content.appendLine("Samsung,Samsung electronics and appliances,https://example.com/samsung.png,true,Main Store")
                content.appendLine("Nike,Nike sports and athletic wear,https://example.com/nike.png,true,Main Store")
                content.appendLine("Adidas,Adidas sports and lifestyle products,https://example.com/adidas.png,true,Main Store")

                writeContentToFile(file, content.toString())

                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to generate template: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }

    /**
     * Export brands to a CSV file
     */
    suspend fun exportBrandsToExcel(brands: List<BrandEntity>): File? {
        // Same steps as exportCategoriesToExcel, minus the parent column. The appends below must
        // stay in BRAND_EXPORT_HEADER order.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Brands_Export_${getCurrentTimestamp()}.csv"
                val file = createFileInDocuments(fileName)

                val content = StringBuilder()
                // Write header row
                content.appendLine(BRAND_EXPORT_HEADER)

                // Write data rows
                brands.forEach { brand ->
                    val shopName = if (brand.shopId != null) {
                        try {
                            // A missing shop, or a lookup that throws, writes an empty Shop Name
                            // instead of failing the whole export.
                            shopDao.getShopById(brand.shopId!!.toInt())?.name ?: ""
                        } catch (e: Exception) {
                            ""
                        }
                    } else ""
                    val row = buildString {
                        append(brand.id).append(",")
                        append(escapeCsvValue(brand.name)).append(",")
                        append(escapeCsvValue(brand.description ?: "")).append(",")
                        append(escapeCsvValue(brand.logoUrl ?: "")).append(",")
                        append(brand.isActive).append(",")
                        append(brand.shopId ?: "").append(",")
                        append(escapeCsvValue(shopName)).append(",")
                        append(brand.createdBy ?: "").append(",")
                        append(brand.createdAt).append(",")
                        append(brand.updatedAt)
                    }
                    content.appendLine(row)
                }

                writeContentToFile(file, content.toString())

                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to export brands: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }

    /**
     * Import brands from an .xlsx or CSV file
     */
    suspend fun importBrandsFromExcel(file: File): List<BrandEntity> {
        // Picks the parser from the lowercased extension, as the category import does. Any
        // exception ends in a Toast and an empty list.
        return withContext(Dispatchers.IO) {
            try {
                if (file.extension.lowercase() == "xlsx") {
                    importBrandsFromXlsx(file)
                } else {
                    importBrandsFromCsv(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to import brands: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                emptyList()
            }
        }
    }

    /**
     * Called from importBrandsFromExcel in its IO context. It mirrors importCategoriesFromXlsx but
     * reads the five brand template columns, so the shop name sits at index 4.
     */
    internal suspend fun importBrandsFromXlsx(file: File): List<BrandEntity> {
        val brands = mutableListOf<BrandEntity>()
        val currentTime = System.currentTimeMillis()

        val workbook = XSSFWorkbook(FileInputStream(file))
        try {
        val sheet = workbook.getSheetAt(0)

        // Skip header row
        for (i in 1..sheet.lastRowNum) {
            val row = sheet.getRow(i) ?: continue

            val name = getCellValueAsString(row.getCell(0))
            if (name.isEmpty()) continue // Skip empty rows

            val shopName = getCellValueAsString(row.getCell(4))
            val shopId = if (shopName.isNotEmpty()) {
                try {
                    shopDao.getShopByName(shopName)?.id
                } catch (e: Exception) {
                    null
                }
            } else null

            // The active flag falls back to 1 unless column 3 reads exactly false. All brands from
            // one file share the same createdAt and updatedAt.
            val brand = BrandEntity(
                name = name,
                description = getCellValueAsString(row.getCell(1)).takeIf { it.isNotEmpty() },
                logoUrl = getCellValueAsString(row.getCell(2)).takeIf { it.isNotEmpty() },
                shopId = shopId?.toLong(),
                isActive = if (getCellValueAsString(row.getCell(3)).toBooleanStrictOrNull() ?: true) 1 else 0,
                createdAt = currentTime,
                updatedAt = currentTime
            )
            brands.add(brand)
        }

        } finally {
            workbook.close()
        }
        return brands
    }

    /**
     * Same line handling as importCategoriesFromCsv, shifted one column left because brands have
     * no parent id.
     */
    internal suspend fun importBrandsFromCsv(file: File): List<BrandEntity> {
        val brands = mutableListOf<BrandEntity>()
        val currentTime = System.currentTimeMillis()

        val lines = file.readLines()
        if (lines.size < 2) return emptyList()

        // Skip header row
        for (i in 1 until lines.size) {
            val line = lines[i].trim()
            if (line.isEmpty()) continue

            val values = parseCsvLine(line)
            if (values.size < 1 || values[0].isEmpty()) continue

            // Shop name is at index 4 here. A short row, or an unknown or failing lookup, leaves
            // the brand without a shop id.
            val shopName = if (values.size > 4 && values[4].isNotEmpty()) values[4].trim() else ""
            val shopId = if (shopName.isNotEmpty()) {
                try {
                    shopDao.getShopByName(shopName)?.id
                } catch (e: Exception) {
                    null
                }
            } else null

            val brand = BrandEntity(
                name = values[0].trim(),
                description = if (values.size > 1 && values[1].isNotEmpty()) values[1].trim() else null,
                logoUrl = if (values.size > 2 && values[2].isNotEmpty()) values[2].trim() else null,
                shopId = shopId?.toLong(),
                isActive = if (values.size > 3 && values[3].toBooleanStrictOrNull() == false) 0 else 1,
                createdAt = currentTime,
                updatedAt = currentTime
            )
            brands.add(brand)
        }

        return brands
    }

    // ==================== PRODUCT TEMPLATE & EXPORT ====================

    /**
     * Generate a CSV template for product import
     * File is saved in the app-specific Documents directory
     */
    suspend fun generateProductTemplate(): File? {
        // Same flow as the other template generators, using the twelve PRODUCT_TEMPLATE_HEADER
        // columns.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Product_Template_${getCurrentTimestamp()}.csv"
                val file = createFileInDocuments(fileName)

                val content = StringBuilder()
                // Write header row
                content.appendLine(PRODUCT_TEMPLATE_HEADER)

                // Write example rows
                content.appendLine("Electronics,Apple,Apple Store,iPhone 15,IPH15,999.99,2025-12-31,https://example.com/iphone15.jpg,1,1,50,Main Store")
                // The sample rows give VAT as 1 or 0 and item factor as 1. The import parses the
                // VAT, factor and stock columns as integers and keeps the expiry text as it is.
                content.appendLine("Clothing,Nike,Nike Store,Nike Air Max,NIKE-AM,129.99,2026-06-30,https://example.com/nike-airmax.jpg,1,1,25,Main Store")
                content.appendLine("Books,O'Reilly,O'Reilly Media,Programming Kotlin,BOOK-KOT,49.99,2027-03-15,https://example.com/kotlin-book.jpg,0,1,100,Main Store")
                content.appendLine("Home & Garden,Home Depot,Home Depot Store,Garden Hose,HOSE-001,29.99,2028-01-01,https://example.com/hose.jpg,0,1,15,Main Store")
                content.appendLine("Electronics,Samsung,Samsung Store,Samsung Galaxy S24,SAM-S24,899.99,2025-11-30,https://example.com/samsung-s24.jpg,1,1,30,Main Store")

                writeContentToFile(file, content.toString())

                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to generate template: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }

    /**
     * Export products to a CSV file
     */
    suspend fun exportProductsToExcel(products: List<ProductEntity>): File? {
        // Unlike the category and brand exports, shopId is passed straight to getShopById with no
        // null branch.
        return withContext(Dispatchers.IO) {
            try {
                val fileName = "Products_Export_${getCurrentTimestamp()}.csv"
                val file = createFileInDocuments(fileName)

                val content = StringBuilder()
                // Write header row
                content.appendLine(PRODUCT_EXPORT_HEADER)

                // Write data rows
                products.forEach { product ->
                    val shopName = try {
                        // A missing shop, or a lookup that throws, leaves Shop Name empty for that
                        // product only.
                        shopDao.getShopById(product.shopId)?.name ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    // The seventeen appends must stay in PRODUCT_EXPORT_HEADER order.
                    val row = buildString {
                        append(product.id).append(",")
                        append(escapeCsvValue(product.categoryName)).append(",")
                        append(product.categoryId ?: "").append(",")
                        append(product.brandId ?: "").append(",")
                        append(product.supplierId ?: "").append(",")
                        append(escapeCsvValue(product.name)).append(",")
                        append(escapeCsvValue(product.code)).append(",")
                        // Price is written with Double's toString, so 999.99 stays 999.99 and a
                        // whole 50.0 is written as 50.0, with no currency formatting.
                        append(product.price).append(",")
                        append(escapeCsvValue(product.exPirDate)).append(",")
                        append(escapeCsvValue(product.imageUrl ?: "")).append(",")
                        append(product.isVatAble).append(",")
                        append(product.itemFactor).append(",")
                        append(product.stockQuantity).append(",")
                        append(product.shopId).append(",")
                        append(escapeCsvValue(shopName)).append(",")
                        append(product.synced).append(",")
                        append(product.loyaltyEligible)
                    }
                    content.appendLine(row)
                }

                writeContentToFile(file, content.toString())

                file
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to export products: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                null
            }
        }
    }

    /**
     * Import products from an .xlsx or CSV file
     */
    suspend fun importProductsFromExcel(file: File): List<ProductEntity> {
        // Routes by lowercased extension like the other imports. A failure in either reader shows
        // a Toast and returns an empty list for the whole file.
        return withContext(Dispatchers.IO) {
            try {
                if (file.extension.lowercase() == "xlsx") {
                    importProductsFromXlsx(file)
                } else {
                    importProductsFromCsv(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to import products: ${e.message}", Toast.LENGTH_SHORT).show()
                }
                emptyList()
            }
        }
    }

    /**
     * Runs in the IO context of importProductsFromExcel. It stores no timestamps and sets synced
     * to 0 on every product.
     */
    private suspend fun importProductsFromXlsx(file: File): List<ProductEntity> {
        val products = mutableListOf<ProductEntity>()

        val workbook = XSSFWorkbook(FileInputStream(file))
        try {
        val sheet = workbook.getSheetAt(0)

        // Skip header row
        for (i in 1..sheet.lastRowNum) {
            val row = sheet.getRow(i) ?: continue

            val categoryName = getCellValueAsString(row.getCell(0))
            val name = getCellValueAsString(row.getCell(3))
            val code = getCellValueAsString(row.getCell(4))

            // The xlsx path requires a category name, a product name and a code. A row missing any
            // of the three is skipped, for example a row with a name but no code.
            if (categoryName.isEmpty() || name.isEmpty() || code.isEmpty()) continue // Skip empty rows

            // The .xlsx product layout is the CSV template's: category, brand and supplier names
            // in columns 0 to 2, name at 3, code at 4 and shop name at 11.
            val shopName = getCellValueAsString(row.getCell(11))
            // When the name is blank, unknown, or the lookup throws, the product shop id falls
            // back to 0 rather than null.
            val shopId = if (shopName.isNotEmpty()) {
                try {
                    shopDao.getShopByName(shopName)?.id ?: 0
                } catch (e: Exception) {
                    0
                }
            } else 0

            // Each name lookup is a separate DAO call per row. categoryId may be null when no
            // category matches, but the category name text is still stored. Price 999.99 parses as
            // is and a blank price gives 0.0. A numeric cell holding 1.0 reads as 1, so the VAT
            // flag becomes 1. A boolean VAT cell reads as true, which is not an integer, so the
            // flag becomes 0. Item factor defaults to 1 and stock to 0.
            val product = ProductEntity(
                categoryName = categoryName,
                categoryId = findCategoryIdByName(categoryName),
                brandId = getCellValueAsString(row.getCell(1)).takeIf { it.isNotEmpty() }?.let { findBrandIdByName(it) },
                supplierId = getCellValueAsString(row.getCell(2)).takeIf { it.isNotEmpty() }?.let { findSupplierIdByName(it) },
                name = name,
                code = code,
                price = getCellValueAsString(row.getCell(5)).toDoubleOrNull() ?: 0.0,
                exPirDate = getCellValueAsString(row.getCell(6)),
                imageUrl = getCellValueAsString(row.getCell(7)).takeIf { it.isNotEmpty() },
                isVatAble = getCellValueAsString(row.getCell(8)).toIntOrNull() ?: 0,
                itemFactor = getCellValueAsString(row.getCell(9)).toIntOrNull() ?: 1,
                stockQuantity = getCellValueAsString(row.getCell(10)).toIntOrNull() ?: 0,
                shopId = shopId,
                synced = 0
            )
            products.add(product)
        }

        } finally {
            workbook.close()
        }
        return products
    }

    /**
     * Has no header-only guard: for an empty or header-only file the loop from index 1 simply runs
     * zero times.
     */
    private suspend fun importProductsFromCsv(file: File): List<ProductEntity> {
        return withContext(Dispatchers.IO) {
            val products = mutableListOf<ProductEntity>()

            val lines = file.readLines()
            // Skip header row
            for (i in 1 until lines.size) {
                val line = lines[i].trim()
                if (line.isEmpty()) continue

                val values = parseCsvLine(line)
                // Only the category name is required here. Name and code default to empty strings,
                // so a CSV row can import a product that the xlsx path would skip.
                if (values.size < 1 || values[0].isEmpty()) continue

                val categoryName = values[0].trim()
                val brandName = if (values.size > 1) values[1].trim() else ""
                val supplierName = if (values.size > 2) values[2].trim() else ""
                val shopName = if (values.size > 11) values[11].trim() else ""
                // This lookup has no try/catch. A DAO exception escapes to
                // importProductsFromExcel, which discards the whole file and returns an empty
                // list.
                val shopId = if (shopName.isNotEmpty()) {
                    shopDao.getShopByName(shopName)?.id ?: 0
                } else 0

                val product = ProductEntity(
                    categoryName = categoryName,
                    categoryId = findCategoryIdByName(categoryName),
                    brandId = if (brandName.isNotEmpty()) findBrandIdByName(brandName) else null,
                    supplierId = if (supplierName.isNotEmpty()) findSupplierIdByName(supplierName) else null,
                    name = if (values.size > 3 && values[3].isNotEmpty()) values[3].trim() else "",
                    code = if (values.size > 4 && values[4].isNotEmpty()) values[4].trim() else "",
                    price = if (values.size > 5 && values[5].isNotEmpty()) values[5].trim().toDoubleOrNull() ?: 0.0 else 0.0,
                    exPirDate = if (values.size > 6) values[6].trim() else "",
                    imageUrl = if (values.size > 7 && values[7].isNotEmpty()) values[7].trim() else null,
                    isVatAble = if (values.size > 8) values[8].trim().toIntOrNull() ?: 0 else 0,
                    itemFactor = if (values.size > 9) values[9].trim().toIntOrNull() ?: 1 else 1,
                    stockQuantity = if (values.size > 10) values[10].trim().toIntOrNull() ?: 0 else 0,
                    shopId = shopId,
                    synced = 0
                )
                products.add(product)
            }

            products
        }
    }

    // ==================== UTILITY FUNCTIONS ====================

    /**
     * Look up Category ID by name
     */
    internal suspend fun findCategoryIdByName(categoryName: String): Long? {
        // Returns null both when no category matches and when the DAO throws, so callers cannot
        // tell the two cases apart. findBrandIdByName and findSupplierIdByName follow the same
        // rule with their own DAOs.
        return withContext(Dispatchers.IO) {
            try {
                categoryDao.getCategoryByName(categoryName)?.id
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Look up Brand ID by name
     */
    internal suspend fun findBrandIdByName(brandName: String): Long? {
        return withContext(Dispatchers.IO) {
            try {
                brandDao.getBrandByName(brandName)?.id
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Look up Supplier ID by name
     */
    internal suspend fun findSupplierIdByName(supplierName: String): Long? {
        return withContext(Dispatchers.IO) {
            try {
                supplierDao.getSupplierByName(supplierName)?.id
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Get current timestamp for file naming
     */
    private fun getCurrentTimestamp(): String {
        // The pattern produces fifteen characters in the device's local time: eight date digits,
        // an underscore and six time digits. This keeps file names sortable by creation second.
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    }

    /**
     * Return a file handle in the app-specific external Documents directory
     */
    private fun createFileInDocuments(fileName: String): File {
        // getExternalFilesDir returns null when shared storage is unavailable. The exception
        // thrown in that case reaches each caller's catch, which shows a Toast and returns null.
        // This app-specific directory needs no storage permission.
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            ?: throw IllegalStateException("Cannot access external files directory")

        // Create directory if it doesn't exist
        if (!documentsDir.exists()) {
            // The result of mkdirs is ignored. If the directory still does not exist, opening the
            // stream in writeContentToFile throws and the caller's catch handles it.
            documentsDir.mkdirs()
        }

        // Only builds the path. The file itself is created, or overwritten if it already exists,
        // by writeContentToFile.
        return File(documentsDir, fileName)
    }

    /**
     * Write the given text to the file as UTF-8
     */
    private fun writeContentToFile(file: File, content: String) {
        // FileOutputStream truncates an existing file. The finally block closes the stream even
        // when the write throws, and the exception still propagates to the caller. No byte-order
        // mark is written.
        val outputStream = FileOutputStream(file)
        try {
            outputStream.write(content.toByteArray(Charsets.UTF_8))
        } finally {
            outputStream.close()
        }
    }

    /**
     * Escape CSV values that contain commas, quotes, or newlines
     */
    private fun escapeCsvValue(value: String): String {
        // When a value holds a comma, a quote or a line feed, it is wrapped in quotes and every
        // inner quote is doubled. For example, Size 10, "XL" becomes "Size 10, ""XL""".
        // parseCsvLine reads either form back to the original text.
        return if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            "\"${value.replace("\"", "\"\"")}\""
        } else {
            value
        }
    }

    /**
     * Parse a CSV line handling quoted values
     */
    internal fun parseCsvLine(line: String): List<String> {
        // Walks the line one character at a time, flipping inQuotes at each quote. A comma splits
        // fields only outside quotes, and the quote characters themselves are never kept in the
        // value.
        val result = mutableListOf<String>()
        var current = StringBuilder()
        var inQuotes = false
        var i = 0

        while (i < line.length) {
            val char = line[i]
            when {
                char == '"' -> {
                    // Inside quotes, a doubled quote is an escaped literal quote. The input "a""b"
                    // yields a"b, and i is advanced past the second quote so it does not flip
                    // inQuotes.
                    if (inQuotes && i + 1 < line.length && line[i + 1] == '"') {
                        // Double quote - add single quote to value
                        current.append('"')
                        i++ // Skip next quote
                    } else {
                        inQuotes = !inQuotes
                    }
                }
                char == ',' && !inQuotes -> {
                    result.add(current.toString())
                    current = StringBuilder()
                }
                else -> {
                    current.append(char)
                }
            }
            i++
        }
        // The last field is added after the loop, so the result always has at least one entry. An
        // empty line gives one empty field, and a,b, gives three fields, the last one empty.
        result.add(current.toString())
        return result
    }

    /**
     * Extract string value from Excel cell, handling different cell types
     */
    private fun getCellValueAsString(cell: Cell?): String {
        // Converts any cell to the text the import code parses. A missing cell gives an empty
        // string, which every caller treats as an absent value.
        if (cell == null) return ""

        return when (cell.cellType) {
            CellType.STRING -> cell.stringCellValue
            CellType.NUMERIC -> {
                // Date-formatted numeric cells come out as yyyy-MM-dd in the US locale, matching
                // the date text shape used in the CSV template.
                if (DateUtil.isCellDateFormatted(cell)) {
                    val date = cell.dateCellValue
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    sdf.format(date)
                } else {
                    // Whole numbers lose their .0 so that ids and integer columns parse: 42.0
                    // becomes 42, while 3.5 stays 3.5. Without this step, toIntOrNull on 42.0
                    // would return null.
                    val numericValue = cell.numericCellValue
                    // Check if it's a whole number
                    if (numericValue == numericValue.toLong().toDouble()) {
                        numericValue.toLong().toString()
                    } else {
                        numericValue.toString()
                    }
                }
            }
            // Boolean cells become true or false, which the active-flag checks accept but
            // toIntOrNull rejects.
            CellType.BOOLEAN -> cell.booleanCellValue.toString()
            // Reads the cached formula result. It tries text first; if that throws because the
            // result is numeric, it retries as a number using the same whole-number rule. Any
            // other result type yields an empty string.
            CellType.FORMULA -> {
                try {
                    cell.stringCellValue
                } catch (e: Exception) {
                    try {
                        val numericValue = cell.numericCellValue
                        if (numericValue == numericValue.toLong().toDouble()) {
                            numericValue.toLong().toString()
                        } else {
                            numericValue.toString()
                        }
                    } catch (e: Exception) {
                        ""
                    }
                }
            }
            else -> ""
        }
    }

    /**
     * Share a file (Excel or CSV)
     */
    fun shareFile(file: File, title: String) {
        // Runs on the calling thread and shows its Toast there, so it needs to be called from a
        // thread with a Looper, such as the main thread.
        try {
            // The authority is the package name plus .fileprovider. getUriForFile throws if no
            // FileProvider with that authority is configured or the file lies outside its
            // configured paths, and that exception lands in the catch below.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )

            // The MIME check compares the extension case-sensitively, so a name ending in .XLSX is
            // shared as text/csv. Every file this class writes ends in .csv.
            val intent = Intent(Intent.ACTION_SEND).apply {
                // Use appropriate MIME type based on file extension
                type = if (file.extension == "xlsx") {
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                } else {
                    "text/csv"
                }
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, title)
                // Lets the receiving app read the content URI without holding any storage
                // permission itself.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooser = Intent.createChooser(intent, title)
            // NEW_TASK is needed when the context is not an Activity, for example an application
            // context; without it startActivity can throw.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            Toast.makeText(context, "Failed to share file: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
