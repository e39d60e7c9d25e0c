// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: the printer, which sends what it is given through its PrinterInterface.
// It is not that SDK.
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** @param <T> the kind of configuration {@link #connect} is given */
public class RTPrinter<T> {

    /** Hears the outcome of each write. */
    public interface PrintListener {
        void onPrinterStatus(PrinterStatusBean status);
    }

    /** One thread for every async write, so prints keep the order they were sent in. */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rtprinter-write");
        thread.setDaemon(true);
        return thread;
    });

    private volatile PrinterInterface<?> printerInterface;
    private volatile PrintListener printListener;

    public void setPrinterInterface(PrinterInterface<?> printerInterface) {
        this.printerInterface = printerInterface;
    }

    public PrinterInterface<?> getPrinterInterface() {
        return printerInterface;
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    /** Connects the printer interface set before to the device {@code configObject} names. */
    public void connect(T configObject) {
        PrinterInterface<?> current = printerInterface;
        if (current == null) throw new IllegalStateException("No printer interface set");
        current.setConfigObject(configObject);
        current.connect();
    }

    public void disConnect() {
        PrinterInterface<?> current = printerInterface;
        if (current != null) current.disConnect();
    }

    /** Prints {@code bytes} now; the outcome goes to the print listener. */
    public void writeMsg(byte[] bytes) {
        PrinterInterface<?> current = printerInterface;
        String error = null;
        if (current == null || current.getConnectState() != ConnectStateEnum.Connected) {
            error = "Printer not connected";
        } else {
            try {
                current.writeMsg(bytes);
            } catch (IOException e) {
                error = "Print failed: " + e.getMessage();
            }
        }
        PrintListener listener = printListener;
        if (listener != null) listener.onPrinterStatus(new PrinterStatusBean(error));
    }

    /** Prints a copy of {@code bytes} on the write thread, after the prints sent before. */
    public void writeMsgAsync(byte[] bytes) {
        byte[] copy = bytes.clone();
        WRITER.execute(() -> writeMsg(copy));
    }
}
