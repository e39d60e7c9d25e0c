/*
 * Room entity for the houses table; an id of 0 lets Room generate one, and synced 0 marks a row
 * awaiting upload.
 */
package com.bs.erp.ui.gallery.model.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "houses")
data class House(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var name: String? = null,
    var house_no: String? = null,
    var house_address: String? = null,
    var mobile: String? = null,
    var synced: Int? = 0
)
