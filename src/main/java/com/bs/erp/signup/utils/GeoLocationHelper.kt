/*
 * Wraps the fused location provider and Geocoder: getCurrentLocation asks for high-accuracy
 * updates, gives the first reported location to the callback on the main looper, then unregisters,
 * while getAddressFromLocation turns coordinates into an AddressDetails.
 */
package com.bs.erp.signup.utils

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

class GeoLocationHelper @Inject constructor(private val context: Context) {

    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    fun getCurrentLocation(callback: (Location) -> Unit) {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // The 5000 ms interval matters only until the first result, since the callback then
            // unregisters itself.
            interval = 5000 // 5 seconds
        }

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // lastLocation may be null, so it is wrapped in a list of zero or one element; a
                // null result calls nothing and leaves the request active.
                for (location in locationResult.lastLocation?.let { listOf(it) } ?: emptyList()) {
                    callback(location)
                    fusedLocationProviderClient.removeLocationUpdates(this)
                }
            }
        }

        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    @Throws(IOException::class)
    fun getAddressFromLocation(lat: Double, lon: Double): AddressDetails {
        val geocoder = Geocoder(context, Locale.getDefault())
        val addressList = geocoder.getFromLocation(lat, lon, 1)
        // With a null or empty list, each field becomes an empty string rather than failing.
        val address = addressList?.firstOrNull()

        return AddressDetails(
            country = address?.countryName.orEmpty(),
            district = address?.adminArea.orEmpty(),
            thana = address?.locality.orEmpty(),
            zipcode = address?.postalCode.orEmpty()
        )
    }
}
