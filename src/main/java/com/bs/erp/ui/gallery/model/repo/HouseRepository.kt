/*
 * Passes House writes straight to HouseDao; allHouse is queried once at construction and then
 * observed.
 */
package com.bs.erp.ui.gallery.model.repo

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import com.bs.erp.ui.gallery.model.entities.House

class HouseRepository(private val houseDao: HouseDao) {

    @RequiresApi(Build.VERSION_CODES.N)
    val allHouse: LiveData<List<House>> = houseDao.getAllHouse()

    /**
     * Not suspend, so callers must dispatch it off the main thread, as GalleryViewModel does with
     * Dispatchers.IO.
     */
    fun insert(house: House) {
        houseDao.insert(house)
    }

    suspend fun delete(house: House) {
        houseDao.delete(house)
    }
    suspend fun update(house: House) {
        houseDao.update(house)
    }
}
