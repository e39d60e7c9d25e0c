/*
 * Yields the owner's ViewModelStore, resolving the Lazy owner on the first call and reusing it
 * afterwards.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambdaAlt(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
