/*
 * Loads the account choices for the collection spinner from the local account DAO, along with a
 * default index.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.utils.CollectionAccountHelper

 suspend fun SalesFragment.loadCollectionChoices(): Pair<List<CollectionAccountHelper.AccountChoice>, Int> {
    return CollectionAccountHelper.loadChoices(
        com.bs.erp.common.db.AppDatabase.getDatabase(requireContext()).accountDao()
    )
}
