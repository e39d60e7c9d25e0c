/*
 * Tests the main menu after a fresh login against the stub backend. It checks that the grid comes
 * from the server and that Show More adds one local item. It checks that a manual sync ends with a
 * success toast. It checks that logout asks for confirmation and then returns to login. Finally,
 * it checks that logout is blocked while a row made locally has not been uploaded.
 */
package com.bs.erp.mainmenu

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.BrandEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class MainMenuTest {

    private fun logInAsNewUser(): MainActivity {
        val email = AppDriver.signUpOnServer("Nadia Islam", "secret12")
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        // Waits for MainActivity and returns it, so each test starts on the main menu as a
        // logged-in user.
        return AppDriver.follow(login, MainActivity::class.java).get()
    }

    private fun gridTitles(main: MainActivity): List<String> {
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        // The adapter can be set before the server's items are laid out, so the wait needs both
        // more than one item and more than one child view.
        AppDriver.waitUntil { (grid.adapter?.itemCount ?: 0) > 1 && grid.childCount > 1 }
        return (0 until grid.childCount).map {
            (grid.getChildAt(it).findViewById<TextView>(R.id.gridMainMenuText) ?: return@map "").text.toString()
        }
    }

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun theMenuGridIsFilledFromTheServer() {
        AppDriver.backend()
        val main = logInAsNewUser()
        assertTrue("menu from the server", "Local Market" in gridTitles(main))
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        // The collapsed grid shows six items.
        assertEquals("six shown before Show More", 6, grid.adapter!!.itemCount)
        main.findViewById<Button>(R.id.expandButton).performClick()
        // Expanding adds one item made locally, for seven in all.
        assertEquals("the six from the server and the locally added My Earnings", 7, grid.adapter!!.itemCount)
    }

    @Test
    fun manualSyncFetchesAgain() {
        AppDriver.backend()
        val main = logInAsNewUser()
        gridTitles(main)
        // A sync still running from the start ignores the tap, so tap again as a person would.
        ShadowToast.reset()
        AppDriver.waitUntil {
            shadowOf(main).clickMenuItem(R.id.action_sync)
            // Each poll taps sync again and then gives it 300 ms to report.
            Thread.sleep(300)
            ShadowToast.getTextOfLatestToast() == "Data synced successfully"
        }
    }

    @Test
    fun logoutAsksFirstThenReturnsToLogin() {
        AppDriver.backend()
        val main = logInAsNewUser()
        gridTitles(main)
        shadowOf(main).clickMenuItem(R.id.action_logout)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logging out leads to the login screen.
        AppDriver.follow(main, LoginActivity::class.java)
        // The stored user is gone after a confirmed logout.
        assertNull(User.getInstance(main).get())
    }

    @Test
    fun logoutIsBlockedWhileLocalDataIsNotUploaded() {
        AppDriver.backend()
        val main = logInAsNewUser()
        gridTitles(main)
        // A brand written only to the local database is treated as data that has not been
        // uploaded.
        runBlocking { AppDatabase.getDatabase(main).brandDao().insertBrand(BrandEntity(name = "Unsent brand")) }
        shadowOf(main).clickMenuItem(R.id.action_logout)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Here the dialog offers an upload instead of a plain logout confirmation.
        assertEquals("Sync upload now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Dismissing with the negative button starts nothing and keeps the user logged in.
        assertNull(shadowOf(main).nextStartedActivity)
        assertNotNull(User.getInstance(main).get())
    }
}
