package com.bs.erp.pos.util

import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.ProductEntity

/** Cost of goods sold for an order line: the cost kept on the line at sale time, else the product's cost. */
object LineCogs {
    fun lineCost(detail: OrderDetailEntity, product: ProductEntity?): Double {
        val unitCost = when {
            detail.unitCostPrice > 0 -> detail.unitCostPrice
            product == null -> 0.0
            product.costPrice > 0 -> product.costPrice
            else -> product.baseCostPrice
        }
        return detail.quantity * unitCost
    }

    /** Cost of one unit: the product's cost price, else its costing price, else the shop's costing price; 0 when none is known. */
    fun effectiveUnitCost(costPrice: Double, price: Double, costingPrice: Double, shopCostingPrice: Double, itemFactor: Int): Double =
        listOf(costPrice, costingPrice, shopCostingPrice).firstOrNull { it > 0 } ?: 0.0
}
