/*
 * Holds the login reply that Gson parses from one flat JSON object. Each @SerializedName key is
 * copied into the property it annotates, so the Kotlin names can differ from the wire names. For
 * example, "var" is read into varX, because var is a Kotlin keyword, and "fcm_user_id" is read
 * into a property that keeps the same spelling. No logic runs here. The success flag, the message,
 * and all the account and setting fields arrive side by side in this single object, with no
 * nesting, for whatever code reads them after parsing.
 */
package com.bs.erp.login.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor on the JVM.
 * Gson calls that constructor and then sets fields by reflection, so a key missing from the JSON
 * keeps its default: 0 for Int, an empty string for String, and an empty list for attanLofix.
 * attanLofix is a List<Any> with no element type, so Gson fills it with generic values. A JSON
 * number inside it arrives as a Double, so 3 is read as 3.0, and a JSON object arrives as a map.
 * As a data class, it also gets equals, hashCode, copy and toString built over all these
 * properties.
 */
data class LoginResponse(
    @SerializedName("aemp_aldt")
    val aempAldt: Int = 0,
    @SerializedName("aemp_asyn")
    val aempAsyn: String = "",
    @SerializedName("aemp_crdt")
    val aempCrdt: Int = 0,
    @SerializedName("aemp_dtsm")
    val aempDtsm: String = "",
    @SerializedName("aemp_emal")
    val aempEmal: String = "",
    @SerializedName("aemp_emcc")
    val aempEmcc: String = "",
    @SerializedName("aemp_eusr")
    val aempEusr: Int = 0,
    @SerializedName("aemp_issl")
    val aempIssl: Int = 0,
    @SerializedName("aemp_iusr")
    val aempIusr: Int = 0,
    @SerializedName("aemp_lcin")
    val aempLcin: Int = 0,
    @SerializedName("aemp_lmid")
    val aempLmid: Int = 0,
    @SerializedName("aemp_lofx")
    val aempLofx: Int = 0,
    @SerializedName("aemp_logt")
    val aempLogt: String = "",
    @SerializedName("aemp_lonl")
    val aempLonl: Int = 0,
    @SerializedName("aemp_lued")
    val aempLued: Int = 0,
    @SerializedName("aemp_mngr")
    val aempMngr: Int = 0,
    @SerializedName("aemp_mob1")
    val aempMob1: String = "",
    @SerializedName("aemp_name")
    val aempName: String = "",
    @SerializedName("aemp_onme")
    val aempOnme: String = "",
    @SerializedName("aemp_otml")
    val aempOtml: Int = 0,
    @SerializedName("aemp_picn")
    val aempPicn: String = "",
    @SerializedName("aemp_pimg")
    val aempPimg: String = "",
    @SerializedName("aemp_stnm")
    val aempStnm: String = "",
    @SerializedName("aemp_type")
    val aempType: Int = 0,
    @SerializedName("aemp_usnm")
    val aempUsnm: String = "",
    @SerializedName("aemp_utkn")
    val aempUtkn: String = "",
    @SerializedName("amng_id")
    val amngId: Int = 0,
    @SerializedName("attan_lofix")
    val attanLofix: List<Any> = listOf(),
    @SerializedName("attn_end")
    val attnEnd: String = "",
    @SerializedName("attn_start")
    val attnStart: String = "",
    @SerializedName("attr1")
    val attr1: String = "",
    @SerializedName("attr2")
    val attr2: String = "",
    @SerializedName("attr3")
    val attr3: Int = 0,
    @SerializedName("attr4")
    val attr4: Int = 0,
    @SerializedName("attr5")
    val attr5: Int = 0,
    @SerializedName("attr6")
    val attr6: Int = 0,
    @SerializedName("bucket_name")
    val bucketName: String = "",
    @SerializedName("cheque_day")
    val chequeDay: Int = 0,
    @SerializedName("cheque_xday")
    val chequeXday: Int = 0,
    @SerializedName("cont_id")
    val contId: Int = 0,
    @SerializedName("cont_ogdt")
    val contOgdt: String = "",
    @SerializedName("cont_tzon")
    val contTzon: String = "",
    @SerializedName("country_name")
    val countryName: String = "",
    @SerializedName("fcmToken")
    val fcmToken: String = "",
    @SerializedName("fcm_user_id")
    val fcm_user_id: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("credit_xday")
    val creditXday: Int = 0,
    @SerializedName("currency")
    val currency: String = "",
    @SerializedName("currency_symb")
    val currencySymb: String = "",
    @SerializedName("edsg_id")
    val edsgId: Int = 0,
    @SerializedName("grv_rate_change")
    val grvRateChange: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("image_folder")
    val imageFolder: String = "",
    @SerializedName("issite_rename")
    val issiteRename: Int = 0,
    @SerializedName("lfcl_id")
    val lfclId: Int = 0,
    @SerializedName("memo_sub_title")
    val memoSubTitle: String = "",
    @SerializedName("memo_title")
    val memoTitle: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("min_order_amt")
    val minOrderAmt: Int = 0,
    @SerializedName("module_type")
    val moduleType: Int = 0,
    @SerializedName("region_id")
    val regionId: String = "",
    @SerializedName("role_id")
    val roleId: Int = 0,
    @SerializedName("pos_role_id")
    val posRoleId: Int = 0,
    @SerializedName("round_digit")
    val roundDigit: String = "",
    @SerializedName("round_number")
    val roundNumber: Int = 0,
    @SerializedName("route_openblock")
    val routeOpenblock: Int = 0,
    @SerializedName("site_id")
    val siteId: Int = 0,
    @SerializedName("slgp_id")
    val slgpId: Int = 0,
    @SerializedName("spmp_sdpr")
    val spmpSdpr: Int = 0,
    @SerializedName("spmp_sdpr_line")
    val spmpSdprLine: Int = 0,
    @SerializedName("success")
    val success: Int = 0,
    @SerializedName("updated_at")
    val updatedAt: String = "",
    @SerializedName("var")
    val varX: Int = 0,
    @SerializedName("vat_exc")
    val vatExc: Int = 0,
    @SerializedName("youtube_api_key")
    val youtubeApiKey: String = "",
    @SerializedName("zone_id")
    val zoneId: Int = 0
)
