/*
 * Shows and edits the signed-in user's profile. It reads the stored session user, asks
 * ProfileViewModel to load the profile by that user's email, fills the name, email and picture
 * fields, and sends edits back through the same view model. When a new picture has been picked,
 * saveImage records it as an ImageEntity through ImageViewModel, points the update request at a
 * dated folder path and enqueues a one-time MyWorker. LiveData observers report errors and results
 * with toasts and copy the name and image path into the local session user, with pendingImagePath
 * carrying the picked image path from saveImage to the success observer.
 */
package com.bs.erp.profile.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bs.erp.ImagePickerUtil
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.common.DrawerHeaderBinder
import com.bs.erp.common.MyWorker
import com.bs.erp.common.SSCalendar
import com.bs.erp.common.User
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.databinding.FragmentProfileBinding
import com.bs.erp.profile.model.ProfileupdateRequest
import com.bs.erp.profile.viewmodel.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ProfileFragment2 : Hilt_ProfileFragment2() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding get() = _binding!!
    private lateinit var imagePickerUtil: ImagePickerUtil
    private val viewModel: ProfileViewModel by viewModels()

    private lateinit var imageProfile: ImageView
    private lateinit var editName: EditText
    private lateinit var editEmail: EditText
    private lateinit var buttonUpdate: Button
    /**
     * Set together by the picker callback; the update button takes the image path only when both
     * this and imageFile are non-null.
     */
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    /**
     * Written by saveImage just before the update and read then cleared by the updateSuccess
     * observer; null makes the session fall back to the loaded profile's image.
     */
    private var pendingImagePath: String? = null
    private val imageViewModel: ImageViewModel by viewModels()
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val user by lazy {
        User.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)

        imageProfile = binding.profileImage
        editName = binding.editName
        editEmail = binding.editEmail
        buttonUpdate = binding.buttonUpdate

        // The callback only previews the picked image and remembers it; nothing is sent until
        // Update is pressed.
        imagePickerUtil = ImagePickerUtil(
            this,
            "Pf_",
            true
        ) { uri, file ->
            imagePickerUtil.loadImageIntoView(imageProfile, uri)
            imageUri = uri
            imageFile = file
        }


        viewModel.user.observe(viewLifecycleOwner) { user ->
            user?.let {
                editName.setText(it.full_name)
                editEmail.setText(it.email)
                imagePickerUtil.loadImageIntoView(imageProfile, it.profile_image_url)
                // A null full_name here makes persistProfileToLocalSession fall back to the edit
                // field and then to the session's aempName.
                if (!it.profile_image_url.isNullOrBlank() || !it.full_name.isNullOrBlank()) {
                    persistProfileToLocalSession(
                        name = it.full_name,
                        imagePath = it.profile_image_url
                    )
                }
            }
        }


        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            error?.let {
                Toast.makeText(requireContext(), "Error: $it", Toast.LENGTH_LONG).show()
            }
        }


        viewModel.updateSuccess.observe(viewLifecycleOwner) { success ->
            Toast.makeText(
                requireContext(),
                if (success) "Profile updated" else "Update failed",
                Toast.LENGTH_SHORT
            ).show()
            if (success == true) {
                // The name comes from the edit field and the image from the pending upload, else
                // the loaded profile.
                persistProfileToLocalSession(imagePath = pendingImagePath)
            }
            // Cleared after both success and failure so a picked image path never carries over
            // into a later update.
            pendingImagePath = null
        }

        val existingUser = user.get()
        val email = existingUser?.aempUsnm
        // Falls back to a fixed id of 7 when the session has no contId.
        val userid = existingUser?.contId ?: 7


        // Without an email no profile is loaded and neither click listener is attached, so tapping
        // the picture or Update does nothing.
        if (!email.isNullOrEmpty()) {
            viewModel.loadProfile("210", email, userid)

            imageProfile.setOnClickListener {
                imagePickerUtil.initiateImageSelection()
            }

            buttonUpdate.setOnClickListener {
                val updatedUser = ProfileupdateRequest(
                    compCode = "210",
                    email = editEmail.text.toString(),
                    id = userid,
                    full_name = editName.text.toString(),
                    profile_image_url = viewModel.user.value?.profile_image_url.orEmpty()
                )

                val uri = imageUri
                val file = imageFile

                if (uri != null && file != null) {
                    saveImage(uri, file, updatedUser)
                } else {
                    viewModel.updateProfile(updatedUser)
                }
            }
        } else {
            Toast.makeText(requireContext(), "Email is missing", Toast.LENGTH_LONG).show()
        }

        return binding.root
    }

    /**
     * With a session id of 42 this gives Pf_42_ followed by a 14-digit local timestamp and .jpg,
     * or Pf_unknown_ when there is no session user.
     */
    private fun getCustomImageName(): String {
        val customName = user.get()?.id ?: "unknown"
        val timeStamp =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        return "Pf_${customName}_$timeStamp.jpg"
    }


    private fun saveImage(imageUri: Uri, imageFile: File, updatedUser: ProfileupdateRequest): String? {

        try {
            // A missing or zero-length file returns null before any request is built, so that
            // click sends no update.
            if (!imageFile.exists() || imageFile.length().toInt() == 0) {
                return null
            }

            // Needs the profile to have loaded; until then this also returns null without sending
            // anything.
            viewModel.user.value ?: return null
            val customImageName = getCustomImageName()

            // Directory structure: <imageFolder>/user/<current date>

            var directory = user.get()?.imageFolder + "/user/" + SSCalendar.getCurrentDate()

            // Create ImageEntity describing the picked image
            val imageEntity = ImageEntity(
                imageName = customImageName,
                folderName = directory,
                imagePath = imageFile.absolutePath,
                isSynced = 0L
            )

            // Insert image entity through the image view model
            imageViewModel.insertImage(imageEntity)

            // Joins the same folderName and imageName stored in the inserted entity, so the URL
            // sent to the server matches that record.
            val finalProfileImagePath = "$directory/$customImageName"
            val requestToServer = updatedUser.copy(
                profile_image_url = finalProfileImagePath
            )

            // The update runs on IO, while the toast is posted to Main.
            pendingImagePath = requestToServer.profile_image_url
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel.updateProfile(requestToServer)
                // Toasts must be shown on the main thread, so this is posted there from the IO
                // coroutine.
                launch(Dispatchers.Main) {
                    Toast.makeText(
                        requireContext(),
                        "Image uploaded",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Enqueued after updateProfile returns, from the IO coroutine.
                startMyWorker()
            }

            return imageFile.absolutePath
        } catch (e: Exception) {
            // Only catches failures in the synchronous part; exceptions thrown inside the launched
            // coroutine do not reach this block.
            e.printStackTrace()
            Toast.makeText(
                requireContext(),
                "Error saving image: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }

        return null
    }

    private fun persistProfileToLocalSession(
        name: String? = null,
        imagePath: String? = null
    ) {
        val currentUser = user.get() ?: return
        // The order is the argument, then the trimmed edit text if not blank, then the session's
        // aempName; with no argument and a field of "  Ann " the result is "Ann".
        val resolvedName = name
            ?: editName.text?.toString()?.trim().orEmpty().ifBlank { currentUser.aempName }
        // A passed path wins, then the loaded profile's URL; if the loaded URL is blank the
        // session's aempPimg is kept.
        val resolvedImagePath = when {
            !imagePath.isNullOrBlank() -> DrawerHeaderBinder.resolveProfileImageUrl(imagePath).orEmpty()
            viewModel.user.value?.profile_image_url.isNullOrBlank() -> currentUser.aempPimg
            else -> DrawerHeaderBinder.resolveProfileImageUrl(viewModel.user.value?.profile_image_url).orEmpty()
        }

        // The same resolved name goes into three session fields, and a blank resolved image path
        // keeps the old aempPimg.
        user.save(
            currentUser.copy(
                aempName = resolvedName,
                aempOnme = resolvedName,
                aempPimg = resolvedImagePath.ifBlank { currentUser.aempPimg },
                aempStnm = resolvedName
            )
        )
    }

    private fun startMyWorker() {
        // A one-time request built with no constraints or input data.
        val uploadWorkRequest = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        WorkManager.getInstance(requireContext()).enqueue(uploadWorkRequest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
