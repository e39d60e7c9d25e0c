/*
 * Picks the view-model factory: the lazily resolved owner's default factory when it has one,
 * otherwise the captured fragment's own default factory.
 */
package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ProductDisplayListFragmentSaveImageViewModels5(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // Reading ownerDelegate.value triggers the lazy owner lookup; an owner that is not a
        // HasDefaultViewModelProviderFactory goes straight to the fragment fallback.
        val factoryOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        if (factoryOwner != null) {
            val defaultViewModelProviderFactory: ViewModelProvider.Factory? = factoryOwner.defaultViewModelProviderFactory
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory
            }
        }
        // Reached when the owner offers no usable default factory.
        return fragment.defaultViewModelProviderFactory
    }
}
