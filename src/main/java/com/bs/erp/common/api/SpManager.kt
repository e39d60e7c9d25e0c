/*
 * Wraps one private SharedPreferences file, "spApp", behind typed save and read helpers plus
 * shared key names. Every save, read and clear first calls init with MyApp.appContext, which
 * re-fetches the preferences and a new editor, so callers need no setup step before use. Saves
 * write through commit, while clearAll uses apply. Doubles are kept as long bits, so a key written
 * by saveSPDouble must be read back with getDoubleValue.
 */
package com.bs.erp.common.api

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.bs.erp.MyApp

object SpManager {

    private const val SP_APP = "spApp"

    private lateinit var sp: SharedPreferences
    private lateinit var spEditor: SharedPreferences.Editor

    /**
     * A null context makes the non-null assertion throw; the catch only logs it and leaves sp and
     * spEditor as they were before the call.
     */
    fun init(context: Context?) {
        try {
            sp = context?.getSharedPreferences(SP_APP, 0)!!
            spEditor = sp.edit()
        } catch (nef: Exception) {
            Log.e("SPManager", "SPManager: " + nef.message)
        }
    }


    fun saveSPString(keySP: String, value: String) {
        init(MyApp.appContext)
        // Each save puts a value and commits on the editor that init just created, so no staged
        // edit is carried over from an earlier call.
        spEditor.putString(keySP, value)
        spEditor.commit()
    }

    fun saveSPInt(keySP: String, value: Int) {
        init(MyApp.appContext)
        spEditor.putInt(keySP, value)
        spEditor.commit()
    }

    // Doubles are stored as their raw long bits
    fun saveSPDouble(keySP: String, value: Double) {
        init(MyApp.appContext)
        spEditor.putLong(keySP, value.toRawBits())
        spEditor.commit()
    }

    fun saveSPLong(keySP: String, value: Long) {
        init(MyApp.appContext)
        spEditor.putLong(keySP, value)
        spEditor.commit()
    }


    fun saveSPFloat(keySP: String, value: Float) {
        init(MyApp.appContext)
        spEditor.putFloat(keySP, value)
        spEditor.commit()
    }

    fun saveSPBoolean(keySP: String, value: Boolean) {
        init(MyApp.appContext)
        spEditor.putBoolean(keySP, value)
        spEditor.commit()
    }

    /**
     * The default is turned into bits as well, so a missing key gives back the default unchanged;
     * for example, 1.5 round-trips through the long 0x3FF8000000000000.
     */
    fun getDoubleValue(key: String, defaultValue: Double): Double {
        return Double.fromBits(
            getLongValueFromPref(
                key, defaultValue
                    .toRawBits()
            )
        )
    }

    fun getLongValueFromPref(key: String, defaultValue: Long): Long {
        init(MyApp.appContext)
        return sp.getLong(key, defaultValue)
    }

    fun getIntValueFromPref(key: String, defaultValue: Int): Int {
        init(MyApp.appContext)
        return sp.getInt(key, defaultValue)
    }

    fun getFloatValueFromPref(key: String, defaultValue: Float): Float {
        init(MyApp.appContext)
        return sp.getFloat(key, defaultValue)
    }

    /**
     * With the default of "", a missing key yields "" rather than null.
     */
    fun getSpString(key: String, defaultValue: String = ""): String? {
        init(MyApp.appContext)
        return sp.getString(key, defaultValue)
    }

    fun getSpBoolean(key: String, defaultValue: Boolean): Boolean {
        init(MyApp.appContext)
        return sp.getBoolean(key, defaultValue)
    }

    fun getSpLong(key: String, defaultValue: Long): Long {
        init(MyApp.appContext)
        return sp.getLong(key, defaultValue)
    }

    fun clearAll() {
        init(MyApp.appContext)
        // This uses a separate editor and apply, so the clear reaches disk asynchronously, unlike
        // the committed saves.
        sp.edit().clear().apply()
    }


    const val SP_DEFAULT_ROUTE_POS = "defaultRoutePos"
    const val SP_DEFAULT_DAY_POS = "defaultDayPos"
    const val SP_DEFAULT_DAY_NAME = "defaultDayName"
    const val SP_BASE_URL = "base_url"
    const val SP_SELECTED_OUTLET = "selected_outlet"
    const val SP_START_DATE_DMS_ORDERS = "dms_orders_s"
    const val SP_END_DATE_DMS_ORDERS = "dms_orders_e"
    const val SP_CONNECTED_PRINTER = "connected_printer"
    const val SP_SURVEY_START_DAY = "s_s_d"
    const val SP_SURVEY_END_DAY = "s_e_d"
    const val SP_AD_S = "AD_S"
    const val SP_AD_B = "AD_B"
    const val SP_SALES_GROUP_ID = "slgp_id"
    const val SP_SALES_GROUP_NAME = "slgp_name"
    const val SP_LAT_1 = "lat_1"
    const val SP_LONG_1 = "long_1"
    const val SP_LAT_2 = "lat_2"
    const val SP_LONG_2 = "long_2"
    const val SP_LAT_3 = "lat_3"
    const val SP_LONG_3 = "long_3"
    const val SP_PRINTER_VERSION = "printer_version"
    const val SP_THANA_WISE_OUTLETS = "thana_wise_outlets"
    const val SP_THANA_LAST_DOWNLOAD = "last_download"
    const val SP_SAVED_CATEGORY = "def_cat"
    const val SP_SAVED_CATEGORY_POS = "def_cat_pos"
}
