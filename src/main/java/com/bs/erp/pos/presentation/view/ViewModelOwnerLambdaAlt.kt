/*
 * Calls the given producer on each invoke and returns whatever owner it yields, uncached.
 */
package com.bs.erp.pos.presentation.view

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLambdaAlt(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
