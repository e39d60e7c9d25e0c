package com.bs.erp.mainmenu

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class MainMenuTest {

    private fun logInAsNewUser(): MainActivity {
        val email = AppDriver.signUpOnServer("Nadia Islam", "secret12")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        return AppDriver.follow(login, MainActivity::class.java).get()
    }

    @Test
    fun theMenuGridIsFilledFromTheServer() {
        AppDriver.backend()
        val main = logInAsNewUser()
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        AppDriver.waitUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        assertTrue(grid.adapter!!.itemCount > 1)
    }
}
