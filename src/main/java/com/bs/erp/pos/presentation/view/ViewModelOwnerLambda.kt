/*
 * Adapts an owner-producing function to Function0, calling it anew on every invoke without
 * caching.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambda(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
