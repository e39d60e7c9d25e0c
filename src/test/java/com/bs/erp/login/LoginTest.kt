/*
 * Tests the login screen against the stub backend. A correct login must start MainActivity and
 * store the user in two places: the User singleton, and the auth preferences under
 * current_user_id. An empty email must show a field error without starting anything. A wrong
 * password must show the server's failure toast, start nothing and leave no stored user.
 */
package com.bs.erp.login

import android.content.Context
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.common.User
import com.bs.erp.login.view.LoginActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class LoginTest {

    /**
     * Returns right after the click. Any waiting for the result is left to the caller.
     */
    private fun logIn(email: String, password: String): LoginActivity {
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        return login
    }

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun aStoredUserLogsInAndReachesTheMainMenu() {
        val email = AppDriver.signUpOnServer("Rahim Uddin", "secret12")
        val login = logIn(email, "secret12")
        var next: android.content.Intent? = null
        // The started intent is saved in next, because Robolectric removes it from its queue once
        // it is read.
        AppDriver.waitUntil { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        val context = ApplicationProvider.getApplicationContext<Context>()
        val user = User.getInstance(context).get()!!
        assertEquals(email, user.aempEmal)
        assertEquals("Rahim Uddin", user.aempName)
        // The default of -1 can never equal a real id, so a missing preference fails this check.
        assertEquals(user.id.toLong(), context.getSharedPreferences("auth", Context.MODE_PRIVATE).getLong("current_user_id", -1))
    }

    @Test
    fun aWrongPasswordOrAnEmptyFieldIsRefused() {
        val empty = logIn("", "secret12")
        // The empty email is caught locally, so the layout error is already set when the click
        // returns.
        assertNotNull(empty.findViewById<TextInputLayout>(R.id.username_layout).error)
        assertNull(shadowOf(empty).nextStartedActivity)

        val email = AppDriver.signUpOnServer("Karim Ali", "secret12")
        val wrong = logIn(email, "not-the-password")
        // The server's answer arrives later, so the test polls until some toast exists before
        // checking its text.
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Login failed: Invalid email or password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(wrong).nextStartedActivity)
        assertNull(User.getInstance(wrong).get())
    }
}
