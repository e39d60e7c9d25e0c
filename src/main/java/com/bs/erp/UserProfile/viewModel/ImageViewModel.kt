/*
 * Keeps an observable list of the locally stored images in step with the database. At construction
 * it builds a repository over the database's image DAO and loads once. Each insert or delete then
 * reloads the whole list on the IO dispatcher and publishes it to allImages. The sync-status
 * update and the direct unsynced query leave allImages untouched.
 */
package com.bs.erp.UserProfile.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.common.imageSaveToServer.repo.ImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ImageRepository
    private val _allImages = MutableLiveData<List<ImageEntity>>()
    val allImages: LiveData<List<ImageEntity>> = _allImages

    init {
        val dao = AppDatabase.getDatabase(application).imageDao()
        repository = ImageRepository(dao)
        // Must follow the repository assignment above, since loadImages reads repository and it is
        // not yet set before that line.
        loadImages()
    }

    private fun loadImages() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs on an IO thread, where setting the LiveData
            // value directly is not allowed.
            _allImages.postValue(repository.getAllImages())
        }
    }

    fun insertImage(imageEntity: ImageEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertImage(imageEntity)
            // Called only after the insert returns, so the reload it launches includes the new
            // row.
            loadImages()
        }
    }

    /**
     * Unlike the other methods, this launches nothing and picks no dispatcher itself; it hands the
     * repository result straight to the suspending caller.
     */
    suspend fun getUnsyncedImagesDirectly(): List<ImageEntity> {
        return repository.getUnsyncedImages()
    }

    fun deleteImage(imageEntity: ImageEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteImage(imageEntity)
            // Runs after the delete completes, so the reload reflects the removal.
            loadImages()
        }
    }

    /**
     * No reload follows, so observers of allImages see the change only after a later insert or
     * delete.
     */
    fun updateSyncStatus(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateSyncStatus(id)
        }
    }
}
