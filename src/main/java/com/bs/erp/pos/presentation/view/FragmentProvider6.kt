/*
 * Returns the same fragment it was built with on every call.
 */
package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment

class FragmentProvider6(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
