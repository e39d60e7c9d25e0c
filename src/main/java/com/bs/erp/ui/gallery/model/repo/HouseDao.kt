/*
 * Room DAO for houses: writes replace on id conflict, getAllHouse re-emits whenever the table
 * changes, and the sync pair selects unsynced rows and flags them synced.
 */
package com.bs.erp.ui.gallery.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.ui.gallery.model.entities.House

@Dao
interface HouseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(house: House)

    @Update
    fun update(house: House)

    @Delete
    fun delete(house: House)

    @Query("SELECT * FROM houses")
    fun getAllHouse(): LiveData<List<House>>

    /**
     * Blocking call, so run it off the main thread; rows whose synced is null are skipped, since
     * null = 0 is not true in SQL.
     */
    @Query("SELECT * FROM houses WHERE synced = 0")
    fun getItemsToSync(): List<House>

    /**
     * Ids absent from the table are ignored, and an empty list updates nothing.
     */
    @Query("UPDATE houses SET synced = 1 WHERE id IN (:ids)")
    fun markItemsAsSynced(ids: List<Int>)

}
