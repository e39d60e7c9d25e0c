package com.bs.erp.pos.presentation.adapter

/**
 * One tile of a dashboard grid. [requiredPermission] is the local permission key the screens filter
 * on; [webModules], when not empty, replaces the label-based module requirements of MenuAccess.
 * [status] is shown under the label when set.
 */
data class DashboardItem(
    val label: String,
    val icon: Int,
    val gradient: Int,
    val onClick: () -> Unit,
    val requiredPermission: String,
    val status: String? = null,
    val webModules: List<String> = emptyList()
)
