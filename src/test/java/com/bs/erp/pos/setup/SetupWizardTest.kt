package com.bs.erp.pos.setup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.presentation.view.PosMainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The first-run wizards (nothing in the app starts them: each is opened as the system would). */
@RunWith(AppTestRunner::class)
class SetupWizardTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Waits for the step whose button reads [next], fills its fields (by hint) and taps the button. */
    private fun step(wizard: Activity, next: String, vararg fields: Pair<String, String>) {
        val root = wizard.window.decorView
        AppDriver.waitUntil { views(root).any { it is Button && it.text == next } }
        fields.forEach { (hint, value) -> views(root).filterIsInstance<EditText>().first { it.hint == hint }.setText(value) }
        views(root).filterIsInstance<Button>().first { it.text == next }.performClick()
    }

    private fun company(wizard: Activity, name: String, code: String) = step(wizard, "Next: Create Shop",
        "Enter your company name" to name, "Enter company code (e.g., ABC001)" to code)

    private fun shopAndAdmin(wizard: Activity, admin: String) {
        step(wizard, "Next: Create User", "Enter shop name" to "First Shop", "Enter shop address" to "1 Main Road")
        step(wizard, if (wizard is SimpleSetupWizardActivity) "Complete Setup" else "Next: Setup Roles",
            "Enter admin username" to admin, "Enter admin password" to "secret12")
    }

    /** A shop of another company with the name the wizard's shop will have, stored before the wizard runs. */
    private fun earlierShopOfTheSameName() = runBlocking {
        PosFlow.db(androidx.test.core.app.ApplicationProvider.getApplicationContext()).shopDao()
            .insertShop(ShopEntity(name = "First Shop", address = "Old Road", ownerName = "Other", mobile = "0", type = "RETAIL", companyId = 99))
    }

    /**
     * The last step's button opens the POS dashboard; the wizard's company, shop and admin are
     * stored, and the admin is linked to the wizard's own shop, not the earlier one of that name.
     */
    private fun finishes(wizard: Activity, code: String, admin: String) {
        step(wizard, "Start Using ERP")
        AppDriver.waitUntil { shadowOf(wizard).peekNextStartedActivity()?.component?.className == PosMainActivity::class.java.name }
        val db = PosFlow.db(wizard)
        runBlocking {
            assertNotNull(db.companyDao().getCompanyByCode(code))
            val user = db.userDao().getUserByUsername(admin)!!
            assertEquals("Admin", db.roleDao().getRoleById(user.posRoleId)?.roleName)
            val newest = db.shopDao().getAllShops().first().filter { it.name == "First Shop" }.maxOf { it.id }
            assertEquals(listOf(newest.toLong()), db.userDao().getUserShops(user.userId).map { it.shopId })
        }
    }

    @Test
    fun theSetupWizardRefusesAnEmptyCompanyThenSetsUpAndOpensThePosDashboard() {
        AppDriver.backend()
        earlierShopOfTheSameName()
        val wizard = AppDriver.open(SetupWizardActivity::class.java).get()
        company(wizard, "", "WZ1")
        PosFlow.waitForToast("Please fill in all required fields")
        company(wizard, "Wizard Co", "WZ1")
        shopAndAdmin(wizard, "wizard.admin")
        step(wizard, "Complete Setup")
        finishes(wizard, "WZ1", "wizard.admin")
    }

    @Test
    fun theSimpleSetupWizardSetsUpAndOpensThePosDashboard() {
        AppDriver.backend()
        earlierShopOfTheSameName()
        // A company and roles left by a run that stored no admin don't count as set up.
        runBlocking {
            val db = PosFlow.db(androidx.test.core.app.ApplicationProvider.getApplicationContext())
            db.companyDao().insertCompany(CompanyEntity(companyName = "Left Co", companyCode = "LFT"))
            db.roleDao().insertRole(Role(roleName = "Manager", scope = "SHOP", level = 2, isSystemRole = true, description = "Manager"))
        }
        val wizard = AppDriver.open(SimpleSetupWizardActivity::class.java).get()
        company(wizard, "Simple Co", "SM1")
        shopAndAdmin(wizard, "simple.admin")
        finishes(wizard, "SM1", "simple.admin")
    }

    @Test
    fun systemSetupSetsUpAFreshDeviceAndOpensThePosDashboard() {
        AppDriver.backend()
        earlierShopOfTheSameName()
        val wizard = AppDriver.open(SystemSetupActivity::class.java).get()
        company(wizard, "System Co", "SY1")
        shopAndAdmin(wizard, "system.admin")
        step(wizard, "Complete Setup")
        finishes(wizard, "SY1", "system.admin")
    }
}
