/*
 * Wraps an owner producer as a callable that passes each invocation straight to it.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStoreOwner

internal class CompanySetupFragmentViewModelsOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
