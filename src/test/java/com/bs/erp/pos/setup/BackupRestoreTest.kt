/*
 * Checks that restoring a backup undoes changes made after it. A company is created and a backup
 * is taken. The company is then deleted directly in the database, and the restore must bring it
 * back as the only active company. The dialogs are chained through Forms.nextDialog, and each call
 * waits for a dialog other than the one the previous step returned.
 */
package com.bs.erp.pos.setup

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class BackupRestoreTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun aBackupIsRestoredOverLaterChanges() {
        val pos = PosFlow.openPosDashboard("Backup Owner", tier = 4)
        val setup = PosFlow.openSetup(pos)
        Forms.createCompany(PosFlow.openManagement(setup, "Company Management"), "Kept Co", "KPT")

        PosFlow.tap(setup, R.id.rv_setup, "Data Backup")
        val ready = Forms.nextDialog(null)
        // The backup's follow-up dialog is left through its negative button, and the flow moves on
        // to the restore.
        ready.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // a change after the backup: the company is deleted
        val db = PosFlow.db(setup)
        // Deleting through the DAO stands in for a change made after the backup. The !! fails the
        // test if the company was never stored under code KPT.
        runBlocking { db.companyDao().deleteCompany(db.companyDao().getCompanyByCode("KPT")!!.companyId) }

        PosFlow.tap(setup, R.id.rv_setup, "Data Restore")
        val chooser = Forms.nextDialog(ready)
        chooser.listView.performItemClick(null, 0, 0)
        val confirm = Forms.nextDialog(chooser)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val done = Forms.nextDialog(confirm)
        // A positive button labelled Restart marks the restore as finished.
        assertEquals("Restart", done.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        // The database handle is fetched again after the restore instead of reusing db.
        val restored = PosFlow.db(setup)
        assertEquals(listOf("Kept Co"), runBlocking { restored.companyDao().getAllActiveCompanies().first() }.map { it.companyName })
    }
}
