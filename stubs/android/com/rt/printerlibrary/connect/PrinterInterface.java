// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: the connection to a printer; connecting succeeds at once, and writing appends to that
// file. It is not that SDK.
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** @param <T> the kind of device the connection reaches */
public class PrinterInterface<T> {

    private static final Object FILE_LOCK = new Object();

    private volatile Object configObject;
    private volatile ConnectStateEnum connectState = ConnectStateEnum.NoConnect;

    /** What names the device, e.g. a BluetoothEdrConfigBean. */
    public Object getConfigObject() {
        return configObject;
    }

    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    public ConnectStateEnum getConnectState() {
        return connectState;
    }

    public void connect() {
        connectState = ConnectStateEnum.Connected;
        PrinterObserverManager.getInstance().notifyObservers(this, 1);
    }

    public void disConnect() {
        connectState = ConnectStateEnum.NoConnect;
        PrinterObserverManager.getInstance().notifyObservers(this, 0);
    }

    public void writeMsg(byte[] bytes) throws IOException {
        File file = new File(System.getProperty("rongta.print.file",
                new File(System.getProperty("java.io.tmpdir"), "rongta-print.bin").getPath()));
        synchronized (FILE_LOCK) {
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(bytes);
            }
        }
    }
}
