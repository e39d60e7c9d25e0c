/*
 * Turns a delivered Local Market order received as an OnlinePoOrderDto into a completed local POS
 * order, and returns that order's local id. The order master, its detail lines, product and stock
 * decrements, and per-line transaction rows are written inside one Room transaction. After that, a
 * two-line SALES journal entry is posted. Repeat calls for the same order are detected by client
 * order id or POS order number, and the existing id is returned without writing again. Customer
 * name and phone are pulled from labelled fields in the order notes.
 */
package com.bs.erp.localmarket

import android.content.Context
import androidx.room.withTransaction
import com.bs.erp.access.OnlinePoOrderDto
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.model.JournalEntryLine
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.service.JournalEntryService
import com.bs.erp.pos.data.entity.TransactionEntity
import com.bs.erp.pos.util.LineCogs
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * After a Local Market order is delivered, creates the matching local POS order.
 */
object LocalMarketSaleLocalStore {

    /**
     * Returns null when the order is not a Local Market one or has no lines; otherwise returns the
     * id of the local order, whether new or already present.
     */
    suspend fun persistDeliveredSale(context: Context, order: OnlinePoOrderDto): Int? {
        val isLm = order.isLocalMarket ||
            order.orderNumber.startsWith("LMO-")
        if (!isLm) return null
        if (order.lines.isEmpty()) {
            Timber.w("LocalMarketSaleLocalStore: no lines for %s", order.orderNumber)
            return null
        }

        val db = AppDatabase.getDatabase(context)
        val orderMasterDao = db.orderMasterDao()
        val orderDetailDao = db.orderDetailDao()
        val productDao = db.productDao()
        val stockDao = db.stockDao()
        val transactionDao = db.TransactionDao()

        // The client order id is the key for repeat calls; an order with id 57 is stored as
        // "lmo-57", and a second call finds that row and returns its id.
        val clientOrderId = "lmo-${order.id}"
        orderMasterDao.getByClientOrderId(clientOrderId)?.let { existing ->
            Timber.d("LocalMarketSaleLocalStore: already local id=%s for %s", existing.id, clientOrderId)
            return existing.id
        }

        // A blank POS number counts as absent, so it neither matches an existing order nor
        // replaces the generated number below.
        val posOrderNumber = order.posOrderNumber?.takeIf { it.isNotBlank() }
        posOrderNumber?.let { num ->
            orderMasterDao.getByOrderNumber(num)?.let { return it.id }
        }

        // A missing, zero or negative seller shop id falls back to shop 1.
        val shopId = (order.sellerShopId ?: 0L).toInt().takeIf { it > 0 } ?: 1
        val customer = parseCustomer(order.notes)
        val orderDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val totalAmount = order.totalAmount
        // Without a POS number from the server, order "LMO-0042" becomes "LMO-POS-0042".
        val posNumber = posOrderNumber ?: "LMO-POS-${order.orderNumber.removePrefix("LMO-")}"
        val master = OrderMasterEntity(
            0,
            posNumber,
            null,
            customer.name.ifBlank { "Walking Customer" },
            customer.phone.ifBlank { null },
            totalAmount,
            0.0,
            0.0,
            0.0,
            0.0,
            0.0,
            0.0,
            totalAmount,
            totalAmount,
            0.0,
            0.0,
            totalAmount,
            orderDate,
            System.currentTimeMillis(),
            "COMPLETED",
            shopId,
            0,
            "Local Market",
            clientOrderId,
            "",
            1
        )
        val details = mutableListOf<OrderDetailEntity>()
        // Master, details, stock changes and transaction rows commit together; the journal entry
        // below runs after the commit, outside this transaction.
        val masterId = db.withTransaction {
        val masterId = orderMasterDao.insert(master).toInt()

        for (line in order.lines) {
            val product = productDao.getProductById(line.sellerProductId)
                ?: line.productCode.takeIf { it.isNotBlank() }?.let { productDao.getProductByCode(it) }
            // When no product is found, the seller's product id is still used, so a line with a
            // positive id is kept even without a matching product.
            val productId = product?.id?.toInt() ?: line.sellerProductId.toInt()
            if (product == null && productId <= 0) continue

            val qty = line.quantity
            val rate = line.unitPrice
            // A non-positive line total is rebuilt from quantity times price, e.g. 3 × 2.5 = 7.5.
            val lineTotal = if (line.lineTotal > 0) line.lineTotal else qty * rate
            // Cost prefers the product's cost price and falls back to its base cost price; lines
            // without a product cost 0.
            val baseCost = when {
                product == null -> 0.0
                product.costPrice > 0 -> product.costPrice
                else -> product.baseCostPrice
            }
            val unitCost = LineCogs.effectiveUnitCost(
                costPrice = baseCost,
                price = rate,
                costingPrice = product?.costPrice ?: 0.0,
                shopCostingPrice = product?.baseCostPrice ?: 0.0,
                itemFactor = product?.itemFactor ?: 1
            )

            details.add(
                OrderDetailEntity(
                    0,
                    masterId,
                    productId,
                    product?.code ?: line.productCode,
                    product?.name ?: line.productName,
                    product?.categoryName ?: "",
                    qty,
                    rate,
                    unitCost,
                    0.0,
                    0.0,
                    lineTotal,
                    lineTotal,
                    0,
                    0.0,
                    0.0,
                    lineTotal
                )
            )

            product?.let {
                // Stock is clamped at zero, so selling 5 when 2 are on hand leaves 0 rather than
                // -3.
                val newStock = (it.stockQuantity - qty).coerceAtLeast(0)
                productDao.update(it.copy(stockQuantity = newStock))
            }
            // The stock row for this shop is preferred; otherwise any stock row for the product is
            // decremented.
            val stock = stockDao.getByProductAndShop(productId, shopId) ?: stockDao.getByProductId(productId)
            stock?.let {
                val newQty = (it.currentQuantity - qty).coerceAtLeast(0)
                stockDao.update(it.copy(currentQuantity = newQty))
            }

            // A failed transaction insert is only logged, so the loop goes on and the order is
            // still saved.
            try {
                transactionDao.insert(
                    TransactionEntity(
                        0,
                        productId,
                        product?.code ?: line.productCode,
                        product?.categoryName ?: "",
                        product?.name ?: line.productName,
                        qty,
                        rate,
                        0.0,
                        lineTotal,
                        orderDate,
                        System.currentTimeMillis(),
                        null
                    )
                )
            } catch (e: Exception) {
                Timber.e(e, "LocalMarketSaleLocalStore: transaction insert failed")
            }
        }

        // Detail rows are gathered during the loop and inserted in one batch once the master id is
        // known.
        if (details.isNotEmpty()) {
            orderDetailDao.insertAll(details)
        }
        masterId
        }

        // The entry debits receivables and credits revenue by the same order total; if posting
        // fails, it is only logged and the saved order stands.
        try {
            val journalRepo = JournalEntryRepository(
                db.journalEntryDao(),
                db.journalEntryLineDao()
            )
            JournalEntryService(journalRepo).createJournalEntryWithType(
                entryType = "SALES",
                description = "Local Market sale ${order.orderNumber} / $posNumber",
                lines = listOf(
                    JournalEntryLine(
                        accountId = 3,
                        accountName = "Accounts Receivable",
                        accountCode = "AR001",
                        debitAmount = totalAmount,
                        creditAmount = 0.0,
                        description = "Local Market receivable ${order.orderNumber}"
                    ),
                    JournalEntryLine(
                        accountId = 2,
                        accountName = "Sales Revenue",
                        accountCode = "REV001",
                        debitAmount = 0.0,
                        creditAmount = totalAmount,
                        description = "Local Market sales ${order.orderNumber}"
                    )
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "LocalMarketSaleLocalStore: journal failed")
        }

        // The lines count reflects only the detail rows built, so skipped lines are not counted.
        Timber.i("LocalMarketSaleLocalStore: saved local order id=%s number=%s lines=%s", masterId, posNumber, details.size)
        return masterId
    }

    private data class Cust(val name: String, val phone: String, val email: String)

    /**
     * Null notes give empty fields; the master then uses "Walking Customer" as the name and null
     * as the phone.
     */
    private fun parseCustomer(notes: String?): Cust {
        val t = notes ?: ""
        return Cust(
            name = pickField(t, "Customer"),
            phone = pickField(t, "Phone"),
            email = pickField(t, "Email")
        )
    }

    private fun pickField(text: String, label: String): String {
        // The label is matched case-insensitively, followed by a colon, and the value runs up to a
        // pipe or newline; in "Customer: X | Phone: 123", Customer gives "X" after trimming, and a
        // missing label gives "".
        val match = Regex("$label:\\s*([^|\\n]+)", RegexOption.IGNORE_CASE).find(text)
        return match?.groupValues?.getOrNull(1)?.trim().orEmpty()
    }
}
