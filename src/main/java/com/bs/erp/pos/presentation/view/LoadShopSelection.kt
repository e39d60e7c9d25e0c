/*
 * Loads the shop filter from the database, then copies its chosen shop id.
 */
package com.bs.erp.pos.presentation.view

internal suspend fun NewItemEntryFragment.loadShopSelection() {
    companyShopFilter.load(db)

    selectedShopId = companyShopFilter.selectedShopId
}
