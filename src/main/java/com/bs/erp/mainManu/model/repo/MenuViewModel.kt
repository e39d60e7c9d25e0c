package com.bs.erp.mainManu.model.repo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.mainManu.model.entities.MainMenu

class MenuViewModel(application: Application) : AndroidViewModel(application) {

    // One query for the ViewModel's lifetime, so getAllMenus().value holds the last list observed.
    private val menus: LiveData<List<MainMenu>> = AppDatabase.getDatabase(application).menuDao().getAllMenu()

    /**
     * The menu table ordered by oseq; it updates whenever FetchAllData refills the table.
     */
    fun getAllMenus(): LiveData<List<MainMenu>> = menus
}
