/*
 * Describes one row of the Room images table, with an id that Room generates when it is left at 0.
 */
package com.bs.erp.common.imageSaveToServer.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "images")
data class ImageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val imageName: String,
    val folderName: String,
    val imagePath: String,
    val isSynced: Long // সেভ করা হয়েছে কিনা ট্র্যাক করতে
)
