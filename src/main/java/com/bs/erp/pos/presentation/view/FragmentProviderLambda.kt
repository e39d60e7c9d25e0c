/*
 * Wraps a Fragment as a no-argument function that always returns that same instance.
 */
package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment

class FragmentProviderLambda(
    private val thisViewModels: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
