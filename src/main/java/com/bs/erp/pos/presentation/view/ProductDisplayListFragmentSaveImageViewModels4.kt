/*
 * Chooses the creation extras for building a view model: a supplied producer's result takes
 * priority, then the owner's default extras, then an empty set.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ProductDisplayListFragmentSaveImageViewModels4(private val extrasProducer: kotlin.jvm.functions.Function0<CreationExtras>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : kotlin.jvm.functions.Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // A null producer, or one returning null, falls through to the owner's defaults instead of
        // failing.
        if (extrasProducer != null) {
            val mutableCreationExtras: CreationExtras? = extrasProducer.invoke()
            if (mutableCreationExtras != null) {
                return mutableCreationExtras
            }
        }
        val owner = ownerDelegate.value
        // An owner without a default factory offers no extras of its own, so CreationExtras.Empty
        // is returned.
        val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        return defaultViewModelCreationExtras
    }
}
