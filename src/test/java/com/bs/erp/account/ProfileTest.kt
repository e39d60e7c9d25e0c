/*
 * Checks the profile flow: the drawer header shows the signed-up name, and the profile opened from
 * the drawer loads the name and email. Saving a new name updates the server's users row, and the
 * header shows the new name after the main screen is paused and resumed. logInTo is used so that
 * the test keeps the activity controller it needs for that pause and resume.
 */
package com.bs.erp.account

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ProfileTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun theProfileFromTheDrawerShowsAndSavesTheName() {
        val email = AppDriver.signUpOnServer("Tania Rahman", "secret12")
        val screen = AccountDriver.logInTo(email, "secret12")
        val main = screen.get()
        val drawer = main.findViewById<NavigationView>(R.id.nav_view)
        val headerName = drawer.getHeaderView(0).findViewById<TextView>(R.id.txtFullName)
        assertEquals("Tania Rahman", headerName.text.toString())

        drawer.menu.performIdentifierAction(R.id.menu_profile, 0)
        // Waits for the exact name, because the form is filled after the screen opens and an
        // earlier read could find the field empty.
        AppDriver.waitUntil { main.findViewById<EditText>(R.id.editName)?.text?.toString() == "Tania Rahman" }
        assertEquals(email, main.findViewById<EditText>(R.id.editEmail).text.toString())

        main.findViewById<EditText>(R.id.editName).setText("Tania Begum")
        main.findViewById<Button>(R.id.buttonUpdate).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Profile updated" }
        // Reads the stored row directly, so the check covers what reached the server and not only
        // what the screen shows.
        val stored = BackendServer.store()!!.first("users", Store.eq("email", email))!!
        assertEquals("Tania Begum", stored["full_name"].asString)
        screen.pause().resume() // leaving the main screen and coming back
        // headerName is the view taken before the update, so this checks that the same header view
        // was refreshed on resume.
        assertEquals("the drawer header shows the stored name", "Tania Begum", headerName.text.toString())
    }
}
