/*
 * Covers sign-up through its screen. A valid form leads to the login screen with the email already
 * filled in, and that account then logs in with its name stored in User. An empty or mismatched
 * password shows a field error and leaves the server without that user.
 */
package com.bs.erp.account

import android.widget.Button
import android.widget.EditText
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.common.User
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.signup.presentation.view.SignUpActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SignUpTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun aNewUserSignsUpThenLogsInWithIt() {
        // nanoTime makes the email new on each run, because every test shares one server.
        val email = "sadia.${System.nanoTime()}@example.com"
        val signUp = AccountDriver.openSignUp()
        AccountDriver.fillSignUp(signUp, "Sadia Akter", email, "secret12", "secret12")

        val login = AppDriver.follow(signUp, LoginActivity::class.java).get()
        assertEquals("the new account is filled in", email, login.findViewById<EditText>(R.id.et_username).text.toString())
        login.findViewById<Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        assertEquals("Sadia Akter", User.getInstance(main).get()!!.aempName)
    }

    @Test
    fun anEmptyOrMismatchedPasswordIsRefused() {
        val email = "refused.${System.nanoTime()}@example.com"
        val signUp = AccountDriver.openSignUp()

        // An empty password fails the six-character minimum, and that error is shown on the
        // password field.
        AccountDriver.fillSignUp(signUp, "Refused User", email, "", "")
        assertEquals("Password must be at least 6 characters", signUp.findViewById<EditText>(R.id.etPassword).error?.toString())

        // Calling fillSignUp again on the same screen overwrites every field, so only the
        // confirmation differs this time.
        AccountDriver.fillSignUp(signUp, "Refused User", email, "secret12", "secret21")
        assertEquals("Passwords do not match", signUp.findViewById<EditText>(R.id.etConfirmPassword).error?.toString())

        // No screen was started and no users row exists, which shows that both refusals stopped in
        // the form.
        assertNull(shadowOf(signUp).nextStartedActivity)
        assertNull("nothing reached the server", BackendServer.store()!!.first("users", Store.eq("email", email)))
    }
}
