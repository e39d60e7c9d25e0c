// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: names a Bluetooth (classic) printer by its device. It is not that SDK.
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {
    public final BluetoothDevice bluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /** The device's address, which tells printers apart. */
    @Override
    public String toString() {
        return bluetoothDevice.getAddress();
    }
}
