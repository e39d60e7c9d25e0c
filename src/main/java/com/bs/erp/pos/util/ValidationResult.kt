/*
 * Pairs an allowed-or-not flag with a message explaining the outcome.
 */
package com.bs.erp.pos.util

data class ValidationResult(
    val allowed: Boolean,
    val message: String
)
