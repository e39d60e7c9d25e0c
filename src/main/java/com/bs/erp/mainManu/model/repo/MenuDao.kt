/*
 * Room access to the menu table. Inserts replace rows whose key already exists, and clearTable
 * empties the table. getAllMenu returns a LiveData ordered by oseq ascending, which Room
 * re-queries whenever the table changes.
 */
package com.bs.erp.mainManu.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.mainManu.model.entities.MainMenu

@Dao
interface MenuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mainMenu: MainMenu)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(mainMenus: List<MainMenu>)

    @Delete
    fun delete(mainMenu: MainMenu)

    @Update
    fun update(mainMenu: MainMenu)

    @Query("DELETE FROM menu")
    fun clearTable()

    @Query("SELECT * FROM menu ORDER BY oseq ASC")
    fun getAllMenu(): LiveData<List<MainMenu>>
}
