/*
 * Shows a share dialog for one file. newInstance packs the file path, title and message into
 * arguments, and onCreateDialog reads them back into the lateinit fields. It then inflates a
 * layout with an app list and three buttons, and wires each choice to an EnhancedShareUtil call
 * followed by dismiss. Tapping an app row passes its name through shareToSpecificApp. The
 * listeners and shareToSpecificApp read the fields, so they depend on onCreateDialog having set
 * them first.
 */
package com.bs.erp.pos.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.presentation.adapter.ShareAppAdapter
import com.bs.erp.pos.util.EnhancedShareUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File

/**
 * The file, title and message are saved in arguments by newInstance, so create this dialog
 * through newInstance before it is shown.
 */
class EnhancedShareDialog : DialogFragment() {
    
    private lateinit var shareUtil: EnhancedShareUtil
    private lateinit var file: File
    private lateinit var title: String
    private lateinit var message: String
    
    companion object {
        /**
         * The File is stored by its path string, so a recreated dialog builds an equivalent File
         * from that path. The default message applies only when a caller leaves it out.
         */
        fun newInstance(file: File, title: String, message: String = "Please find attached the sales memo."): EnhancedShareDialog {
            val dialog = EnhancedShareDialog()
            dialog.arguments = Bundle().apply {
                putString("file", file.path)
                putString("title", title)
                putString("message", message)
            }
            return dialog
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        shareUtil = EnhancedShareUtil(requireContext())
        // Read from the arguments, which the fragment manager keeps when it recreates this dialog.
        file = File(requireArguments().getString("file")!!)
        // The non-null assertions throw if the dialog was built with its constructor instead of
        // newInstance, because then the keys are absent.
        title = requireArguments().getString("title")!!
        message = requireArguments().getString("message")!!
        
        val view = layoutInflater.inflate(R.layout.dialog_enhanced_share_options, null)
        
        val recyclerView = view.findViewById<RecyclerView>(R.id.available_apps_recycler)
        val shareAllButton = view.findViewById<MaterialButton>(R.id.share_all_options_button)
        val shareEmailButton = view.findViewById<MaterialButton>(R.id.share_email_button)
        val cancelButton = view.findViewById<MaterialButton>(R.id.cancel_button)
        
        // Setup apps list
        val availableApps = shareUtil.getAvailableApps()
        // When getAvailableApps returns nothing, the list is hidden and the "all options" and
        // email buttons remain as the only ways to share.
        if (availableApps.isNotEmpty()) {
            // Each row's callback starts the share before dismiss, while the file and message
            // fields are still set.
            val adapter = ShareAppAdapter(availableApps) { appName ->
                shareToSpecificApp(appName)
                dismiss()
            }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        } else {
            recyclerView.visibility = View.GONE
        }
        
        // Setup button listeners
        shareAllButton.setOnClickListener {
            shareUtil.sharePdfWithAllOptions(file, title, message)
            dismiss()
        }
        
        shareEmailButton.setOnClickListener {
            shareUtil.shareViaEmail(file, title, message)
            dismiss()
        }
        
        cancelButton.setOnClickListener {
            dismiss()
        }
        
        // The dialog header is a fixed string. The title argument is passed only to the share
        // calls.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle("Share Sales Memo")
            .setView(view)
            .setCancelable(true)
            .create()
    }
    
    private fun shareToSpecificApp(appName: String) {
        // Names are lowercased first, so "WhatsApp Business" matches "whatsapp business". Any name
        // not listed, for example "Signal", falls through to the general share. The imo, WhatsApp
        // and Telegram calls receive the message but not the title.
        when (appName.lowercase()) {
            "imo" -> shareUtil.shareViaIMO(file, message)
            "viber" -> shareUtil.sharePdfWithAllOptions(file, title, message) // Use general share for Viber
            "whatsapp" -> shareUtil.shareViaWhatsApp(file, message)
            "whatsapp business" -> shareUtil.shareViaWhatsApp(file, message)
            "gmail" -> shareUtil.shareViaEmail(file, title, message)
            "outlook" -> shareUtil.shareViaEmail(file, title, message)
            "telegram" -> shareUtil.shareViaTelegram(file, message)
            "facebook messenger" -> shareUtil.sharePdfWithAllOptions(file, title, message)
            else -> shareUtil.sharePdfWithAllOptions(file, title, message)
        }
    }
}
