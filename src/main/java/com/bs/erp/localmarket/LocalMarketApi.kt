package com.bs.erp.localmarket

import com.bs.erp.access.OnlinePoShopListResponse
import com.bs.erp.common.api.ApiInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import retrofit2.Response

/*
 * Local Market calls. Each blocks the calling thread; the user name travels as the email and the
 * plant id as the country id, as the screens' session pairs hold them.
 */

private const val VERSION_CODE = 210
private val gson = Gson()

/** Products of one seller shop. */
data class LmProduct(val usname: String, val plntId: Int, val shopId: Long)

/** An order for one seller shop; poDetails holds product_id, quantity and unit_price per line. */
data class AddOnlinePo(
    val usname: String,
    val plntId: Int,
    val shopId: Long,
    val poRemarks: String,
    val poDetails: List<Map<String, Any>>,
)

/** The reply as JSON (an error reply's body too), or null when there is none. */
fun LmProduct.executeLmApi(): JsonElement? =
    ApiInterface.create(0)
        .getLocalMarketShopProducts(plntId, usname, shopId, null, VERSION_CODE)
        .execute()
        .replyJson()

/** The reply as JSON (an error reply's body too), or null when there is none. */
fun AddOnlinePo.executeLmApi(): JsonElement? =
    ApiInterface.create(0)
        .createLocalMarketOrder(
            plntId,
            usname,
            shopId,
            gson.toJson(poDetails),
            poRemarks.ifBlank { null },
            VERSION_CODE
        )
        .execute()
        .replyJson()

/**
 * Shops for the (user name, plant id) session; blank filters are left out. Null when the call
 * fails or nothing came back.
 */
internal fun loadShopsBody(
    session: Pair<String, Int>,
    search: String,
    shopType: String,
    shopCategory: String,
): OnlinePoShopListResponse? = runCatching {
    val (usname, plntId) = session
    ApiInterface.create(0)
        .getLocalMarketShops(
            plntId,
            usname,
            search.trim().ifBlank { null },
            shopType.ifBlank { null },
            shopCategory.ifBlank { null },
            VERSION_CODE
        )
        .execute()
        .replyJson()
        ?.let { gson.fromJson(it, OnlinePoShopListResponse::class.java) }
}.getOrNull()

private fun Response<*>.replyJson(): JsonElement? =
    body()?.let { gson.toJsonTree(it) }
        ?: errorBody()?.string()?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }
