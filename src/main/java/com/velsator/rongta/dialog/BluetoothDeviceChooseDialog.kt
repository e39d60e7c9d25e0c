package com.velsator.rongta.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.bs.erp.R

/**
 * Lists the paired Bluetooth devices; tapping one hands it to the listener and closes the dialog.
 * The caller must already hold the Bluetooth permissions.
 */
class BluetoothDeviceChooseDialog : DialogFragment() {

    private var onDeviceItemClick: ((BluetoothDevice) -> Unit)? = null

    fun setOnDeviceItemClickListener(listener: (BluetoothDevice) -> Unit) {
        onDeviceItemClick = listener
    }

    @SuppressLint("MissingPermission")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // Without permission or an adapter the list is simply empty.
        val devices = try {
            manager?.adapter?.bondedDevices?.toList().orEmpty()
        } catch (e: SecurityException) {
            emptyList()
        }
        val labels = devices.map { device ->
            val name = try { device.name } catch (e: SecurityException) { null }
            if (name.isNullOrEmpty()) device.address else "$name [${device.address}]"
        }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_bluetooth_device)
            .setNegativeButton(R.string.dialog_cancel, null)
        if (devices.isEmpty()) {
            builder.setMessage(R.string.no_paired_bluetooth_device)
        } else {
            builder.setItems(labels.toTypedArray()) { _, which -> onDeviceItemClick?.invoke(devices[which]) }
        }
        return builder.create()
    }
}
