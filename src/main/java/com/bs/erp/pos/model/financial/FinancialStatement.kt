package com.bs.erp.pos.model.financial

// Statement metadata
data class FinancialStatement(
    val id: String,
    val name: String,
    val type: StatementType,
    val period: String,
    val generatedDate: String,
    val status: String
)
