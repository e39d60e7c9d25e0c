/*
 * Helpers that reach the POS screens the way a person does, plus SetupTour, a scripted walk
 * through System Setup. openPosDashboard prepares the backend account, resets the database
 * singleton, logs in and opens M ERP. tap, row, pick and fragment each poll through
 * AppDriver.waitUntil until the wanted view or fragment exists before acting on it, because the
 * screens fill in asynchronously. SetupTour.run expects a dashboard that is already open and backs
 * out to it. SetupTour.admin creates its own account and chains company, shop, user, role,
 * permission, settings and backup steps, and each step waits for the database or a toast before
 * the next begins.
 */
package com.bs.erp.pos.setup

import android.app.Activity
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import com.bs.erp.pos.presentation.dialog.RoleDialogFragment
import com.bs.erp.pos.presentation.dialog.ShopDialogFragment
import com.bs.erp.pos.presentation.dialog.UserDialogFragment
import com.bs.erp.pos.presentation.fragment.CompanyManagementFragment
import com.bs.erp.pos.presentation.fragment.RoleManagementFragment
import com.bs.erp.pos.presentation.fragment.ShopManagementFragment
import com.bs.erp.pos.presentation.fragment.UserManagementFragment
import com.bs.erp.pos.presentation.view.CompanySetupFragment
import com.bs.erp.pos.presentation.view.RolePermissionActivity
import kotlinx.coroutines.flow.first
import org.robolectric.shadows.ShadowDialog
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
        // Sends Robolectric's log to standard output so the app's log lines appear in the test
        // output.
        org.robolectric.shadows.ShadowLog.stream = System.out
        AppDriver.backend()
        // a fresh device: the database singleton outlives a test, and view models made through androidx's
        // static factory still open it with the first test's application (its folder, its rows)
        AppDatabase.clearInstance()
        // Opening the database straight away, with the test application's context, makes the new
        // instance the one every later getDatabase call returns.
        AppDatabase.getDatabase(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        val email = AppDriver.signUpOnServer(name, "secret12")
        // Tier 0 skips setPaid and leaves the account unpaid, which is the case the subscription
        // redirect test needs.
        if (tier > 0) AppDriver.setPaid(email, tier)
        // The server's user row is found by email and supplies the owner id. The !! fails at once
        // if sign-up stored nothing.
        val account = BackendServer.store()!!.first("users", Store.eq("email", email))!!
        if (systemAdmin) {
            BackendServer.store()!!.update("users", account["id"].asLong, JsonObject().apply { addProperty("is_super_admin", true) })
        }
        // arrange runs after the account exists but before login, so anything it inserts is
        // already on the server when the app first loads.
        arrange(account["id"].asLong)
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        var mErp: View? = null
        // Polls until the main grid shows a tile whose text is M ERP. The ?. lets rows without
        // that text view be skipped.
        AppDriver.waitUntil {
            mErp = children(grid).firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }
            mErp != null
        }
        AppDriver.awaitOwnPosUser(main)
        // the grid is bound again when the session's menu arrives: tap the tile as it is now
        children(grid).first { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }.performClick()
        return AppDriver.follow(main, PosMainActivity::class.java).get()
    }

    /** Waits for the session's permission catalogue (a person opening the permission screens takes longer). */
    fun catalogue(context: Context) = AppDriver.waitUntil { runBlocking { db(context).permissionDao().getAllModules() }.isNotEmpty() }

    /**
     * Returns only the rows currently attached to the RecyclerView. Rows scrolled out of view are
     * missing, which is why tap and row scroll while they wait.
     */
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
            // If the label is not among the attached tiles, the grid scrolls to its last item so
            // that lower tiles are bound before the next poll.
            children(grid).any { it.findViewById<TextView>(R.id.tv_label).text == label }
                .also { shown -> if (!shown) grid.adapter?.let { grid.scrollToPosition(it.itemCount - 1) } }
        }
        // The matching tile is looked up again after the wait, because the lambda does not keep
        // the view it found.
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
        // found is written inside the polling lambda, which ends only when found is non-null. The
        // !! below therefore relies on waitUntil returning only once that holds.
        var found: T? = null
        AppDriver.waitUntil {
            // Searches nested child fragments as well, so dialogs and pager pages hosted inside
            // another fragment are found. A fragment qualifies only when it is added, has a view,
            // and passes also. The first match in manager order wins.
            found = all(activity.supportFragmentManager.fragments).filterIsInstance<T>()
                .firstOrNull { it.isAdded && it.view != null && also(it) }
            found != null
        }
        return found!!
    }

    /**
     * Flattens depth first: each fragment is followed by all of its descendants. For example, A
     * holding B and C yields A, B, C.
     */
    fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /**
     * Sets the text directly, with no typing, key events or focus change.
     */
    fun text(root: View, id: Int, value: String) = root.findViewById<EditText>(id).setText(value)

    /** Picks the dropdown entry [label] of an AutoCompleteTextView, as a tap in its list does. */
    fun pick(root: View, id: Int, label: String) {
        val field = root.findViewById<AutoCompleteTextView>(id)
        // Waits until the adapter exists and holds an item equal to label. Items are compared with
        // ==, so the adapter must hold the labels themselves.
        AppDriver.waitUntil { field.adapter != null && (0 until field.adapter.count).any { field.adapter.getItem(it) == label } }
        val position = (0 until field.adapter.count).first { field.adapter.getItem(it) == label }
        // Calls the field's item-click listener directly, passing null for parent and view and the
        // position as the row id. The field's shown text is changed only if the listener changes
        // it.
        field.onItemClickListener.onItemClick(null, null, position, position.toLong())
    }

    /** The row of [list] showing [label] in its text view [id]. */
    fun row(list: RecyclerView, id: Int, label: String): View {
        try {
            // next steps through adapter positions one per failed poll and wraps with modulo.
            // maxOf(1, …) keeps the divisor above zero on an empty adapter. For example, with 5
            // items it scrolls to 0, 1, 2, 3, 4, then 0 again.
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

    /**
     * showedToast matches any toast shown so far in the test, not only the latest one, so an
     * earlier identical toast also ends the wait.
     */
    fun waitForToast(text: String) = AppDriver.waitUntil { ShadowToast.showedToast(text) }

    /** What the screens said (their toasts), for a failing test's report. */
    fun toasts(): String = "${ShadowToast.shownToastCount()} shown, the last: ${ShadowToast.getTextOfLatestToast()}"

    /**
     * Returns the database singleton, which after clearInstance in openPosDashboard is the
     * instance opened for the current test.
     */
    fun db(context: Context) = AppDatabase.getDatabase(context)
}

/**
 * The start program's tours of System Setup: [run] makes a company and a shop for the account the
 * tours before it use; [admin], the last tour, has a paid system admin set a system up end to end.
 */
object SetupTour {
    /**
     * Makes a company and then a shop under it, taking screenshots on the way, then finishes both
     * setup screens so the dashboard is on top again.
     */
    fun run(pos: PosMainActivity) {
        // Presses back up to three times, and only while the dashboard grid is not shown, waiting
        // on a true condition after each press.
        repeat(3) {
            if (pos.findViewById<View>(R.id.rvDashboard)?.isShown != true) pos.onBackPressedDispatcher.onBackPressed()
            AppDriver.waitUntil { true }
        }
        val setup = PosFlow.openSetup(pos)
        AppDriver.screenshot(setup, "setup-01-system-setup")
        val mgmt = PosFlow.openManagement(setup, "Company Management")
        // The company must exist before the shop, because the shop form picks its company by name.
        Forms.createCompany(mgmt, "Demo Traders", "DMT")
        AppDriver.screenshot(mgmt, "setup-02-companies")
        Forms.createShop(mgmt, "Demo Shop", "Demo Traders")
        AppDriver.screenshot(mgmt, "setup-03-shops")
        mgmt.finish()
        setup.finish()
    }

    /** Taps the edit or delete button ([button]) of the row showing [label] in [list]. */
    private fun tapRow(list: RecyclerView, id: Int, label: String, button: Int) =
        PosFlow.row(list, id, label).findViewById<View>(button).performClick()

    /**
     * Each management page keeps its rows in a RecyclerView with id recycler_view.
     */
    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Finds the dialog of type T whose field already holds value, which is the form loaded for the
     * row just tapped, and returns its root view.
     */
    private inline fun <reified T : Fragment> editing(activity: AppCompatActivity, field: Int, value: String): View =
        PosFlow.fragment<T>(activity) { it.view?.findViewById<EditText>(field)?.text?.toString() == value }.requireView()

    /**
     * Companies (an empty name and a duplicate code refused), two shops, two users and a role made,
     * edited and deleted; a role's permissions assigned, settings saved, a backup made and restored.
     */
    fun admin() {
        // systemAdmin marks the account as a super admin on the server before login.
        val pos = PosFlow.openPosDashboard("Setup Admin", tier = 4, systemAdmin = true)
        val setup = PosFlow.openSetup(pos)
        val mgmt = PosFlow.openManagement(setup, "Company Management")
        val db = PosFlow.db(mgmt)
        // The refused duplicate form is still open. Dismissing its parent dialog clears the way
        // for the next add.
        val again = Forms.createRefusingEmptyNameAndUsedCode(mgmt, "Setup Traders", "STP")
        (again.parentFragment as DialogFragment).dismiss()
        Forms.createCompany(mgmt, "Spare Traders", "SPR")
        // The list is fetched once and reused. row scrolls it as needed while its contents change
        // after each edit and delete.
        val companies = list(PosFlow.fragment<CompanyManagementFragment>(mgmt))
        tapRow(companies, R.id.company_name, "Setup Traders", R.id.btn_edit)
        Forms.saveCompany(PosFlow.fragment<CompanySetupFragment>(mgmt) {
            it.view?.findViewById<EditText>(R.id.company_name_input)?.text?.toString() == "Setup Traders"
        }, "Setup Trading", "STP")
        AppDriver.waitUntil { runBlocking { db.companyDao().getCompanyByCode("STP") }?.companyName == "Setup Trading" }
        tapRow(companies, R.id.company_name, "Spare Traders", R.id.btn_delete)
        Forms.confirm()
        // The deleted company must leave the active-company flow. Here only the database is
        // checked.
        AppDriver.waitUntil { runBlocking { db.companyDao().getAllActiveCompanies().first() }.none { it.companyCode == "SPR" } }
        AppDriver.screenshot(mgmt, "setup-10-companies")

        // Both shops belong to the renamed company, so the shop form must list the company under
        // its new name.
        Forms.createShop(mgmt, "North Shop", "Setup Trading")
        Forms.createShop(mgmt, "South Shop", "Setup Trading")
        val shops = list(PosFlow.fragment<ShopManagementFragment>(mgmt))
        tapRow(shops, R.id.shop_name, "North Shop", R.id.btn_edit)
        // The edit dialog is told apart from other ShopDialogFragments by its pre-filled name.
        val shop = editing<ShopDialogFragment>(mgmt, R.id.et_shop_name, "North Shop")
        PosFlow.text(shop, R.id.et_shop_name, "North Shop Main")
        shop.findViewById<Button>(R.id.btn_save).performClick()
        AppDriver.waitUntil { runBlocking { db.shopDao().getAllShops().first() }.any { it.name == "North Shop Main" } }
        tapRow(shops, R.id.shop_name, "South Shop", R.id.btn_delete)
        Forms.confirm()
        // The shop delete is judged by its toast, not by a database read.
        PosFlow.waitForToast("Shop deleted from device and server.")
        AppDriver.screenshot(mgmt, "setup-11-shops")

        Forms.addUser(mgmt, "tour.cashier1", "Cashier One", "Setup Trading", "North Shop Main")
        Forms.addUser(mgmt, "tour.cashier2", "Cashier Two", "Setup Trading", "North Shop Main")
        val users = PosFlow.openManagement(setup, "User Management") // the list is read when the tab opens
        val userList = list(PosFlow.fragment<UserManagementFragment>(users))
        tapRow(userList, R.id.user_login, "tour.cashier1", R.id.btn_edit)
        val user = editing<UserDialogFragment>(users, R.id.et_name, "Cashier One")
        // Waits until the company field shows the user's company, the sign that the form has
        // loaded the user, before the name is changed.
        AppDriver.waitUntil { user.findViewById<EditText>(R.id.spinner_company).text.toString() == "Setup Trading" }
        PosFlow.text(user, R.id.et_name, "Head Cashier")
        user.findViewById<Button>(R.id.btn_save).performClick()
        // The user is matched by username, which stays the same while the display name changes
        // from Cashier One to Head Cashier.
        AppDriver.waitUntil { runBlocking { db.userDao().getUserByUsername("tour.cashier1") }?.name == "Head Cashier" }
        tapRow(userList, R.id.user_login, "tour.cashier2", R.id.btn_delete)
        Forms.confirm()
        PosFlow.waitForToast("User deleted from device and server.")
        AppDriver.screenshot(users, "setup-12-users")

        val roles = PosFlow.openManagement(setup, "Role Management")
        val page = PosFlow.fragment<RoleManagementFragment>(roles)
        page.requireView().findViewById<View>(R.id.fab_add).performClick()
        val add = PosFlow.fragment<RoleDialogFragment>(roles).requireView()
        PosFlow.text(add, R.id.et_role_name, "Auditor")
        PosFlow.text(add, R.id.et_description, "Reads the books")
        add.findViewById<Button>(R.id.btn_save).performClick()
        AppDriver.waitUntil { runBlocking { db.roleDao().getRoleByName("Auditor") } != null }
        tapRow(list(page), R.id.tv_role_name, "Auditor", R.id.btn_edit)
        val role = editing<RoleDialogFragment>(roles, R.id.et_role_name, "Auditor")
        PosFlow.text(role, R.id.et_role_name, "Senior Auditor")
        role.findViewById<Button>(R.id.btn_save).performClick()
        AppDriver.waitUntil { runBlocking { db.roleDao().getRoleByName("Senior Auditor") } != null }
        AppDriver.screenshot(roles, "setup-13-roles")
        // Role deletion has no confirmation step here. The wait passes once no role of that name
        // is left in the database.
        tapRow(list(page), R.id.tv_role_name, "Senior Auditor", R.id.btn_delete)
        AppDriver.waitUntil { runBlocking { db.roleDao().getRoleByName("Senior Auditor") } == null }
        // The management screens are finished. setup stays open for the backup and restore steps
        // at the end.
        listOf(roles, users, mgmt).forEach { it.finish() }

        // the cashiers' role gets every menu (role defaults, kept on the device and the server)
        PosFlow.catalogue(pos)
        PosFlow.tap(pos, R.id.rvDashboard, "User Permissions")
        val access = AppDriver.follow(pos, RolePermissionActivity::class.java).get()
        // Role mode makes the save apply to a role rather than to one user.
        access.findViewById<RadioGroup>(R.id.modeGroup).check(R.id.modeRole)
        val target = access.findViewById<Spinner>(R.id.spinnerRole)
        // Executive is the role Forms.addUser gave both cashiers. The spinner is polled until the
        // roles are loaded, then set to that entry's position.
        AppDriver.waitUntil { target.adapter?.let { a -> (0 until a.count).any { a.getItem(it) == "Executive" } } == true }
        target.setSelection((0 until target.adapter.count).first { target.adapter.getItem(it) == "Executive" })
        val save = access.findViewById<Button>(R.id.btnSave)
        // Save is pressed only once it is enabled and modules are listed, so Select All has
        // modules to select.
        AppDriver.waitUntil { save.isEnabled && access.findViewById<LinearLayout>(R.id.containerModules).childCount > 0 }
        access.findViewById<Button>(R.id.btnSelectAll).performClick()
        save.performClick()
        PosFlow.waitForToast("Permissions saved for Executive and synced to web. Users of this role get it on their next login.")
        AppDriver.screenshot(access, "setup-14-permissions")
        access.finish()

        PosFlow.tap(pos, R.id.rvDashboard, "Settings")
        AppDriver.waitUntil { pos.findViewById<View>(R.id.save_settings_button) != null }
        // Passing false as the filter argument fills the currency field without opening its
        // dropdown.
        pos.findViewById<AutoCompleteTextView>(R.id.currency_input).setText("BDT - Bangladeshi Taka", false)
        // The settings fields are looked up from the POS activity's window, because the Settings
        // tile shows its form inside that activity.
        PosFlow.text(pos.window.decorView, R.id.profit_margin_input, "15")
        PosFlow.text(pos.window.decorView, R.id.vat_input, "5")
        pos.findViewById<View>(R.id.save_settings_button).performClick()
        PosFlow.waitForToast("Settings saved")
        AppDriver.screenshot(pos, "setup-15-settings")

        // The last dialog before the tap is noted, so nextDialog waits for the backup's own dialog
        // and not an older one.
        val before = ShadowDialog.getLatestDialog()
        PosFlow.tap(setup, R.id.rv_setup, "Data Backup")
        val ready = Forms.nextDialog(before)
        ready.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        PosFlow.tap(setup, R.id.rv_setup, "Data Restore")
        val chooser = Forms.nextDialog(ready)
        chooser.listView.performItemClick(null, 0, 0)
        val confirm = Forms.nextDialog(chooser)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val done = Forms.nextDialog(confirm) // its button restarts the app
        check(done.getButton(DialogInterface.BUTTON_POSITIVE).text.toString() == "Restart")
        // The company edited earlier must come through the backup and restore with its new name.
        check(runBlocking { PosFlow.db(setup).companyDao().getCompanyByCode("STP") }?.companyName == "Setup Trading")
        AppDriver.screenshot(setup, "setup-16-restored")
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Pressing Restart must start SplashScreen. The wait reads the next started activity that
        // Robolectric recorded for setup.
        AppDriver.waitUntil { org.robolectric.Shadows.shadowOf(setup).nextStartedActivity?.component?.className == com.bs.erp.SplashScreen::class.java.name }
    }
}
