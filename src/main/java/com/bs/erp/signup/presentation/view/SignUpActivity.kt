/*
 * Collects sign-up details from a form, checks them one field at a time, and sends a SignupRequest
 * through SignupViewModel, then reacts to that view model's signupState flow. The sign-up button
 * runs submitSignup, which stops at the first failing check; when every check passes it looks up
 * country data in a coroutine, fixes the remote profile image path, records the submitted email
 * and password, and calls signup. The state collector shows or dismisses the loading dialog, and
 * on Success it queues the picked image and opens LoginActivity with the email and password as
 * extras. profileImageFile and profileImagePath carry state from the picker and submit steps into
 * that success handler.
 */
package com.bs.erp.signup.presentation.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bs.erp.ImagePickerUtil
import com.bs.erp.LoadingDialog
import com.bs.erp.R
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.common.MyWorker
import com.bs.erp.common.SSCalendar
import com.bs.erp.common.Utils
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.common.utils.AppLocaleHelper
import com.bs.erp.common.utils.NetworkCountryDetector
import com.bs.erp.databinding.ActivitySignUpBinding
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.signup.data.model.SignupRequest
import com.bs.erp.signup.data.model.SignupState
import com.bs.erp.signup.presentation.viewmodel.SignupViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The annotation names AppCompatActivity as the real base, and the class extends the
 * Hilt_SignUpActivity base that Hilt generates for it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SignUpActivity : Hilt_SignUpActivity() {

    lateinit var binding: ActivitySignUpBinding
    lateinit var loadingDialog: LoadingDialog
    private lateinit var imagePickerUtil: ImagePickerUtil
    private var profileImageUri: Uri? = null
    /**
     * Set by the picker callback and read by buildProfileImagePath and queueProfileImageUpload;
     * null means no image was picked, so no path is sent and nothing is queued.
     */
    private var profileImageFile: File? = null
    /**
     * Recomputed on each submit, as user/<date>/Pf_signup_<timestamp>.jpg or null, and then split
     * back into directory and name when the upload is queued.
     */
    private var profileImagePath: String? = null
    /**
     * Assigned just before signup is called, so the login screen receives the values that were
     * sent even if the fields are edited while the request runs.
     */
    private var submittedEmail: String? = null
    private var submittedPassword: String? = null
    internal val viewModel: SignupViewModel by viewModels()
    private val imageViewModel: ImageViewModel by viewModels()

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires; only a denial is reported, and signup goes on either way.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                Toast.makeText(
                    this,
                    "Location permission denied. Signup will continue without location.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadingDialog = LoadingDialog(this)
        // Preselecting the owner option makes userType start at 1, so the 0 case is reached only
        // if the group ends up with nothing checked.
        binding.rbHouseOwner.isChecked = true
        applyAccountTypeLocaleCopy()
        // Tapping either description selects its radio button, which makes the descriptions part
        // of the tap target.
        binding.tvOwnerTypeDesc.setOnClickListener { binding.rbHouseOwner.isChecked = true }
        binding.tvClientTypeDesc.setOnClickListener { binding.rbClient.isChecked = true }

        // Init image picker
        imagePickerUtil = ImagePickerUtil(this, "Pf_", true) { uri, file ->
            profileImageUri = uri
            // Each new pick replaces the previous file, so only the latest pick is used.
            profileImageFile = file
            imagePickerUtil.loadImageIntoView(binding.imgProfile, uri)
        }

        binding.btnUploadProfile.setOnClickListener {
            imagePickerUtil.initiateImageSelection()
        }

        binding.imgProfile.setOnClickListener {
            imagePickerUtil.initiateImageSelection()
        }

        binding.btnSignUp.setOnClickListener {
            submitSignup()
        }

        binding.tvLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        // Asked on every onCreate while the permission is not granted, including after a denial.
        requestLocationPermission()

        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and starts again when it returns to
            // STARTED, so the UI is never updated while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.signupState.collect { state ->
                    when (state) {
                        is SignupState.Loading -> loadingDialog.show()
                        is SignupState.Success -> {
                            loadingDialog.dismiss()
                            // Runs before finish, while profileImagePath still holds the path
                            // built for this submit.
                            queueProfileImageUpload()
                            Toast.makeText(
                                this@SignUpActivity,
                                state.message ?: "Account created on server. Please login.",
                                Toast.LENGTH_LONG
                            ).show()
                            // Taken from the submitted request, falling back to the fields only
                            // when no submitted values are held.
                            val signupEmail =
                                submittedEmail ?: binding.etEmail.text.toString().trim()
                            val signupPassword =
                                submittedPassword ?: binding.etPassword.text.toString().trim()
                            startActivity(
                                Intent(this@SignUpActivity, LoginActivity::class.java).apply {
                                    putExtra(EXTRA_SIGNUP_EMAIL, signupEmail)
                                    putExtra(EXTRA_SIGNUP_PASSWORD, signupPassword)
                                }
                            )
                            // Finishing removes the signup screen, so Back from login does not
                            // return here.
                            finish()
                        }

                        is SignupState.Error -> {
                            loadingDialog.dismiss()
                            Toast.makeText(
                                this@SignUpActivity,
                                state.message ?: "Signup failed",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        SignupState.Idle -> Unit
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure, so only one error shows at a
     * time; with a blank name and a bad email, only the name error appears.
     */
    private fun submitSignup() {
        val fullName = binding.etFullName.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        val confirmPassword = binding.etConfirmPassword.text.toString().trim()
        val mobile = binding.etMobile.text.toString().trim()
        val referenceEmail = binding.etReferenceEmail.text.toString().trim()

        // Owner maps to 1 and client to 2; anything else gives 0, which is rejected further down.
        val userType = when (binding.rgUserType.checkedRadioButtonId) {
            R.id.rbHouseOwner -> 1
            R.id.rbClient -> 2
            else -> 0
        }

        if (fullName.isBlank()) {
            binding.etFullName.error = "Full name is required"
            binding.etFullName.requestFocus()
            return
        }
        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.etEmail.error = "Enter a valid email"
            binding.etEmail.requestFocus()
            return
        }
        if (mobile.isBlank()) {
            binding.etMobile.error = "Mobile number is required"
            binding.etMobile.requestFocus()
            return
        }
        // The reference email is optional; it is checked only when something was typed.
        if (referenceEmail.isNotEmpty() &&
            !Patterns.EMAIL_ADDRESS.matcher(referenceEmail).matches()
        ) {
            binding.etReferenceEmail.error = "Enter a valid reference email or leave blank"
            binding.etReferenceEmail.requestFocus()
            return
        }
        if (referenceEmail.isNotEmpty() && referenceEmail.equals(email, ignoreCase = true)) {
            binding.etReferenceEmail.error = "Reference email cannot be your own email"
            binding.etReferenceEmail.requestFocus()
            return
        }
        // Length is counted after trimming, so "  abc12  " becomes five characters and fails; both
        // password fields are trimmed before they are compared.
        if (password.length < 6) {
            binding.etPassword.error = "Password must be at least 6 characters"
            binding.etPassword.requestFocus()
            return
        }
        if (password != confirmPassword) {
            binding.etConfirmPassword.error = "Passwords do not match"
            binding.etConfirmPassword.requestFocus()
            return
        }
        if (userType == 0) {
            Toast.makeText(this, "Please select user type", Toast.LENGTH_SHORT).show()
            return
        }
        // Connectivity is checked before any coroutine starts, so no request is built while
        // offline.
        if (!Utils.isConnectedToInternet(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show()
            return
        }

        // Runs in a coroutine on lifecycleScope, so the request is sent only after both country
        // lookups return, and the work is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            val countryId = NetworkCountryDetector.resolveCountryId(this@SignUpActivity)
            val countryName = NetworkCountryDetector.getCountryNameFromNetwork(this@SignUpActivity)
            Timber.d("Signup country detection: country_id=$countryId, country_name=$countryName")

            // Built here so the same path goes to the server in the request and is reused when the
            // upload is queued.
            profileImagePath = buildProfileImagePath()
            // Arguments are positional, so their order must match SignupRequest's constructor; a
            // blank reference email is sent as null.
            val request = SignupRequest(
                fullName,
                countryId,
                email,
                password,
                confirmPassword,
                "",
                "",
                mobile,
                userType,
                null,
                null,
                null,
                countryName,
                null,
                null,
                null,
                null,
                profileImagePath,
                referenceEmail.ifEmpty { null }
            )
            submittedEmail = email
            submittedPassword = password
            viewModel.signup(request)
        }
    }

    /**
     * Returns null when no file was picked or the file is missing or empty. The name has
     * one-second resolution: a submit at 14:30:05 gives Pf_signup_<yyyyMMdd>143005.jpg, and two
     * submits in the same second give the same name.
     */
    private fun buildProfileImagePath(): String? {
        val imageFile = profileImageFile ?: return null
        if (!imageFile.exists() || imageFile.length() == 0L) return null
        val fileName =
            "Pf_signup_${SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())}.jpg"
        // The directory is "user/" followed by whatever SSCalendar.getCurrentDate returns.
        val uploadDirectory = "user/${SSCalendar.getCurrentDate()}"
        return "$uploadDirectory/$fileName"
    }

    /**
     * Returns without queuing anything when there is no file, no path from submit, or the file is
     * now missing or empty.
     */
    private fun queueProfileImageUpload() {
        val imageFile = profileImageFile ?: return
        val remotePath = profileImagePath ?: return
        if (!imageFile.exists() || imageFile.length() == 0L) return

        // Splitting on the last slash turns user/D/Pf_signup_T.jpg into directory user/D and name
        // Pf_signup_T.jpg, even when the directory part itself contains slashes.
        val uploadDirectory = remotePath.substringBeforeLast('/')
        val fileName = remotePath.substringAfterLast('/')

        // The image record is stored through imageViewModel before the work request is enqueued.
        imageViewModel.insertImage(
            ImageEntity(
                0L,
                fileName,
                uploadDirectory,
                imageFile.absolutePath,
                0L
            )
        )
        // One-time work with no input data and no constraints set here.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(MyWorker::class.java))
    }

    /**
     * Applies only when isBanglaCountry is true; otherwise the layout's own texts for the five
     * account-type views stay in place.
     */
    private fun applyAccountTypeLocaleCopy() {
        if (!AppLocaleHelper.isBanglaCountry(this)) return
        // The strings come from banglaContext's resources, not from the activity's own resources.
        val resources = AppLocaleHelper.banglaContext(this).resources
        binding.tvAccountTypeLabel.text =
            resources.getString(R.string.signup_choose_account_type)
        binding.rbHouseOwner.text = resources.getString(R.string.signup_user_type_owner)
        binding.tvOwnerTypeDesc.text =
            resources.getString(R.string.signup_user_type_owner_desc)
        binding.rbClient.text = resources.getString(R.string.signup_user_type_client)
        binding.tvClientTypeDesc.text =
            resources.getString(R.string.signup_user_type_client_desc)
    }

    private fun requestLocationPermission() {
        // Checking first means the system dialog is only launched when the permission is not yet
        // granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Keys under which the success handler passes the submitted email and password to
     * LoginActivity.
     */
    companion object {
        const val EXTRA_SIGNUP_EMAIL = "signup_email"
        const val EXTRA_SIGNUP_PASSWORD = "signup_password"
    }
}
