// Stand-in for the Rongta printer SDK (com.rt.printerlibrary), a vendor device SDK that can't be had
// here. Its printer "prints" by appending the bytes it is sent to a file (system property
// rongta.print.file, default <java.io.tmpdir>/rongta-print.bin), so a print can be read back.
// This class: tells the observers added to it of connection changes, on the thread making the change.
// It is not that SDK.
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterObserverManager {
    private static final PrinterObserverManager INSTANCE = new PrinterObserverManager();

    private final List<PrinterObserver> observers = new CopyOnWriteArrayList<>();

    public static PrinterObserverManager getInstance() {
        return INSTANCE;
    }

    public void add(PrinterObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void remove(PrinterObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(PrinterInterface<?> printerInterface, int state) {
        for (PrinterObserver observer : observers) observer.printerObserverCallback(printerInterface, state);
    }
}
