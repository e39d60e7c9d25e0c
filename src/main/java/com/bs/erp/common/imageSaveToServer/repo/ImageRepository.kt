/*
 * Wraps some ImageDao calls as suspend functions that call straight through. Nothing here switches
 * dispatcher, so callers must still run them off the main thread, where Room rejects blocking
 * queries.
 */
package com.bs.erp.common.imageSaveToServer.repo

import com.bs.erp.common.imageSaveToServer.entities.ImageEntity

class ImageRepository(private val imageDao: ImageDao) {

    suspend fun insertImage(imageEntity: ImageEntity): Long {
        return imageDao.insertImage(imageEntity)
    }

    suspend fun getAllImages(): List<ImageEntity> {
        return imageDao.getAllImages()
    }

    suspend fun getUnsyncedImages(): List<ImageEntity> {
        return imageDao.getUnsyncedImages()
    }

    suspend fun deleteImage(imageEntity: ImageEntity) {
        imageDao.deleteImage(imageEntity)
    }

    /**
     * Sets isSynced to 1 for this id only; an unknown id updates no row.
     */
    suspend fun updateSyncStatus(id: Long) {
        imageDao.markImageAsSynced(id)
    }
}
