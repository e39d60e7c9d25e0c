/*
 * Keeps the criteria of a rental search with defaults, counts how many of them differ from those
 * defaults, and turns them, together with caller-supplied version code, email, coordinates and
 * country id, into a RentalRequest whose fields are copied one to one.
 */
package com.bs.erp.houseRent.commot.model

/**
 * Holds all search/filter parameters for rental search.
 */
data class RentalSearchFilters(
    /** Keyword search */
    val searchKey: String = "",

    // ── Property filters ───────────────────────────────────────────────────────
    val houseType: String?       = null,
    val familyType: String?      = null,
    val furnishedStatus: String? = null,

    // ── Rent range ─────────────────────────────────────────────────────────────
    val minRent: Double? = null,
    val maxRent: Double? = null,

    // ── Room filters ───────────────────────────────────────────────────────────
    val minBedrooms: Int? = null,
    val minBathrooms: Int? = null,

    // ── Radius (km) ────────────────────────────────────────────────────────────
    val radiusKm: Double = DEFAULT_RADIUS_KM,

    // ── Sorting ────────────────────────────────────────────────────────────────
    val sortBy: String = SORT_DISTANCE,
) {
    /**
     * These are the defaults that activeFilterCount compares against, so changing
     * DEFAULT_RADIUS_KM or SORT_DISTANCE also changes which filter sets count as active.
     */
    companion object {
        const val DEFAULT_RADIUS_KM = 10.0
        /**
         * Sort keys are plain strings sent unchanged as sort_by, and nothing here limits sortBy to
         * these four values.
         */
        const val SORT_DISTANCE     = "distance"
        const val SORT_NEWEST       = "newest"
        const val SORT_RENT_ASC     = "rent_asc"
        const val SORT_RENT_DESC    = "rent_desc"
    }

    /** Number of filters that differ from their default. */
    fun activeFilterCount(): Int {
        // The keyword in searchKey is never counted; each nullable filter adds one when set, and
        // radius and sort each add one when they differ from their defaults, so minRent 500 with
        // radiusKm 5.0 and everything else default gives 2.
        var count = 0
        if (houseType != null)                    count++
        if (familyType != null)                   count++
        if (furnishedStatus != null)              count++
        if (minRent != null)                      count++
        if (maxRent != null)                      count++
        if (minBedrooms != null)                  count++
        if (minBathrooms != null)                 count++
        if (radiusKm != DEFAULT_RADIUS_KM)        count++
        if (sortBy != SORT_DISTANCE)              count++
        return count
    }

    /** Maps this filter set to a [RentalRequest]. */
    fun toRentalRequest(versionCode: String, email: String, lat: Double, lon: Double, countryId: Int) =
        RentalRequest(
            version_code     = versionCode,
            email            = email,
            geo_lat          = lat,
            geo_lon          = lon,
            country_id       = countryId,
            search_key       = searchKey,
            house_type       = houseType,
            family_type      = familyType,
            furnished_status = furnishedStatus,
            min_rent         = minRent,
            max_rent         = maxRent,
            min_bedrooms     = minBedrooms,
            min_bathrooms    = minBathrooms,
            radius_km        = radiusKm,
            sort_by          = sortBy,
        )
}
