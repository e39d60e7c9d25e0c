/*
 * Lets a Fragment or ComponentActivity get a photo from the camera or the gallery as both a
 * content Uri and a local File, then passes the pair to onImageSelected. It also loads images into
 * an ImageView with Glide. Selection starts with a permission check, and the permission callback
 * resumes the source named in pendingAction or reopens the source dialog. A camera shot is written
 * into a new temp file exposed through FileProvider, and that path is kept in saved state so
 * handleCameraResult can find it after the owner is recreated. A gallery pick is copied into a new
 * temp file before the callback runs.
 */
package com.bs.erp

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner
import com.bs.erp.common.User
import com.bumptech.glide.Glide
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * All three launchers are registered while the object is built, so it must be created before the
 * owner reaches STARTED, for example in a property initializer. Any contextProvider other than a
 * Fragment or ComponentActivity throws IllegalArgumentException during construction.
 */
class ImagePickerUtil(
    private val contextProvider: Any, // Fragment or Activity
    private val filePrefix: String = "Img_",
    private val applyCircularCrop: Boolean = false,
    private val onImageSelected: (Uri, File) -> Unit
) {

    /**
     * Built on first use, which is only in createImageFile. This means context is not resolved
     * during construction, when a Fragment may not be attached yet.
     */
    private val user by lazy { User(context) }

    /**
     * Every permission request goes through this one launcher, and each result is handled by
     * handlePermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        when (contextProvider) {
            is Fragment -> contextProvider.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions -> handlePermissionResult(permissions) }

            is ComponentActivity -> contextProvider.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions -> handlePermissionResult(permissions) }

            else -> throw IllegalArgumentException("Context provider must be Fragment or ComponentActivity")
        }

    /**
     * Only the result code is passed on, because the photo itself is written to the EXTRA_OUTPUT
     * file that openCamera prepared.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        when (contextProvider) {
            is Fragment -> contextProvider.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result -> handleCameraResult(result.resultCode) }

            is ComponentActivity -> contextProvider.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result -> handleCameraResult(result.resultCode) }

            else -> throw IllegalArgumentException("Context provider must be Fragment or ComponentActivity")
        }

    /**
     * GetContent returns the picked item's Uri, or null when the user backs out without choosing.
     */
    private val galleryLauncher: ActivityResultLauncher<String> =
        when (contextProvider) {
            is Fragment -> contextProvider.registerForActivityResult(
                ActivityResultContracts.GetContent()
            ) { uri -> handleGalleryResult(uri) }

            is ComponentActivity -> contextProvider.registerForActivityResult(
                ActivityResultContracts.GetContent()
            ) { uri -> handleGalleryResult(uri) }

            else -> throw IllegalArgumentException("Context provider must be Fragment or ComponentActivity")
        }

    /**
     * Holds the target of the current camera shot or gallery copy, set by openCamera or
     * handleGalleryResult. imageUri is always set together with it.
     */
    private var imageFile: File? = null
    private var imageUri: Uri? = null
    /**
     * Holds "camera", "gallery" or null. It records the source chosen before a permission request,
     * so handlePermissionResult can continue with that source.
     */
    private var pendingAction: String? = null

    /**
     * Keeps the camera's target file in the owner's saved state, so a picker recreated while the
     * camera app is open (rotation, process death) still finds the photo. A picker made again for
     * the same owner replaces the earlier one's entry.
     */
    private val savedState = (contextProvider as SavedStateRegistryOwner).savedStateRegistry.apply {
        unregisterSavedStateProvider(STATE_KEY)
        // The lambda runs when the owner saves state, so it stores whatever imageFile holds at
        // that moment. A null file stores a null string.
        registerSavedStateProvider(STATE_KEY) { Bundle().apply { putString("imageFile", imageFile?.path) } }
    }

    /**
     * Resolved on every access. requireContext throws if the Fragment is detached, so every
     * callback that shows a toast or dialog needs the owner still attached.
     */
    private val context: Context
        get() = when (contextProvider) {
            is Fragment -> contextProvider.requireContext()
            is Activity -> contextProvider
            else -> throw IllegalArgumentException("Context provider must be Fragment or Activity")
        }

    /**
     * If a permission is missing, checkPermissions launches a request and returns false.
     * pendingAction is still null then, so handlePermissionResult shows this dialog once
     * permissions are granted.
     */
    fun initiateImageSelection() {
        if (checkPermissions()) {
            showImagePickerDialog()
        }
    }

    fun loadImageIntoView(imageView: ImageView, file: File?) {
        // A null, missing or empty file leaves the view unchanged. The file is decoded to a Bitmap
        // on the calling thread before Glide receives it.
        if (file != null && file.exists() && file.length() > 0) {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val requestBuilder = Glide.with(context)
                .load(bitmap)
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
            if (applyCircularCrop) {
                requestBuilder.circleCrop().into(imageView)
            } else {
                requestBuilder.into(imageView)
            }
        }
    }

    /**
     * A null uri does nothing. Otherwise Glide loads the content asynchronously and shows the icon
     * while loading and on error.
     */
    fun loadImageIntoView(imageView: ImageView, uri: Uri?) {
        uri?.let {
            val requestBuilder = Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
            if (applyCircularCrop) {
                requestBuilder.circleCrop().into(imageView)
            } else {
                requestBuilder.into(imageView)
            }
        }

    }

    /**
     * A null url does nothing. The string is passed to Glide unchanged, with the same placeholder,
     * error icon and optional circle crop as the other overloads.
     */
    fun loadImageIntoView(imageView: ImageView, url: String?) {
        url?.let {
            val requestBuilder = Glide.with(context)
                .load(url)
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
            if (applyCircularCrop) {
                requestBuilder.circleCrop().into(imageView)
            } else {
                requestBuilder.into(imageView)
            }
        }
    }

    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        // all is true only when every requested permission was granted (and for an empty map), so
        // a single denial lands here. For example, CAMERA granted but READ_MEDIA_IMAGES denied
        // gives false.
        if (permissions.values.all { it } == false) {
            if (shouldShowRationale()) {
                showPermissionRationaleDialog()
            } else {
                showSettingsDialog()
            }
        } else {
            // A null pendingAction, as after initiateImageSelection, means no source was chosen
            // yet, so the dialog is shown.
            when (pendingAction) {
                "camera" -> openCamera()
                "gallery" -> openGallery()
                else -> showImagePickerDialog()
            }
        }
    }

    private fun handleCameraResult(resultCode: Int) {
        // Any code other than RESULT_OK, such as a cancelled capture, is ignored without a
        // message.
        if (resultCode == Activity.RESULT_OK) {
            // imageFile is null here only in a recreated picker. In that case the path stored by
            // savedState is read back and the Uri is rebuilt with the same authority openCamera
            // used. consumeRestoredStateForKey returns the bundle once and null after that.
            if (imageFile == null) savedState.consumeRestoredStateForKey(STATE_KEY)?.getString("imageFile")?.let {
                imageFile = File(it)
                imageUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(it))
            }
            val uri = imageUri
            val file = imageFile
            if (uri != null && file != null) {
                // A RESULT_OK does not prove the camera app wrote anything, so a missing or empty
                // file is treated as a failed capture.
                if (file.exists() && file.length() > 0) {
                    onImageSelected(uri, file)
                } else {
                    Toast.makeText(context, "Failed to capture image", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Image URI is null", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the picked content into a local file so the callback always gets a File. Copy errors
     * raise a toast inside saveUriToFile and remove the file, so the callback is skipped.
     */
    private fun handleGalleryResult(uri: Uri?) {
        if (uri != null) {
            imageUri = uri
            // Each pick gets a new temp file, so an earlier copy is never overwritten.
            imageFile = createImageFile()
            saveUriToFile(uri, imageFile!!)
            // The callback receives the picked content Uri, not a Uri for the local copy.
            if (imageFile!!.exists() && imageFile!!.length() > 0) onImageSelected(uri, imageFile!!)
        } else {
            Toast.makeText(context, "Failed to get image URI", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showImagePickerDialog() {
        // Item indexes follow this array: 0 is Camera and 1 is Gallery.
        val options = arrayOf("Camera", "Gallery")
        AlertDialog.Builder(context)
            .setTitle("Select Image Source")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> {
                        // Set before the check, so that a permission request launched now resumes
                        // this source in handlePermissionResult.
                        pendingAction = "camera"
                        if (checkPermissions()) openCamera()
                    }

                    1 -> {
                        pendingAction = "gallery"
                        if (checkPermissions()) openGallery()
                    }
                }
            }
            .show()
    }

    private fun checkPermissions(): Boolean {
        val permissionsNeeded = mutableListOf<String>()

        // CAMERA is checked for both sources, so a gallery pick also waits for camera permission.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionsNeeded.add(Manifest.permission.CAMERA)
        }

        // From Android 13 (TIRAMISU), image reads need READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // Returns true only when nothing is missing. Otherwise it launches one request for all
        // missing permissions and returns false, leaving the next step to handlePermissionResult.
        return if (permissionsNeeded.isNotEmpty()) {
            permissionLauncher.launch(permissionsNeeded.toTypedArray())
            false
        } else {
            true
        }
    }

    private fun shouldShowRationale(): Boolean {
        // True when the system suggests a rationale for any permission that applies at this SDK
        // level. After a permanent denial it is false for each of them, which sends
        // handlePermissionResult to the settings dialog.
        return when (contextProvider) {
            is Fragment -> contextProvider.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            contextProvider.shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) ||
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                            contextProvider.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))

            is Activity -> contextProvider.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            contextProvider.shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) ||
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                            contextProvider.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))

            else -> false
        }
    }

    private fun showPermissionRationaleDialog() {
        // Try Again launches the request again through checkPermissions. pendingAction is left as
        // it was, so a grant resumes the chosen source.
        AlertDialog.Builder(context)
            .setTitle("Permissions Required")
            .setMessage("Camera and Storage permissions are needed.")
            .setPositiveButton("Try Again") { _, _ -> checkPermissions() }
            .setNegativeButton("Cancel") { _, _ -> }
            .show()
    }

    private fun showSettingsDialog() {
        AlertDialog.Builder(context)
            .setTitle("Permissions Denied")
            .setMessage("Please enable permissions from Settings.")
            .setPositiveButton("Go to Settings") { _, _ ->
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Opens this app's details page in system settings. Nothing observes the
                    // return, so the user must start selection again after granting.
                    data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(this)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun openCamera() {
        try {
            // A new file is created for each shot, and its path is what savedState stores while
            // the camera app is open.
            imageFile = createImageFile()
            // getUriForFile throws IllegalArgumentException when no FileProvider with this
            // authority covers the file's directory. The last catch handles that case.
            imageUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                imageFile!!
            )
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // The grant flags let the camera app write to and read the content Uri.
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                cameraLauncher.launch(this)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openGallery() {
        try {
            // The MIME filter accepts any image type.
            galleryLauncher.launch("image/*")
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        // Cleared whether or not the launch succeeded.
        pendingAction = null
    }

    private fun createImageFile(): File {

        // With prefix Img_ and user id 42, the name becomes Img_42_, then the 14-digit stamp, an
        // underscore, random digits from createTempFile and .jpg. The id is "unknown" when
        // user.get() or its id is null. If getExternalFilesDir returns null, createTempFile uses
        // the default temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        return File.createTempFile(
            "${filePrefix}${user.get()?.id ?: "unknown"}_${timeStamp}_",
            ".jpg",
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
    }

    private fun saveUriToFile(uri: android.net.Uri, file: File) {
        try {
            // openInputStream may return null. In that case nothing is copied, and the empty file
            // fails the check below.
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // createTempFile has already made the file, so exists() passes. A zero length is what
            // catches a null stream or an empty source.
            if (!file.exists() || file.length().toInt() == 0) {
                throw IOException("Failed to save image to file")
            }
        } catch (e: Exception) {
            // Catches every exception, including security errors from the resolver, and handles
            // each one the same way.
            e.printStackTrace()
            file.delete()
            Toast.makeText(context, "Error saving image: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private companion object {
        /**
         * The same key is used for registration and for restore, and it applies to the whole
         * owner, so only one picker per owner keeps its camera path.
         */
        const val STATE_KEY = "ImagePickerUtil"
    }
}
