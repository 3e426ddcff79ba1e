/*
 * Stand-in for the maker's serial library (com.vi.vioserial.COMSerial, not served here, and these
 * machines have no serial devices). Keeps the ports the app opens by name and the data listeners;
 * what a device would send on a port is fed with receive(port, hexData), e.g. the card reader on
 * /dev/ttyS0 sending a card number as hex, and reaches every listener on the main thread.
 */
package com.vi.vioserial;

import android.os.Handler;
import android.os.Looper;

import com.vi.vioserial.listener.OnComDataListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class COMSerial {

    private static final COMSerial INSTANCE = new COMSerial();

    private final Map<String, Integer> openPorts = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<OnComDataListener> listeners = new CopyOnWriteArrayList<>();

    private COMSerial() {
    }

    public static COMSerial instance() {
        return INSTANCE;
    }

    /** Opens the port at this baud rate: 0 when open, -1 for an empty name. */
    public int addCOM(String port, int baudRate) {
        if (port == null || port.isEmpty()) {
            return -1;
        }
        synchronized (openPorts) {
            openPorts.put(port, baudRate);
        }
        return 0;
    }

    public void close(String port) {
        synchronized (openPorts) {
            openPorts.remove(port);
        }
    }

    public boolean isOpen(String port) {
        synchronized (openPorts) {
            return openPorts.containsKey(port);
        }
    }

    public void addDataListener(OnComDataListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeDataListener(OnComDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Data that the device on this open port sends, as hex text: every listener gets it on the
     * main thread. A port that is not open throws IllegalStateException.
     */
    public void receive(final String port, final String hexData) {
        if (!isOpen(port)) {
            throw new IllegalStateException("Port " + port + " is not open");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnComDataListener listener : listeners) {
                    listener.comDataBack(port, hexData);
                }
            }
        });
    }
}
