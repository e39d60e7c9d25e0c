/*
 * Maps a JSON reply onto Kotlin data classes for Gson: one root object holding three lists, each
 * of its own nested row type. Gson matches each field by its @SerializedName key, not by the
 * property name. The code has no logic, so callers read the lists after deserialization.
 */
package com.bs.erp.login.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-argument constructor that Gson uses. A reply
 * missing data_slab therefore yields an empty list rather than null. An explicit JSON null still
 * overrides the default, because Gson sets fields by reflection.
 */
data class promoRecalculationData(

    @SerializedName("data_promo")
    val dataPromo: List<DataPromo> = emptyList(),

    @SerializedName("data_slab")
    val dataSlab: List<DataSlab> = emptyList(),
    @SerializedName("module_one_promo")
    val moduleOnePromo: List<ModuleOnePromo> = emptyList()
) {


        /**
         * Numeric keys map to Int, so a fractional value such as 12.5 in discount_percentage makes
         * Gson throw a JsonSyntaxException instead of rounding. An absent key leaves 0 or an empty
         * string, which looks the same as a zero that was sent.
         */
        data class ModuleOnePromo(
            @SerializedName("buy_item_code")
            val buyItemCode: Int = 0,
            @SerializedName("column_id")
            val columnId: String = "",
            @SerializedName("discount_percentage")
            val discountPercentage: Int = 0,
            @SerializedName("end_date")
            val endDate: String = "",
            @SerializedName("free_item_code")
            val freeItemCode: Int = 0,
            @SerializedName("free_item_price")
            val freeItemPrice: Int = 0,
            @SerializedName("free_item_qty")
            val freeItemQty: Int = 0,
            @SerializedName("max_buy_qty")
            val maxBuyQty: Int = 0,
            @SerializedName("min_buy_qty")
            val minBuyQty: Int = 0,
            @SerializedName("prmo_id")
            val prmoId: Int = 0,
            @SerializedName("promo_slab_text")
            val promoSlabText: String = ""
        )




        /**
         * Dates stay raw strings, and nothing here parses or checks start_date or end_date.
         * promo_id and column_id are the fields this row shares with DataSlab.
         */
        data class DataPromo(
            @SerializedName("category_group")
            val categoryGroup: String = "",
            @SerializedName("column_id")
            val columnId: String = "",
            @SerializedName("discount_type")
            val discountType: String = "",
            @SerializedName("end_date")
            val endDate: String = "",
            @SerializedName("promo_id")
            val promoId: Int = 0,
            @SerializedName("promo_name")
            val promoName: String = "",
            @SerializedName("qualifier_category")
            val qualifierCategory: String = "",
            @SerializedName("qualifier_line")
            val qualifierLine: String = "",
            @SerializedName("qualifier_on")
            val qualifierOn: String = "",
            @SerializedName("start_date")
            val startDate: String = ""
        )

        /**
         * Range bounds come in whole-number pairs, from_qty/to_qty and from_amnt/to_amnt, and
         * nothing here enforces their order or inclusiveness. If every bound is absent, the row
         * reads as 0 to 0.
         */
        data class DataSlab(
            @SerializedName("column_id")
            val columnId: String = "",
            @SerializedName("discount")
            val discount: Int = 0,
            @SerializedName("from_amnt")
            val fromAmnt: Int = 0,
            @SerializedName("from_qty")
            val fromQty: Int = 0,
            @SerializedName("given_unit")
            val givenUnit: Int = 0,
            @SerializedName("given_unit_factor")
            val givenUnitFactor: Int = 0,
            @SerializedName("pro_modifier_id")
            val proModifierId: Int = 0,
            @SerializedName("pro_modifier_id_sl")
            val proModifierIdSl: Int = 0,
            @SerializedName("promo_id")
            val promoId: Int = 0,
            @SerializedName("promo_slab_text")
            val promoSlabText: String = "",
            @SerializedName("qty")
            val qty: Int = 0,
            @SerializedName("to_amnt")
            val toAmnt: Int = 0,
            @SerializedName("to_qty")
            val toQty: Int = 0,
            @SerializedName("unit")
            val unit: Int = 0,
            @SerializedName("unit_factor")
            val unitFactor: Int = 0
        )




}
