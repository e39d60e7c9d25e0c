/*
 * Returns the fragment given at construction, unchanged, on every invocation.
 */
package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment

internal class CompanySetupFragmentViewModelsFragmentProducer(
    private val thisViewModels: Fragment
): () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
