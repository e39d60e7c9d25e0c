package com.bs.erp.pos.setup

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast

/** The way a person reaches the POS screens: log in, tap "M ERP" on the main menu, then the tiles. */
object PosFlow {

    /**
     * Signs up [name] on the server (paid at [tier] when above 0, a system admin when [systemAdmin];
     * [arrange] may add what the server holds for it), logs in and opens M ERP.
     */
    fun openPosDashboard(
        name: String, tier: Int, systemAdmin: Boolean = false, arrange: (ownerId: Long) -> Unit = {}
    ): PosMainActivity {
        org.robolectric.shadows.ShadowLog.stream = System.out
        AppDriver.backend()
        // a fresh device: the database singleton outlives a test, and view models made through androidx's
        // static factory still open it with the first test's application (its folder, its rows)
        AppDatabase.clearInstance()
        val device = AppDatabase.getDatabase(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        // MainActivity's auto setup seeds roles into an empty table while the start-of-session download
        // writes the server's (same names, unique): on a first login the two race and the ids shift.
        // This device already holds the system roles from an earlier session, as the server numbers them.
        runBlocking {
            listOf("Super Admin" to "GLOBAL", "Company Admin" to "COMPANY", "Shop Manager" to "SHOP", "Executive" to "SHOP")
                .forEachIndexed { i, (role, scope) ->
                    device.roleDao().insertRole(Role(roleId = i + 1L, roleName = role, scope = scope, level = i + 1, isSystemRole = true))
                }
        }
        val email = AppDriver.signUpOnServer(name, "secret12")
        if (tier > 0) AppDriver.setPaid(email, tier)
        val account = BackendServer.store()!!.first("users", Store.eq("email", email))!!
        if (systemAdmin) {
            BackendServer.store()!!.update("users", account["id"].asLong, JsonObject().apply { addProperty("is_super_admin", true) })
        }
        arrange(account["id"].asLong)
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        var mErp: View? = null
        AppDriver.waitUntil {
            mErp = children(grid).firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }
            mErp != null
        }
        // the start-of-session download brings the org's users and roles; a person takes longer than that
        val db = AppDatabase.getDatabase(main)
        val me = main.getSharedPreferences("auth", Context.MODE_PRIVATE).getLong("current_user_id", -1)
        AppDriver.waitUntil { runBlocking { db.userDao().getUserById(me) != null && db.roleDao().getRoleCount() > 0 } }
        // the grid is bound again when the session's menu arrives: tap the tile as it is now
        children(grid).first { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }.performClick()
        return AppDriver.follow(main, PosMainActivity::class.java).get()
    }

    fun children(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** The dashboard's tiles once they are shown. */
    fun tiles(pos: PosMainActivity): List<View> {
        val grid = pos.findViewById<RecyclerView>(R.id.rvDashboard)
        AppDriver.waitUntil { grid.childCount > 0 }
        return children(grid)
    }

    /** Taps the tile labelled [label] in the grid [gridId] of [activity]. */
    fun tap(activity: Activity, gridId: Int, label: String) {
        val grid = activity.findViewById<RecyclerView>(gridId)
        AppDriver.waitUntil {
            children(grid).any { it.findViewById<TextView>(R.id.tv_label).text == label }
                .also { shown -> if (!shown) grid.adapter?.let { grid.scrollToPosition(it.itemCount - 1) } }
        }
        children(grid).first { it.findViewById<TextView>(R.id.tv_label).text == label }.performClick()
    }

    /** POS dashboard → "System Setup". */
    fun openSetup(pos: PosMainActivity): SetupActivity {
        tap(pos, R.id.rvDashboard, "System Setup")
        return AppDriver.follow(pos, SetupActivity::class.java).get()
    }

    /** System Setup → the management tile [label] (Company/Shop/User/Role Management). */
    fun openManagement(setup: SetupActivity, label: String): ManagementActivity {
        tap(setup, R.id.rv_setup, label)
        return AppDriver.follow(setup, ManagementActivity::class.java).get()
    }

    /** The shown fragment of type [T] (a dialog or a tab page) once its view is there. */
    inline fun <reified T : Fragment> fragment(activity: AppCompatActivity, crossinline also: (T) -> Boolean = { true }): T {
        var found: T? = null
        AppDriver.waitUntil {
            found = all(activity.supportFragmentManager.fragments).filterIsInstance<T>()
                .firstOrNull { it.isAdded && it.view != null && also(it) }
            found != null
        }
        return found!!
    }

    fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    fun text(root: View, id: Int, value: String) = root.findViewById<EditText>(id).setText(value)

    /** Picks the dropdown entry [label] of an AutoCompleteTextView, as a tap in its list does. */
    fun pick(root: View, id: Int, label: String) {
        val field = root.findViewById<AutoCompleteTextView>(id)
        AppDriver.waitUntil { field.adapter != null && (0 until field.adapter.count).any { field.adapter.getItem(it) == label } }
        val position = (0 until field.adapter.count).first { field.adapter.getItem(it) == label }
        field.onItemClickListener.onItemClick(null, null, position, position.toLong())
    }

    /** The row of [list] showing [label] in its text view [id]. */
    fun row(list: RecyclerView, id: Int, label: String): View {
        try {
            var next = 0
            AppDriver.waitUntil {
                children(list).any { it.findViewById<TextView>(id)?.text?.toString() == label }
                    .also { shown -> if (!shown) list.scrollToPosition(next++ % maxOf(1, list.adapter?.itemCount ?: 1)) }
            }
        } catch (e: IllegalStateException) {
            throw IllegalStateException("no row '$label': ${list.width}x${list.height} shown=${list.isShown} items=${list.adapter?.itemCount} " +
                "rows=${children(list).map { it.findViewById<TextView>(id)?.text }}", e)
        }
        return children(list).first { it.findViewById<TextView>(id)?.text?.toString() == label }
    }

    fun waitForToast(text: String) = AppDriver.waitUntil { ShadowToast.showedToast(text) }

    /** What the screens said (their toasts), for a failing test's report. */
    fun toasts(): String = "${ShadowToast.shownToastCount()} shown, the last: ${ShadowToast.getTextOfLatestToast()}"

    fun db(context: Context) = AppDatabase.getDatabase(context)
}

/** The start program's tour of System Setup (for a paid account): a company and a shop made in their tabs. */
object SetupTour {
    fun run(pos: PosMainActivity) {
        repeat(3) {
            if (pos.findViewById<View>(R.id.rvDashboard)?.isShown != true) pos.onBackPressedDispatcher.onBackPressed()
            AppDriver.waitUntil { true }
        }
        val setup = PosFlow.openSetup(pos)
        AppDriver.screenshot(setup, "setup-01-system-setup")
        val mgmt = PosFlow.openManagement(setup, "Company Management")
        Forms.createCompany(mgmt, "Demo Traders", "DMT")
        AppDriver.screenshot(mgmt, "setup-02-companies")
        Forms.createShop(mgmt, "Demo Shop", "Demo Traders")
        AppDriver.screenshot(mgmt, "setup-03-shops")
        mgmt.finish()
        setup.finish()
    }
}
