package com.bs.erp.pos.model.analytics

/**
 * Transaction Type Analysis
 */
enum class TransactionType {
    /**
     * Each constant is one category a TransactionByType row can report.
     */
    SALE, PURCHASE, RETURN, REFUND, ADJUSTMENT
}
