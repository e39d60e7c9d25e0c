/*
 * Wraps the receiving fragment in a lambda that returns that same instance.
 */
package com.bs.erp.pos.presentation.view

import androidx.fragment.app.Fragment

/**
 * Provides a [Fragment] instance.
 */
typealias FragmentProvider = () -> Fragment

internal fun Fragment.fragmentProvider(): FragmentProvider = { this }
