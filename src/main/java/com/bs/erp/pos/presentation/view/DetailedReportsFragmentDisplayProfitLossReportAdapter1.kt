/*
 * Wraps DetailedReportsFragment.formatCurrency as a (Double) -> String function for the profit and
 * loss report.
 */
package com.bs.erp.pos.presentation.view

internal class DetailedReportsFragmentDisplayProfitLossReportAdapter1(
	private val receiver: DetailedReportsFragment
) : (Double) -> String {
	override fun invoke(p1: Double): String {
		return receiver.formatCurrency(p1)
	}
}
