package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Provider for the default [ViewModelProvider.Factory].
 */
typealias DefaultFactoryProvider = () -> ViewModelProvider.Factory

// Prefers the owner's default factory and falls back to the fragment's own.
internal fun Fragment.defaultFactoryProvider(owner: Lazy<ViewModelStoreOwner>): DefaultFactoryProvider = {
    (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: defaultViewModelProviderFactory
}
