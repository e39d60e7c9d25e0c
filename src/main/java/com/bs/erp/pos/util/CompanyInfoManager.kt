/*
 * Keeps the saved company's details as Gson JSON in the "company_info" preferences, with the logo
 * also kept under its own key. The current company id is read from and written to the "auth"
 * preferences. Each field getter decodes the whole JSON again, so a save is seen at once by later
 * reads. Writes use apply, which updates memory at once and writes to disk in the background.
 */
package com.bs.erp.pos.util

import android.content.Context
import android.content.SharedPreferences
import com.bs.erp.pos.data.entity.CompanyEntity
import com.google.gson.Gson

/**
 * Keeps the last saved company's details on the device (the company counterpart of
 * ShopInfoManager). The current company id is the one the rest of the app reads:
 * "auth"/"current_company_id".
 */
class CompanyInfoManager(private val context: Context) {

    /**
     * Holds the company JSON and the logo key.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("company_info", Context.MODE_PRIVATE)
    /**
     * A separate file, shared by key name with code elsewhere that reads "current_company_id".
     */
    private val authPrefs: SharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private const val KEY_COMPANY_INFO = "company_info"
        private const val KEY_COMPANY_LOGO = "company_logo"
        private const val KEY_CURRENT_COMPANY_ID = "current_company_id"
    }

    /**
     * Writes the logo under its own key as well as inside the JSON. After setCompanyLogo the two
     * can differ, and getCompanyLogo reads only the key.
     */
    fun saveCompanyInfo(company: CompanyEntity) {
        prefs.edit()
            .putString(KEY_COMPANY_INFO, gson.toJson(company))
            .putString(KEY_COMPANY_LOGO, company.logoUrl)
            .apply()
    }

    /**
     * Returns null both when nothing was saved and when the stored JSON no longer decodes into
     * CompanyEntity.
     */
    fun getCompanyInfo(): CompanyEntity? {
        val json = prefs.getString(KEY_COMPANY_INFO, null) ?: return null
        return try {
            gson.fromJson(json, CompanyEntity::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns -1 when no company id has been stored.
     */
    fun getCompanyId(): Long = authPrefs.getLong(KEY_CURRENT_COMPANY_ID, -1L)

    fun setCompanyId(companyId: Long) {
        authPrefs.edit().putLong(KEY_CURRENT_COMPANY_ID, companyId).apply()
    }

    /**
     * Each field getter parses the full JSON again and gives null when getCompanyInfo does.
     */
    fun getCompanyName(): String? = getCompanyInfo()?.companyName

    fun getCompanyCode(): String? = getCompanyInfo()?.companyCode

    fun getCompanyAddress(): String? = getCompanyInfo()?.address

    fun getCompanyPhone(): String? = getCompanyInfo()?.phone

    fun getCompanyEmail(): String? = getCompanyInfo()?.email

    fun getCompanyWebsite(): String? = getCompanyInfo()?.website

    /**
     * Reads the separate logo key, not the logoUrl inside the JSON.
     */
    fun getCompanyLogo(): String? = prefs.getString(KEY_COMPANY_LOGO, null)

    fun setCompanyLogo(logoUrl: String?) {
        prefs.edit().putString(KEY_COMPANY_LOGO, logoUrl).apply()
    }
}
