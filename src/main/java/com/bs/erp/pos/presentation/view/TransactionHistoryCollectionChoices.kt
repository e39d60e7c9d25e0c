/*
 * Loads collection account choices for the fragment through the app database's account DAO,
 * returning the choice list and a default index.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.utils.CollectionAccountHelper

import kotlin.Pair

internal suspend fun TransactionHistoryFragment.loadCollectionChoices(): Pair<List<CollectionAccountHelper.AccountChoice>, Int> {
        val db = AppDatabase.getDatabase(requireContext())
        return CollectionAccountHelper.loadChoices(db.accountDao())
    }
