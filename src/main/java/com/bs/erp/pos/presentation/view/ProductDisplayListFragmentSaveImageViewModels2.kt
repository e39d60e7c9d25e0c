/*
 * Wraps an owner-producing function as a Function0, calling it anew on each invoke, so no owner is
 * cached here.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStoreOwner

internal class ProductDisplayListFragmentSaveImageViewModels2(private val ownerProducer: () -> ViewModelStoreOwner) : kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
