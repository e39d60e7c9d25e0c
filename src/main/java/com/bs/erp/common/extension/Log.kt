package com.bs.erp.common.extension

import android.util.Log

/** Writes [message] to the debug log under [tag]. */
fun log(tag: String, message: String) {
    Log.d(tag, message)
}
