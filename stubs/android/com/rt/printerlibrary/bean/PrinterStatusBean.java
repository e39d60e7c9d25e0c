// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: the outcome of a write, given to RTPrinter's print listener. It is not that SDK.
package com.rt.printerlibrary.bean;

public class PrinterStatusBean {
    /** Why the write failed; null when it printed. */
    public final String error;

    public PrinterStatusBean(String error) {
        this.error = error;
    }
}
