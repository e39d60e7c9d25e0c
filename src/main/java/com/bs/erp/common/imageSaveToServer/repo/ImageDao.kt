/*
 * Declares the Room queries for the images table: inserts replace a row with a clashing key, reads
 * return whole rows, and markImageAsSynced moves isSynced from 0 to 1.
 */
package com.bs.erp.common.imageSaveToServer.repo

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity

@Dao
interface ImageDao {
    /**
     * Returns the row id; under REPLACE an existing row with the same id is deleted and written
     * again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertImage(image: ImageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertImages(images: List<ImageEntity>)

    @Update
    fun updateImage(image: ImageEntity)

    @Delete
    fun deleteImage(image: ImageEntity)

    @Query("SELECT * FROM images WHERE folderName = :folderName")
    fun getImagesByFolder(folderName: String): List<ImageEntity>

    /**
     * Any isSynced value other than 0 leaves a row out.
     */
    @Query("SELECT * FROM images WHERE isSynced = 0")
    fun getUnsyncedImages(): List<ImageEntity>

    @Query("SELECT * FROM images")
    fun getAllImages(): List<ImageEntity>

    @Query("DELETE FROM images")
    fun deleteAllImages()

    @Query("UPDATE images SET isSynced = 1 WHERE id = :id")
    fun markImageAsSynced(id: Long)
}
