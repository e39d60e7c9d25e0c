/*
 * Finds the device's location and turns coordinates into addresses. getLastKnownLocation first
 * reads the cached fix and then asks for a current one, suspending on the Play Services tasks
 * through await. Both geocoding methods ask Geocoder for at most one match in the default locale.
 * getAddressFromLocation1 turns every failure into null, while getAddressFromLocation lets
 * IOException reach the caller.
 */
package com.bs.erp.services

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.CancellationTokenSource
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

class LocationServices @Inject constructor(@ApplicationContext private val context: Context,
                                           private val fusedLocationProviderClient: FusedLocationProviderClient) {

    suspend fun getLastKnownLocation(): Location? {
        return try {
            // A new token source is made on each call and used only for the getCurrentLocation
            // request.
            val cancellationTokenSource = CancellationTokenSource()
            var location = fusedLocationProviderClient.lastLocation.await()
            //fallback if lastLocation is null:
            if (location == null) {
                // getCurrentLocation can also complete with null when no fix is found, and that
                // null is what the method returns.
                location = fusedLocationProviderClient.getCurrentLocation(
                    com.google.android.gms.location.Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                    cancellationTokenSource.token
                ).await()
            }
            location
        } catch (e: Exception) {

            // Any exception, including a SecurityException when location permission is missing,
            // gives the same null as having no fix.
            null
        }
    }

    fun getAddressFromLocation1(latitude: Double, longitude: Double): String? {
        return try {
            val geocoder = Geocoder(context, Locale.getDefault())
            // Geocoder.getFromLocation blocks the calling thread while it does the lookup.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)
            if (!addresses.isNullOrEmpty()) {
                addresses[0]?.getAddressLine(0)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    @Throws(IOException::class)
    fun getAddressFromLocation(latitude: Double, longitude: Double): Map<String, String> {
        val geocoder = Geocoder(context, Locale.getDefault())
        val addresses = geocoder.getFromLocation(latitude, longitude, 1)
        return if (!addresses.isNullOrEmpty()) {
            val address = addresses[0]
            // Missing parts become empty strings. For example, a match with only a country set
            // gives that country name and "" for state, city and zipCode.
            mapOf(
                "country" to (address.countryName ?: ""),
                "state" to (address.adminArea ?: ""),
                "city" to (address.locality ?: ""),
                "zipCode" to (address.postalCode ?: "")
            )
        } else {
            // With no match the map is empty, not a map of four empty strings.
            emptyMap()
        }
    }
}
