/*
 * Runs a caller's leave action only after the user confirms, and only when the pending-upload
 * status reports clean. The count and the upload run on Dispatchers.IO, and each dialog is built
 * back on the main thread inside the activity's lifecycleScope, so pending work stops when the
 * activity is destroyed. Every dialog step receives the same actionNoun, confirmButton and
 * onAllowed values. Nothing is stored between calls.
 */
package com.bs.erp.common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Blocks leaving while local data has not been uploaded yet.
 *
 * Flow:
 * - All clean -> confirm dialog -> [onAllowed]
 * - Pending work -> "sync first" dialog
 * - Sync pressed -> upload; if clean, confirm -> [onAllowed]; if not, loop again
 */
object ExitSyncGuard {

    /**
     * Returns at once, and the result is reached only through dialogs. actionNoun is placed into
     * every message, and confirmButton labels the final positive button.
     */
    fun confirm(
        activity: FragmentActivity,
        actionNoun: String = "exit",
        confirmButton: String = "Yes",
        onAllowed: () -> Unit
    ) {
        activity.lifecycleScope.launch {
            val status = withContext(Dispatchers.IO) {
                PendingLocalSync.count(activity)
            }
            // The activity may have closed while the count ran, so no dialog is built for a
            // finishing or destroyed window.
            if (activity.isFinishing || activity.isDestroyed) return@launch

            if (status.isClean()) {
                confirmCleanExit(activity, actionNoun, confirmButton, onAllowed)
            } else {
                showMustSyncDialog(activity, actionNoun, confirmButton, status, onAllowed)
            }
        }
    }

    private fun confirmCleanExit(
        activity: FragmentActivity,
        actionNoun: String,
        confirmButton: String,
        onAllowed: () -> Unit
    ) {
        // Cancel passes a null listener, so dismissing this dialog never calls onAllowed.
        AlertDialog.Builder(activity)
            .setTitle("Confirm")
            .setMessage("All local data is synced.\n\nAre you sure you want to $actionNoun?")
            .setPositiveButton(confirmButton) { _, _ -> onAllowed() }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showMustSyncDialog(
        activity: FragmentActivity,
        actionNoun: String,
        confirmButton: String,
        status: PendingLocalSync.Status,
        onAllowed: () -> Unit
    ) {
        // Only the positive button moves on. "Stay", the back key and an outside tap just close
        // the dialog, which leaves the user on the screen.
        AlertDialog.Builder(activity)
            .setTitle("Sync required")
            .setMessage(
                "You have unsynced local data.\n\n" +
                    status.summaryMessage() +
                    "\n\nYou cannot $actionNoun until this is uploaded. " +
                    "If you leave without syncing, sales and stock data may be lost."
            )
            .setPositiveButton("Sync upload now") { _, _ ->
                runSyncThenRecheck(activity, actionNoun, confirmButton, onAllowed)
            }
            .setNegativeButton("Stay", null)
            .setCancelable(true)
            .show()
    }

    private fun runSyncThenRecheck(
        activity: FragmentActivity,
        actionNoun: String,
        confirmButton: String,
        onAllowed: () -> Unit
    ) {
        // When offline, no upload is tried. OK only closes the notice, so the user has to start
        // the flow again from confirm.
        if (!Utils.isConnectedToInternet(activity)) {
            AlertDialog.Builder(activity)
                .setTitle("No internet")
                .setMessage(
                    "Connect to the internet, then tap Sync upload so your data is safe " +
                        "before you $actionNoun."
                )
                .setPositiveButton("OK", null)
                .show()
            return
        }

        // The dialog cannot be cancelled, so the user cannot get past it while the upload is
        // running.
        val progress = AlertDialog.Builder(activity)
            .setMessage("Uploading unsynced data…")
            .setCancelable(false)
            .create()
        progress.show()
        // If the activity is destroyed mid-upload, this observer dismisses the progress dialog so
        // its window does not outlive the activity.
        val dismissOnDestroy = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = progress.dismiss()
        }
        activity.lifecycle.addObserver(dismissOnDestroy)

        activity.lifecycleScope.launch {
            // The finally block removes the observer and dismisses the progress dialog on every
            // outcome: a normal return, a thrown exception or coroutine cancellation. An exception
            // from uploadPending still propagates after this cleanup.
            val status = try {
                withContext(Dispatchers.IO) {
                    PendingLocalSync.uploadPending(activity)
                }
            } finally {
                activity.lifecycle.removeObserver(dismissOnDestroy)
                progress.dismiss()
            }
            // The same finishing check runs before any new dialog is shown after the IO work.
            if (activity.isFinishing || activity.isDestroyed) return@launch

            // The second confirmation comes from a fresh status, so onAllowed follows only an
            // upload that left nothing pending.
            if (status.isClean()) {
                AlertDialog.Builder(activity)
                    .setTitle("Sync complete")
                    .setMessage("All local data is uploaded.\n\nDo you want to $actionNoun now?")
                    .setPositiveButton(confirmButton) { _, _ -> onAllowed() }
                    .setNegativeButton("Stay", null)
                    .show()
            } else {
                AlertDialog.Builder(activity)
                    .setTitle("Sync incomplete")
                    .setMessage(
                        status.summaryMessage() +
                            "\n\nSome items failed to upload. Try again — " +
                            "you still cannot $actionNoun or your data may be lost."
                    )
                    .setPositiveButton("Sync again") { _, _ ->
                        runSyncThenRecheck(activity, actionNoun, confirmButton, onAllowed)
                    }
                    .setNegativeButton("Stay", null)
                    .show()
            }
        }
    }
}
