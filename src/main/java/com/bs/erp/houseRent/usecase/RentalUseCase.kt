/*
 * Creates a rental post by stamping the caller's request with the device's last known coordinates
 * and geocoded address details, then sending it through ApiService. Listing and dropdown queries
 * go straight through to ApiService. If an address lookup throws, the post still goes out using
 * the request's own values. Every failure in invoke except coroutine cancellation becomes a
 * RentalAdResult with success false and a message.
 */
package com.bs.erp.houseRent.usecase

import android.location.Location
import com.bs.erp.houseRent.commot.model.ApiResult
import com.bs.erp.houseRent.commot.model.DropdownResponse
import com.bs.erp.houseRent.commot.model.RentalAdRequest
import com.bs.erp.houseRent.commot.model.RentalAdResult
import com.bs.erp.houseRent.commot.model.RentalDropDownRequest
import com.bs.erp.houseRent.commot.model.RentalResponse
import com.bs.erp.houseRent.commot.model.RentalSearchFilters
import com.bs.erp.houseRent.commot.network.ApiService
import com.bs.erp.services.LocationServices
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class RentalUseCase @Inject constructor(
    private val apiService: ApiService,
    private val locationServices: LocationServices
) {

    /**
     * Order matters: the location must be found first, and a null location returns early without
     * any address lookup or API call.
     */
    suspend operator fun invoke(rentalAdRequest: RentalAdRequest): RentalAdResult {
        return try {
            val location: Location = locationServices.getLastKnownLocation()
                ?: return RentalAdResult(false, "Failed to get location. Ensure GPS is enabled.")

            // Get rich location details safely
            val addressMap = try {
                locationServices.getAddressFromLocation(
                    location.latitude,
                    location.longitude
                )
            } catch (e: Exception) {
                // An empty map makes every addressMap lookup below null, so each field falls back
                // to the request's own non-blank value. When both are blank, country_name and city
                // end as "", while state and zip_code stay null.
                emptyMap()
            }

            // This second lookup yields one address string; null or blank keeps
            // rentalAdRequest.address unchanged.
            val fullAddress = try {
                locationServices.getAddressFromLocation1(
                    location.latitude,
                    location.longitude
                )
            } catch (e: Exception) {
                null
            }

            // Prepare final request
            val finalRequest = rentalAdRequest.copy(
                geo_lat   = location.latitude,
                geo_lon   = location.longitude,

                // Country name
                country_name = addressMap["country"]?.takeIf { it.isNotBlank() }
                    ?: rentalAdRequest.country_name?.takeIf { it.isNotBlank() }
                    ?: "",

                // City / locality
                city = addressMap["city"]?.takeIf { it.isNotBlank() }
                    ?: rentalAdRequest.city?.takeIf { it.isNotBlank() }
                    ?: "",

                // Null-safe, never blank
                state = addressMap["state"]?.takeIf { it.isNotBlank() }
                    ?: rentalAdRequest.state?.takeIf { it.isNotBlank() },

                zip_code = addressMap["zipCode"]?.takeIf { it.isNotBlank() }
                    ?: rentalAdRequest.zip_code?.takeIf { it.isNotBlank() },

                address = fullAddress?.takeIf { it.isNotBlank() }
                    ?: rentalAdRequest.address
            )

            // API call with try-catch
            val apiSuccess = try {
                apiService.createpostRental(finalRequest)
            } catch (e: CancellationException) {
                // Rethrown so the coroutine can still be cancelled; otherwise the Exception branch
                // would turn cancellation into a network-error result.
                throw e
            } catch (e: Exception) {
                // Returns from invoke directly with the exception message, so the outer catch
                // never sees network failures.
                return RentalAdResult(false, "Network error: ${e.message}")
            }

            // createpostRental yields a Boolean; false means the server call completed but the
            // post was not accepted.
            if (apiSuccess) {
                RentalAdResult(true, "Create Post successful")
            } else {
                RentalAdResult(false, "Create Post failed")
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Reached when, for example, getLastKnownLocation itself throws. No exception but a
            // cancellation escapes invoke.
            RentalAdResult(false, e.message ?: "Create Post failed")
        }
    }

    /**
     * Unlike invoke, this does no location lookup: the caller supplies lat and lon, and the
     * ApiResult is returned unchanged.
     */
    suspend fun fetchRentalPosts(version_code: String, email: String, lat: Double, lon: Double, countryId: Int, filters: RentalSearchFilters): ApiResult<RentalResponse> {

        return apiService.RentalDataDisplay(version_code, email,lat, lon, countryId, filters)
    }
    suspend fun getDropdownData(rentalAdRequest: RentalDropDownRequest): ApiResult<DropdownResponse> = apiService.getDropdownData(rentalAdRequest)
}
