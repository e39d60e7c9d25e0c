/*
 * Holds one cart line with its price, quantity, discount and VAT figures. updateTotal recomputes
 * totalPrice, netAmount, vatAmount and totalWithVat from the inputs, while calculateVatAmount and
 * calculateTotalWithVat read the stored netAmount, so they lag behind until updateTotal runs after
 * any input change.
 */
package com.bs.erp.pos.model

import java.io.Serializable

data class CartItem(
    val product: Product,
    var quantity: Int = 1,
    var unitPrice: Double = 0.0,
    var discountPercent: Double = 0.0,
    var discountAmount: Double = 0.0,
    var totalPrice: Double = 0.0, // Total before discount
    var netAmount: Double = 0.0, // Total after discount, before VAT
    var vatPercentage: Double = 0.0,
    var vatAmount: Double = 0.0,
    var totalWithVat: Double = 0.0
) : Serializable {

    fun calculateTotal(): Double {
        val baseAmount = unitPrice * quantity
        // Percent and flat discounts add up: unit price 10, quantity 3, 10% plus 2 off gives 3 + 2
        // = 5, returning 25.
        val discount = (discountPercent * baseAmount / 100) + discountAmount
        return baseAmount - discount
    }

    fun updateTotal() {
        val baseAmount = unitPrice * quantity
        val totalDiscount = (discountPercent * baseAmount / 100) + discountAmount
        this.totalPrice = baseAmount
        this.netAmount = baseAmount - totalDiscount
        
        // VAT applies only when isVatAble is 1 and the rate is positive; otherwise totalWithVat
        // equals netAmount.
        if (product.isVatAble == 1 && vatPercentage > 0) {
            this.vatAmount = (netAmount * vatPercentage) / 100
            this.totalWithVat = netAmount + vatAmount
        } else {
            this.vatAmount = 0.0
            this.totalWithVat = netAmount
        }
    }
    
    fun getTotalDiscountAmount(): Double {
        return (unitPrice * quantity * discountPercent / 100) + discountAmount
    }

    @get:JvmName("totalDiscountAmount") val totalDiscountAmount: Double get() = getTotalDiscountAmount()

    fun calculateVatAmount(): Double {
        return if (product.isVatAble == 1 && vatPercentage > 0) {
            (netAmount * vatPercentage) / 100
        } else {
            0.0
        }
    }

    fun calculateTotalWithVat(): Double {
        return netAmount + calculateVatAmount()
    }
}
