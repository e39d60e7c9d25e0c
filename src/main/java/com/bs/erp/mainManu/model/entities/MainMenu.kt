/*
 * Describes one main-menu entry that is both a Room row in the "menu" table and a Gson-parsed
 * object, with SerializedName mapping the server's JSON keys onto fields. Entries order by oseq
 * through compareTo, and the companion constants name the ids that code such as the grid adapter
 * switches on. roleCode is a mutable list that Room stores through the Converters type converters.
 */
package com.bs.erp.mainManu.model.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.bs.erp.common.Converters
import com.google.gson.annotations.SerializedName

/**
 * id is the primary key, so Room keeps one row per menu_id; iconId, itemCnt, isAcceptable and
 * roleCode have no SerializedName, so Gson matches them by their field names.
 */
@Entity(tableName = "menu")
@TypeConverters(Converters::class)
data class MainMenu(
    @PrimaryKey @SerializedName("menu_id") var id: Int = 0,
    @SerializedName("menu_name") var title: String? = null,
    @SerializedName("icon_url") var iconUrl: String? = null,
    @SerializedName("amnu_oseq") var oseq: Int = 0,

    var iconId: Int = 0,
    // Employee Id
    @SerializedName("emp_id") var employId: Int = 0,
    // Menu's Item count
    var itemCnt: Int = 0,
    var isAcceptable: Boolean = false,

    var roleCode: MutableList<String> = mutableListOf()
) : Comparable<MainMenu> {
    /**
     * Ordering is by subtraction: oseq 3 against 7 gives -4, so the first entry sorts ahead.
     */
    override fun compareTo(other: MainMenu) = oseq - other.oseq

    /**
     * copy() is shallow, so the clone shares the same roleCode list and addRoleCode on either
     * object changes both.
     */
    fun clone(): MainMenu = copy()

    fun addRoleCode(roleCode: String) {
        // Appends in place with no duplicate check, so adding the same code twice stores it twice.
        this.roleCode.add(roleCode)
    }

    companion object {
        const val DATA_SYNC = 0
        const val MyShop = 1
        const val ATTENDANCE = 2
        const val ACTIVITY = 3
        const val PRAN_WEB_DO = 5
        const val RFL_WEB_DO = 6
        const val LOCAL_MARKET = 7
        const val PLACE_AROUND = 8
        const val DASHBOARD = 9
        const val REPORT = 11
        const val MANAGER_ORDER = 12
        const val SEARCH = 13
        const val ORDER_UAE = 14
        const val PRE_SALES = 15
        const val DM_TRIP = 16
        const val VAN_SALES = 17
        const val VISIT = 18
        const val COLLECTION = 19
        const val OUTLET = 20
        const val PERSONAL_CREDIT = 21
        const val PROMOTION = 22
        const val PRICE_LIST = 23
        const val ROUTE_PERMISSION = 24
        const val VAN_DELIVERY = 25
        const val OUTLET_INFO = 26
        const val CHEQUE = 27
        const val SPECIAL_BLOCK = 28
        const val OUT_OF_STOCK = 29
        const val REGISTER = 30
        const val WORK_NOTE = 31
        const val INVENTORY = 32
        const val COUNTRY_CHANGE = 33
        const val INDUSTRY_OR_WEB_URL = 34
        const val PARTNER = 35
        const val QR = 36
        const val MQR = 37
        const val OUTLET_MANAGEMENT = 38
        const val PRINT = 39
        const val HRIS = 40
        const val DELIVERY = 41
        const val TUTORIAL = 42
        const val ASSET = 43
        const val CATALOGUE = 44
        const val CREDIT_APPROVAL = 45
        const val DEPO_STOCK = 46
        const val TRIP_SUMMARY_REPORT = 47
        const val SPACE_MANAGEMENT = 48
        const val HALF_DAY_REPORT = 49
        const val SURVEY = 50
        const val PHONE_ORDER = 51
        const val SR_SETUP = 52
        const val OUTLET_UPDATE = 53
        const val ASSET_VAULT = 54
        const val DMS = 55
        const val GRV_RELEASE = 56
        const val VERIFY_TRIP = 57
        const val MAINTAIN_BLOCK_ORDER = 58
        const val ITEM_PICKER = 59
        const val ITEM_CHECKER = 60
        const val INACTIVE_SITES = 61
        const val WEB_LOGIN = 62
        const val BRAND_MANAGEMENT = 63
        const val CATEGORY_MANAGEMENT = 64
        const val FINANCIAL_STATEMENT = 65
        const val STOCK_REPORT = 66
        /**
         * AROUND_ME reuses LOCAL_MARKET's value 7, so both names match the same menu id.
         */
        const val AROUND_ME = LOCAL_MARKET
        /**
         * LOG_OUT and MY_EARNINGS lie outside the 0 to 66 block; the adapter gives MY_EARNINGS a
         * bundled icon instead of its URL.
         */
        const val LOG_OUT = 200
        const val MY_EARNINGS = 201
    }
}
