/*
 * Forwards each call to the owner producer and returns what it yields.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider2(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
