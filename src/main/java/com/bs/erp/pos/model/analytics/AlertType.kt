/*
 * Lists the three kinds of stock alert: low, out, or expiring soon.
 */
package com.bs.erp.pos.model.analytics

enum class AlertType {
    LOW_STOCK,
    OUT_OF_STOCK,
    EXPIRING_SOON
}
