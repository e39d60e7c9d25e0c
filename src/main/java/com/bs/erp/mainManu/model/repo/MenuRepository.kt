package com.bs.erp.mainManu.model.repo

import com.bs.erp.mainManu.model.entities.MainMenu

/**
 * The DAO calls block, so callers run these off the main thread.
 */
class MenuRepository(private val menuDao: MenuDao) {

    fun clearTable() {
        menuDao.clearTable()
    }

    fun insertAllMenus(menus: List<MainMenu>) {
        menuDao.insertAll(menus)
    }
}
