/*
 * Loads collection account choices for a transaction history fragment and binds them to a spinner,
 * logging any failure instead of rethrowing it.
 */
package com.bs.erp.pos.presentation.view

import androidx.appcompat.widget.AppCompatSpinner

import com.bs.erp.pos.utils.CollectionAccountHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

private suspend fun bindCollectionAccounts(accountSpinner: AppCompatSpinner, fragment: TransactionHistoryFragment) {
        try {
            // Only the load runs on the IO dispatcher; once withContext returns, the binding runs
            // back on the caller's dispatcher.
            val (choices, defaultIndex) = withContext(Dispatchers.IO) {
                fragment.loadCollectionChoices()
            }
            CollectionAccountHelper.bindSpinner(accountSpinner, choices, defaultIndex)
        } catch (e: Exception) {
            Timber.e(e, "Error loading accounts for collection")
        }
    }
