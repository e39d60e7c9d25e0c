/*
 * Gson model for a response whose data field holds house records. Every field has a default, so a
 * missing key leaves an empty list or empty string.
 */
package com.bs.erp.print

import com.google.gson.annotations.SerializedName

data class Houseresponse(
    @SerializedName("data")
val data: List<HouseresponseItem> = emptyList()
) {

 /**
  * Maps the snake_case JSON keys to camelCase properties.
  */
 data class HouseresponseItem(
     @SerializedName("house_address")
  val houseAddress: String = "",
     @SerializedName("house_no")
  val houseNo: String = "",
     @SerializedName("mobile")
  val mobile: String = "",
     @SerializedName("name")
  val name: String = ""
 )
}
