// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: what hears of printer connections. It is not that SDK.
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

public interface PrinterObserver {
    /** {@code state} is 1 when {@code printerInterface} has connected, 0 when it has disconnected. */
    void printerObserverCallback(PrinterInterface<?> printerInterface, int state);

    /** Bytes the printer sent back; the file printer sends none, so this is never called. */
    void printerReadMsgCallback(PrinterInterface<?> printerInterface, byte[] bytes);
}
