/*
 * Describes one permission as a name plus module, resource and action, each null when absent from
 * the JSON.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class AccessPermission(
    @SerializedName("permission_name") val permissionName: String? = null,
    @SerializedName("module") val module: String? = null,
    @SerializedName("resource") val resource: String? = null,
    @SerializedName("action") val action: String? = null
)
