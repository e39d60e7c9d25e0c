// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: puts a write's outcome into words. It is not that SDK.
package com.rt.printerlibrary.utils;

import com.rt.printerlibrary.bean.PrinterStatusBean;

public class PrinterStatusPareseUtils {
    /** Empty when the write printed, else why it failed. */
    public static String getPrinterStatusStr(PrinterStatusBean status) {
        return status.error == null ? "" : status.error;
    }
}
