/*
 * Returns the captured fragment on every call, giving code that expects a zero-argument producer
 * that fragment.
 */
package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment

internal class ProductDisplayListFragmentSaveImageViewModels1(private val fragment: Fragment) : kotlin.jvm.functions.Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
