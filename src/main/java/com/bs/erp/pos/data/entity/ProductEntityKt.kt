/*
 * Converts a stored product row into the domain Product model; the JvmName annotation fixes the
 * Java class name that holds this extension.
 */
@file:JvmName("ProductEntityKt")

package com.bs.erp.pos.data.entity

import com.bs.erp.pos.model.Product

fun ProductEntity.toDomain(): Product {
    // Every column is copied across by name except costPrice, baseCostPrice and synced, which are
    // not passed to Product.
    return Product(
        id = id,
        categoryName = categoryName,
        categoryId = categoryId,
        brandId = brandId,
        supplierId = supplierId,
        name = name,
        code = code,
        price = price,
        isVatAble = isVatAble,
        itemFactor = itemFactor,
        exPirDate = exPirDate,
        imageUrl = imageUrl,
        stockQuantity = stockQuantity,
        shopId = shopId,
        loyaltyEligible = loyaltyEligible
    )
}
