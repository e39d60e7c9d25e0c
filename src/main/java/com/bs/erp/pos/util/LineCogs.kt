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
}
