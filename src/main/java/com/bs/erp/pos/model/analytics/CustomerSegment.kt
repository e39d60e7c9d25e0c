/*
 * Five fixed customer segments; each CustomerValue carries exactly one.
 */
package com.bs.erp.pos.model.analytics

/**
 * Customer segmentation
 */
enum class CustomerSegment {
    VIP,
    HIGH_VALUE,
    MEDIUM_VALUE,
    LOW_VALUE,
    NEW_CUSTOMER
}
