package com.bs.erp.pos.model.financial

// Income Statement
data class IncomeStatement(
    val id: String,
    val period: String,
    val generatedDate: String,
    val revenue: RevenueSection,
    val expenses: ExpenseSection,
    val netIncome: Double,
    val grossProfit: Double,
    val operatingIncome: Double
)
