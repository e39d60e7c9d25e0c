// Stand-in for viewbindingktx (com.wada811.viewbindingktx), which can't be had here: the one delegate
// the app uses, binding an activity's content view on first use. It is not that library.
package com.wada811.viewbindingktx

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

/** Binds the view set as content (e.g. by the layout given to the constructor) with [bind]. */
fun <T : ViewBinding> ComponentActivity.viewBinding(bind: (View) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }
