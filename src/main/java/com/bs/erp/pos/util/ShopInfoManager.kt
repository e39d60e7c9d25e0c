/*
 * Stores a shop's details in a private SharedPreferences file in two forms: one Gson JSON copy of
 * a ShopEntity, and separate string keys for name, address, mobile, logo, email and website.
 * saveShopInfo writes the JSON and four of the field keys together. The single-field setters touch
 * only their own key, so getShopInfo and hasShopInfo reflect only the last saveShopInfo call. The
 * field getters fall back to fixed defaults when a key is absent.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.content.SharedPreferences
import com.bs.erp.pos.data.entity.ShopEntity
import com.google.gson.Gson

class ShopInfoManager(private val context: Context) {
    
    private val prefs: SharedPreferences = context.getSharedPreferences("shop_info", Context.MODE_PRIVATE)
    private val gson = Gson()
    
    companion object {
        private const val KEY_SHOP_INFO = "shop_info"
        private const val KEY_SHOP_NAME = "shop_name"
        private const val KEY_SHOP_ADDRESS = "shop_address"
        private const val KEY_SHOP_MOBILE = "shop_mobile"
        private const val KEY_SHOP_LOGO = "shop_logo"
        private const val KEY_SHOP_EMAIL = "shop_email"
        private const val KEY_SHOP_WEBSITE = "shop_website"
    }
    
    /**
     * Save shop information
     */
    fun saveShopInfo(shop: ShopEntity) {
        // One editor batches the JSON and field writes for the single apply below; email and
        // website are not written here, so any earlier values for them survive.
        val editor = prefs.edit()
        
        // Save complete shop info as JSON
        editor.putString(KEY_SHOP_INFO, gson.toJson(shop))
        
        // Save individual fields
        editor.putString(KEY_SHOP_NAME, shop.name)
        editor.putString(KEY_SHOP_ADDRESS, shop.address)
        editor.putString(KEY_SHOP_MOBILE, shop.mobile)
        // The entity's imageUrl goes under the logo key that getShopLogo and setShopLogo share.
        editor.putString(KEY_SHOP_LOGO, shop.imageUrl)
        
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads right after this call see the new data.
        editor.apply()
    }
    
    /**
     * Get complete shop information
     */
    fun getShopInfo(): ShopEntity? {
        val json = prefs.getString(KEY_SHOP_INFO, null)
        return if (json != null) {
            try {
                // Any parse failure, such as stored JSON of a different shape, yields null instead
                // of throwing.
                gson.fromJson(json, ShopEntity::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }
    
    /**
     * Get shop name
     */
    fun getShopName(): String {
        // getString is nullable in Kotlin, so the elvis repeats the default to return a non-null
        // String.
        return prefs.getString(KEY_SHOP_NAME, "DEMO SHOP") ?: "DEMO SHOP"
    }
    
    /**
     * Get shop address
     */
    fun getShopAddress(): String {
        return prefs.getString(KEY_SHOP_ADDRESS, "Your Business Address") ?: "Your Business Address"
    }
    
    /**
     * Get shop mobile
     */
    fun getShopMobile(): String {
        return prefs.getString(KEY_SHOP_MOBILE, "+1234567890") ?: "+1234567890"
    }
    
    /**
     * Get shop logo URL
     */
    fun getShopLogo(): String? {
        return prefs.getString(KEY_SHOP_LOGO, null)
    }
    
    /**
     * Update shop logo URL
     */
    fun setShopLogo(logoUrl: String?) {
        // Passing null to putString removes the key, so getShopLogo then returns null.
        prefs.edit().putString(KEY_SHOP_LOGO, logoUrl).apply()
    }
    
    /**
     * Update shop name
     */
    fun setShopName(name: String) {
        prefs.edit().putString(KEY_SHOP_NAME, name).apply()
    }
    
    /**
     * Update shop address
     */
    fun setShopAddress(address: String) {
        prefs.edit().putString(KEY_SHOP_ADDRESS, address).apply()
    }
    
    /**
     * Update shop mobile
     */
    fun setShopMobile(mobile: String) {
        prefs.edit().putString(KEY_SHOP_MOBILE, mobile).apply()
    }
    
    /**
     * Set shop email (optional field)
     */
    fun setShopEmail(email: String) {
        prefs.edit().putString(KEY_SHOP_EMAIL, email).apply()
    }
    
    /**
     * Get shop email
     */
    fun getShopEmail(): String {
        return prefs.getString(KEY_SHOP_EMAIL, "") ?: ""
    }
    
    /**
     * Set shop website (optional field)
     */
    fun setShopWebsite(website: String) {
        prefs.edit().putString(KEY_SHOP_WEBSITE, website).apply()
    }
    
    /**
     * Get shop website
     */
    fun getShopWebsite(): String {
        return prefs.getString(KEY_SHOP_WEBSITE, "") ?: ""
    }

    /**
     * JvmName gives these getters distinct JVM names; the default names, such as getShopName,
     * would clash with the functions of the same signature above.
     */
    @get:JvmName("shopName") val shopName: String get() = getShopName()
    @get:JvmName("shopAddress") val shopAddress: String get() = getShopAddress()
    @get:JvmName("shopMobile") val shopMobile: String get() = getShopMobile()
    @get:JvmName("shopEmail") val shopEmail: String get() = getShopEmail()
    @get:JvmName("shopWebsite") val shopWebsite: String get() = getShopWebsite()
    @get:JvmName("shopLogo") val shopLogo: String? get() = getShopLogo()
    
    /**
     * Check if shop info exists
     */
    fun hasShopInfo(): Boolean {
        // This is true only after saveShopInfo has stored parseable JSON; the single-field setters
        // never make it true.
        return getShopInfo() != null
    }
    
    /**
     * Clear all shop information
     */
    fun clearShopInfo() {
        // Empties the whole preferences file, including the email and website keys.
        prefs.edit().clear().apply()
    }
}
