package com.bs.erp.login.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bs.erp.BuildConfig
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.utils.AppLocaleHelper
import com.bs.erp.databinding.ActivityLoginBinding
import com.bs.erp.login.response.LoginResponse
import com.bs.erp.signup.presentation.view.SignUpActivity
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Logs in against `api/v5/needs_login`, keeps the reply as the session ([User]) and the ids the
 * POS screens read from the `auth` preferences, then opens the main menu.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored session goes straight to the main menu.
        if (User.getInstance(this).get() != null) {
            openMainMenu()
            return
        }
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An account just made on the sign-up screen comes filled in.
        intent.getStringExtra(SignUpActivity.EXTRA_SIGNUP_EMAIL)?.let { binding.etUsername.setText(it) }
        intent.getStringExtra(SignUpActivity.EXTRA_SIGNUP_PASSWORD)?.let { binding.etPassword.setText(it) }

        binding.btnLogin.setOnClickListener { login() }
        binding.tvSignUp.setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
        }
    }

    private fun login() {
        val email = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()
        binding.usernameLayout.error = if (email.isEmpty()) getString(R.string.login_field_required) else null
        binding.passwordLayout.error = if (password.isEmpty()) getString(R.string.login_field_required) else null
        if (email.isEmpty() || password.isEmpty()) return

        setBusy(true)
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        ApiInterface.create(0).login(
            email, password, deviceId, AppLocaleHelper.getSavedCountryId(this),
            Build.MODEL, 0, BuildConfig.VERSION_CODE, 0
        ).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                setBusy(false)
                val body = response.body()
                if (response.isSuccessful && body != null && body.aempUtkn.isNotEmpty()) {
                    saveSession(body, password)
                    openMainMenu()
                } else {
                    showFailure(errorMessage(response))
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                setBusy(false)
                showFailure(t.message ?: t.javaClass.simpleName)
            }
        })
    }

    private fun saveSession(user: LoginResponse, password: String) {
        User.getInstance(this).save(user, password)
        getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
            .putLong("current_user_id", user.id.toLong())
            .putLong("current_user_posRoleId", user.posRoleId.toLong())
            .apply()
    }

    private fun errorMessage(response: Response<LoginResponse>): String {
        val raw = response.errorBody()?.string().orEmpty()
        return try {
            JSONObject(raw).optString("message").ifEmpty { raw }
        } catch (e: Exception) {
            raw.ifEmpty { "HTTP ${response.code()}" }
        }
    }

    private fun showFailure(message: String) {
        Toast.makeText(this, getString(R.string.login_failed, message), Toast.LENGTH_LONG).show()
    }

    private fun setBusy(busy: Boolean) {
        binding.btnLogin.isEnabled = !busy
        binding.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
    }

    private fun openMainMenu() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }
}
