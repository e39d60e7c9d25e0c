/*
 * Two Robolectric tests drive the house-rent screens as a tenant and as an owner. Each test gets a
 * GPS fix before it runs and has its screens closed afterwards. The tenant test seeds two ads
 * straight to the server and then searches, filters and opens details in the list. The owner test
 * fills in the ad form in the app and checks the row the server stored.
 */
package com.bs.erp.market

import android.app.AlertDialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.stub.backend.Store
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
@Config(shadows = [PlayServicesLocation::class], instrumentedPackages = ["com.google.android.gms.location"])
class HouseRentTest {

    /**
     * Grants fine location and places the device close to the coordinates the seeded ads carry.
     */
    @Before
    fun locationAllowed() = MarketDriver.locateDevice()

    @After
    fun close() = AppDriver.closeAll()

    /** An ad posted from the owner's device (its RentalActivity sends this JSON). */
    private fun postAd(apiKey: String, email: String, type: String, address: String, rent: Double, bedrooms: Int, family: String) {
        // The deposit is derived as twice the rent, so 15000 gives 30000, which matches
        // deposit_months of 2.
        val ad = mapOf(
            "geo_lat" to 23.8103, "geo_lon" to 90.4125, "country_name" to "Bangladesh", "city" to "Dhaka", "state" to "Dhaka",
            "zip_code" to "1216", "address" to address, "house_title" to "$type for Rent", "description" to "Gas, lift, generator",
            "rent_form_month" to "01/01/2026", "rent_amount" to rent, "deposit_amount" to rent * 2, "deposit_months" to 2,
            "bedrooms" to bedrooms, "bathrooms" to 1, "bellcony" to 1, "add_life_time" to 30, "house_type" to type,
            "area_sqft" to 950.0, "family_type" to family, "version_code" to "210", "country_id" to 62,
            "furnished_status" to "Unfurnished", "contact_name" to "Kamal Uddin", "contact_number" to "01911000000",
            "email" to email, "image_url" to "", "availability_status" to "Available", "ad_status" to "1",
        )
        // Sent with the owner's ApiKey header; the call throws if the server refuses the request,
        // so a rejected ad fails the test here.
        MarketDriver.postJson("https://api.rental.example/api/v5/rentalCreatePostSave", Gson().toJson(ad), apiKey)
    }

    /**
     * Logs in through the login screen, taps the House Rent tile and waits until the first list
     * shows its "post(s) found" count.
     */
    private fun openHouseRent(email: String) = MarketDriver.openHouseRent(MarketDriver.logIn(email))

    @Test
    fun aTenantFindsAndFiltersRentalAds() {
        val owner = AppDriver.signUpOnServer("Kamal Uddin", MarketDriver.PASSWORD)
        val key = MarketDriver.apiKey(owner)
        val lane = "Lane ${System.nanoTime()}"
        postAd(key, owner, "Flat", "12 $lane, Mirpur", 15000.0, 3, "Family")
        postAd(key, owner, "Room", "3 $lane, Mirpur", 6000.0, 1, "Bachelor")

        val list = openHouseRent(AppDriver.signUpOnServer("Nila Sarkar", MarketDriver.PASSWORD))
        MarketDriver.search(list, lane)
        val posts = list.findViewById<RecyclerView>(R.id.recyclerView)
        MarketDriver.rows(posts, 2)
        assertEquals("2 post(s) found", list.findViewById<TextView>(R.id.total_count).text.toString())

        // Opens the filter dialog; picking Flat should leave only the 15000 flat, so one row
        // remains and the button counts one active filter.
        list.findViewById<View>(R.id.btnSearchFilters).performClick()
        val filters = ShadowDialog.getLatestDialog()
        filters.findViewById<AutoCompleteTextView>(R.id.filterHouseType).setText("Flat", false)
        filters.findViewById<View>(R.id.btnApplyFilters).performClick()
        val flat = MarketDriver.rows(posts, 1).single()
        assertEquals("Flat for Rent", MarketDriver.text(flat, R.id.type))
        assertEquals("Filters (1)", list.findViewById<Button>(R.id.btnSearchFilters).text.toString())

        flat.findViewById<View>(R.id.details).performClick()
        val details = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Rent Amount\n15000", details.findViewById<TextView>(R.id.id_rent_fee).text.toString())
        assertEquals("Family Type\nFamily", details.findViewById<TextView>(R.id.id_family_type).text.toString())
    }

    @Test
    fun anOwnerPostsARentalAd() {
        val owner = AppDriver.signUpOnServer("Shapla Begum", MarketDriver.PASSWORD)
        val list = openHouseRent(owner)
        val street = "Road ${System.nanoTime()}, Uttara"
        MarketDriver.postAd(list, street, "Shapla Begum")
        assertEquals("Create Post successful", ShadowToast.getTextOfLatestToast())

        // Looks up the post by its unique street first and falls back to the owner's email; the !!
        // fails the test if neither lookup finds a row.
        val stored = MarketDriver.store().first("rental_posts", Store.eq("address", street))
            ?: MarketDriver.store().first("rental_posts", Store.eq("email", owner))!!
        assertEquals("Apartment for Rent", stored["house_title"].asString)
        // The form was sent with 18000 rent and 2 deposit months, and 18000 × 2 = 36000.
        assertEquals(36000.0, stored["deposit_amount"].asDouble, 0.001)
    }
}
