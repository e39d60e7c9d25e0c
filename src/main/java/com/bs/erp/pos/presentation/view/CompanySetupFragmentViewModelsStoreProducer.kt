/*
 * Yields the ViewModelStore by reading the lazily held owner's store on each invocation.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class CompanySetupFragmentViewModelsStoreProducer(
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
