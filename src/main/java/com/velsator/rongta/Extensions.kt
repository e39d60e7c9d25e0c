package com.velsator.rongta

import android.content.Context
import android.widget.Toast

fun String.toast(context: Context) = Toast.makeText(context, this, Toast.LENGTH_SHORT).show()

/**
 * Cuts the string to at most totalLength characters. For example, "ABCDEF" with 4 gives "ABCD",
 * and shorter strings come back unchanged.
 */
fun String.getOptimizedPrintText(totalLength: Int) :String{

    val trimText = if (this.length > totalLength) {
        // Trim the text to totalLength characters
        this.substring(0, totalLength)
    } else {
        // If the text fits within totalLength characters, keep it as is
        this
    }

    return trimText
}
