/*
 * Returns the view-model store of the lazily resolved owner; reading ownerDelegate.value resolves
 * that owner on first use only.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ProductDisplayListFragmentSaveImageViewModels3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : kotlin.jvm.functions.Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
