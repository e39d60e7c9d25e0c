/*
 * Passes each create, read, update and delete call for users straight to the injected UserDao,
 * adding no checks, caching or threading of its own.
 */
package com.bs.erp.common.db.repo

import com.bs.erp.common.db.dao.UserDao
import com.bs.erp.common.db.entities.User

class UserRepository(private val userDao: UserDao) {

    fun insert(user: User) {
        userDao.insert(user)
    }

    fun getAllUsers(): List<User> {
        return userDao.getAllUsers()
    }

    fun updateUser(user: User) {
        userDao.updateUser(user)
    }

    fun deleteUser(user: User) {
        userDao.deleteUser(user)
    }
}
