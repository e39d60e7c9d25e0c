/*
 * A single process-wide cart that holds one chosen shop and the product lines picked from it. Each
 * line is keyed by product id and stores the product and its quantity. setShop keeps the lines
 * only when the same shop id is set again. setQty adds, replaces or drops a line. The totals price
 * each line through unitPrice.
 */
package com.bs.erp.localmarket

import com.bs.erp.access.OnlinePoProductDto
import com.bs.erp.access.OnlinePoShopDto

object LocalMarketCart {
    private var shop: OnlinePoShopDto? = null
    /**
     * LinkedHashMap keeps the order in which products were first added, and replacing a quantity
     * does not move the line.
     */
    private val lines = LinkedHashMap<Long, Pair<OnlinePoProductDto, Int>>()

    fun getShop(): OnlinePoShopDto? = shop

    fun setShop(newShop: OnlinePoShopDto) {
        val prev = shop
        shop = newShop
        // Switching to a different shop discards the lines picked from the previous one
        if (prev == null || prev.id != newShop.id) {
            lines.clear()
        }
    }

    fun clear() {
        shop = null
        lines.clear()
    }

    fun qtyOf(productId: Long): Int = lines[productId]?.second ?: 0

    fun setQty(product: OnlinePoProductDto, qty: Int) {
        // A quantity of zero or less removes the line, so stored quantities stay positive.
        if (qty <= 0) lines.remove(product.id) else lines[product.id] = product to qty
    }

    fun remove(productId: Long) {
        lines.remove(productId)
    }

    fun entries(): List<Pair<OnlinePoProductDto, Int>> = lines.values.toList()

    /**
     * This sums quantities, while lineCount counts products; lines with quantities 2 and 3 give 5
     * here and 2 there.
     */
    fun itemCount(): Int = lines.values.sumOf { it.second }

    fun lineCount(): Int = lines.size

    /**
     * Falls back from price to wholesale price; price 0 with wholesale 12.5 yields 12.5, and both
     * zero yields 0.0.
     */
    fun unitPrice(product: OnlinePoProductDto): Double {
        if (product.price > 0) return product.price
        if (product.wholesalePrice > 0) return product.wholesalePrice
        return 0.0
    }

    fun total(): Double = lines.values.sumOf { (p, q) -> unitPrice(p) * q }

    fun isEmpty(): Boolean = lines.isEmpty()
}
