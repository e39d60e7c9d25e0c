package com.bs.erp.pos.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Product category, optionally nested under a parent category.
 */
data class CategoryEntity(
    val id: Long = 0L,
    // ===========================================
    // BASIC INFO
    // ===========================================
    val name: String,
    val description: String? = null,
    val parentCategoryId: Long? = null,

    // ===========================================
    // PRESENTATION
    // ===========================================
    val color: String? = null,
    val iconUrl: String? = null,

    // ===========================================
    // STATUS
    // ===========================================
    val isActive: Int = 1,

    // ===========================================
    // MULTI-TENANT
    // ===========================================
    val shopId: Long? = null,
    @SerializedName("ownerId") val ownerId: Long? = null,
    val createdBy: Long? = null,

    // ===========================================
    // TIMESTAMPS
    // ===========================================
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),

    // ===========================================
    // SYNC
    // ===========================================
    val synced: Int = 0
) : Serializable {

    /**
     * Only the exact value 1 counts as active, and 1 is the default. Zero and any other stored
     * integer, such as 2 or -1, read as inactive, so writers must store 1 rather than any nonzero
     * value.
     */
    val isActiveBoolean: Boolean get() = isActive == 1
}
