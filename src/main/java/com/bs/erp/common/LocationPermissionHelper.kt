/*
 * Handles the fine-location runtime permission in three steps: a grant check, a system prompt
 * tagged with a fixed request code, and routing of the result callback. The activity must forward
 * its permission-result arguments to handlePermissionResult, which ignores results carrying any
 * other code.
 */
package com.bs.erp.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Location permission handling using ACCESS_FINE_LOCATION only.
 */
object LocationPermissionHelper {

    /**
     * The request and the result handling both use this code, so a result can be matched to its
     * request.
     */
    const val LOCATION_PERMISSION_REQUEST_CODE = 100

    fun hasLocationPermission(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** Shows the system location permission prompt. */
    fun requestLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * @param onGranted location permission granted
     * @param onDenied user or system denied
     */
    fun handlePermissionResult(
        requestCode: Int,
        grantResults: IntArray,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) return
        // Only one permission is requested, so only the first entry is checked. An empty array,
        // such as from an interrupted request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            onDenied()
        }
    }
}
