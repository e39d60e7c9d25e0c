/*
 * Declares three suspending backend calls: a rental listing search using location and filters, a
 * dropdown data fetch, and creation of a rental ad. The first two return an ApiResult with data or
 * an error message; ad creation returns only a Boolean.
 */
package com.bs.erp.houseRent.commot.network

import com.bs.erp.houseRent.commot.model.ApiResult
import com.bs.erp.houseRent.commot.model.DropdownResponse
import com.bs.erp.houseRent.commot.model.RentalAdRequest
import com.bs.erp.houseRent.commot.model.RentalDropDownRequest
import com.bs.erp.houseRent.commot.model.RentalResponse
import com.bs.erp.houseRent.commot.model.RentalSearchFilters

interface ApiService {
    suspend fun RentalDataDisplay(    version_code: String,
                                      email: String,
                                      lat: Double,
                                      lon: Double,
                                      countryId: Int,
                                      filters: RentalSearchFilters): ApiResult<RentalResponse>

    suspend fun getDropdownData(rentalAdRequest: RentalDropDownRequest): ApiResult<DropdownResponse>

    /**
     * Callers get no error detail here, just true or false.
     */
    suspend fun createpostRental(rentalAdRequest: RentalAdRequest): Boolean

}
