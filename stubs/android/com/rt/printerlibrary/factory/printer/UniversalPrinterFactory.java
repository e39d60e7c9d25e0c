// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: makes printers that take any kind of connection configuration. It is not that SDK.
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class UniversalPrinterFactory implements PrinterFactory {
    @Override
    public RTPrinter<Object> create() {
        return new RTPrinter<>();
    }
}
