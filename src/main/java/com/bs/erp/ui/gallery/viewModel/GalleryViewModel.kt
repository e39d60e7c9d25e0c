/*
 * Backs a house screen. Init opens the shared AppDatabase, wraps its HouseDao in a HouseRepository
 * and exposes the repository's LiveData list. Each write launches in viewModelScope on
 * Dispatchers.IO, so it stays off the main thread and is cancelled when the ViewModel is cleared.
 */
package com.bs.erp.ui.gallery.viewModel

import android.app.Application
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.ui.gallery.model.entities.House
import com.bs.erp.ui.gallery.model.repo.HouseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GalleryViewModel(application: Application) : AndroidViewModel(application) {

    @RequiresApi(Build.VERSION_CODES.N)
    private val repository: HouseRepository

    @RequiresApi(Build.VERSION_CODES.N)
    val allHouse: LiveData<List<House>>

    /**
     * The repository must be assigned before allHouse reads from it.
     */
    init {
        val dao = AppDatabase.getDatabase(application).houseDao()
        repository = HouseRepository(dao)
        allHouse = repository.allHouse
    }

    /**
     * The returned Job lets callers wait for the write or cancel it.
     */
    fun insert(house: House): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(house)
    }
    fun update(house: House): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.update(house)
    }

    fun delete(house: House): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(house)
    }
}
