package com.bs.erp.common.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Opens the dialer with the number filled in; the user places the call, so no permission is needed. */
fun callPhoneNumber(phone: String, activity: Activity) {
    activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.trim()}")))
}
