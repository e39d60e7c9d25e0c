/*
 * Runs the location-permission flow for one activity. requestLocationPermission stores a caller
 * callback and checks fine and coarse location. It then either reports GRANTED at once or shows a
 * disclosure dialog whose OK button launches the system request for both permissions. The request
 * result and the return from the app-details settings screen are each turned into a
 * PermissionState and passed to that same stored callback. Both launchers are registered in
 * property initializers, so the handler must be constructed before the activity reaches STARTED,
 * as AndroidX requires. One flow can invoke the callback more than once, for example NOT_ALLOWED
 * first and then GRANTED after the dialog.
 */
package com.bs.erp.common.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class LocationPermissionHandler(private val activity: AppCompatActivity) {

    /**
     * The disclosure dialog requests both together, so the result lambda receives a map keyed by
     * these two names.
     */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * Only requestLocationPermission sets this, and each call replaces it; until the first call,
     * results from either launcher are dropped by the safe calls.
     */
    private var permissionCallback: ((PermissionState) -> Unit)? = null

    enum class PermissionState {
        NOT_ALLOWED, GRANTED, DENIED, ALREADY_GRANTED, DENIED_AND_CANNOT_REQUEST_AGAIN
    }

    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted = permissions.filter { it.value }
            val notGranted = permissions.filter { !it.value }

            if (granted.isNotEmpty() && notGranted.isEmpty()) {
                permissionCallback?.invoke(PermissionState.GRANTED) // Permission granted
            } else if (granted.isNotEmpty()) {
                permissionCallback?.invoke(PermissionState.ALREADY_GRANTED) // Partial grant
            } else {
                // DENIED is reported only when the system would still show a rationale for both
                // permissions. If either check returns false, which after a denial means the user
                // chose not to be asked again, the state is DENIED_AND_CANNOT_REQUEST_AGAIN.
                if (
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    permissionCallback?.invoke(PermissionState.DENIED)  // Permission denied, can ask again
                } else {
                    permissionCallback?.invoke(PermissionState.DENIED_AND_CANNOT_REQUEST_AGAIN) // Permission denied, cannot ask again
                }
            }
        }

    private val openAppSettingsLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Ignores the settings screen's result code and re-reads both permissions, because the
            // user can change them there without any result being returned.
            if (!isLocationPermissionGranted()) {
                permissionCallback?.invoke(PermissionState.DENIED_AND_CANNOT_REQUEST_AGAIN) // Denied after returning from settings
            } else {
                permissionCallback?.invoke(PermissionState.GRANTED) // Permission granted after returning from settings
            }
        }

    /**
     * The callback may fire right away and again later, when the dialog's request returns.
     */
    fun requestLocationPermission(callback: (PermissionState) -> Unit) {
        permissionCallback = callback

        // If both are granted, GRANTED is reported and no dialog is shown. If fine is granted but
        // coarse is not, DENIED is reported and the disclosure is still shown.
        if (
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (
                ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                permissionCallback?.invoke(PermissionState.GRANTED) // Already granted

            } else {
                permissionCallback?.invoke(PermissionState.DENIED)  // Denied initially

                // Disclosure message before requesting permission
                showDisclosureMessage()
            }
        } else if (
            !ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // This branch runs when no rationale is due for fine location, which includes the very
            // first request. When a rationale is due, the else branch only shows the dialog, and
            // no state is reported until the request returns.
            permissionCallback?.invoke(PermissionState.NOT_ALLOWED) // Not allowed initially

            // Disclosure message before requesting permission
            showDisclosureMessage()
        } else {
            // Disclosure message before requesting permission
            showDisclosureMessage()
        }
    }

    /**
     * Explains that location is only used while the app is in use, then requests the permissions.
     */
    fun showDisclosureMessage() {
        // The dialog is not cancelable, so OK is the only way out. OK launches the request for
        // both permissions and routes the answer to requestPermissionLauncher's handler.
        MaterialAlertDialogBuilder(activity)
            .setTitle("Location Permission Required")
            .setMessage(
                "Allow location while using the app so we can:\n\n" +
                    "• Show nearby rental posts near you\n" +
                    "• Attach your current location when you post a rental ad\n\n" +
                    "You can choose “While using the app”. Background / “Allow all the time” is not required."
            )
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->
                requestPermissionLauncher.launch(permissions)
            }
            .show()
    }

    /**
     * OK leads to the app-details settings screen, and the state is reported through the stored
     * callback when the user comes back.
     */
    fun showCanNotRequestAgainMessage() {
        MaterialAlertDialogBuilder(activity)
            .setTitle("Permission Denied Too Many Times")
            .setMessage("Please follow this instruction: Click on Ok > Permissions > Location > Allow")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->
                openAppSettings()
            }
            .show()
    }

    private fun openAppSettings() {
        // Points at this app's own details page by building a package URI from the activity's
        // package name.
        val intent = Intent().apply {
            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", activity.packageName, null)
        }
        openAppSettingsLauncher.launch(intent)
    }

    /**
     * True only if both fine and coarse are granted; checked after returning from settings.
     */
    private fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }
}
