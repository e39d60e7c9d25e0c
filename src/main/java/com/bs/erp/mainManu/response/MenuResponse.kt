/*
 * Gson model of the menu reply. Callers reach the list through menuResponse?.data, and Data's list
 * defaults to empty.
 */
package com.bs.erp.mainManu.response

import com.bs.erp.mainManu.model.entities.MainMenu
import com.google.gson.annotations.SerializedName

/**
 * The menu list arrives nested: menu_response.data.
 */
data class MenuResponse(
    @SerializedName("menu_response") val menuResponse: Data? = null
) {
    data class Data(
        @SerializedName("data") val data: List<MainMenu> = emptyList()
    )
}
