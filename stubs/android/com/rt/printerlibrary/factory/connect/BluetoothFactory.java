// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: makes connections to Bluetooth printers. It is not that SDK.
package com.rt.printerlibrary.factory.connect;

import android.bluetooth.BluetoothDevice;
import com.rt.printerlibrary.connect.PrinterInterface;

public class BluetoothFactory implements PIFactory<BluetoothDevice> {
    @Override
    public PrinterInterface<BluetoothDevice> create() {
        return new PrinterInterface<>();
    }
}
