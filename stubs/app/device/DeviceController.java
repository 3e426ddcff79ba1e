/*
 * Stand-in for the lock-board controller (the maker's library, not served here, and these machines
 * have no lock board; the code names it app.device, device and app.serial.DeviceController: this
 * one class). It keeps the door state of each box, per board (SubPCB) and lock (openID) as the app
 * reads it: 1 closed (a box the app may hand out), 0 open, 12 closed doors per board to begin with. openBox and syncBoxState open a box's lock,
 * so its door becomes open; selectBox(board) reports that board's doors to the DoorStatusListeners
 * as {"SubPCB":n,"D1":..,"D2":..}; setDoor lets a run or test change a door, as a person closing
 * it would. Commands and replies are frames of plain text ("OPEN 1 3", "OK 1 3", "QUERY 1", the
 * JSON reply), passed as hex to the OnSerialDataListener (onSend / onReceiveFullData). Nothing
 * is sent while the port is closed. Listeners are called on the main thread.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vi.vioserial.listener.OnSerialDataListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceController {

    private static final String TAG = "DeviceController";
    private static final int DOORS_PER_BOARD = 12;
    private static final DeviceController INSTANCE = new DeviceController();

    private final Map<Integer, TreeMap<Integer, Integer>> boards = new HashMap<>();
    private final CopyOnWriteArrayList<DoorStatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile OnSerialDataListener serialDataListener;
    private String port;
    private int baudRate;

    private DeviceController() {
    }

    public static DeviceController getInstance() {
        return INSTANCE;
    }

    /** Opens the board's port: 0 when open, -1 for an empty name. */
    public synchronized int open(String port, int baudRate) {
        if (port == null || port.isEmpty()) {
            return -1;
        }
        this.port = port;
        this.baudRate = baudRate;
        return 0;
    }

    public synchronized void close() {
        port = null;
    }

    /** For runs and tests: the port last opened, and its baud rate. */
    public synchronized String getPort() {
        return port;
    }

    public synchronized int getBaudRate() {
        return baudRate;
    }

    public synchronized boolean isOpen() {
        return port != null;
    }

    public void addListener(DoorStatusListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(DoorStatusListener listener) {
        listeners.remove(listener);
    }

    public void setSerialDataListener(OnSerialDataListener listener) {
        serialDataListener = listener;
    }

    /** Opens the lock of box openID on board guiNum: its door becomes open (0). */
    public void openBox(int guiNum, int openID) {
        if (!send("OPEN " + guiNum + " " + openID)) {
            return;
        }
        if (guiNum < 1 || openID < 1) {
            Log.w(TAG, "No lock " + openID + " on board " + guiNum);
            return;
        }
        synchronized (this) {
            putDoor(guiNum, openID, 0);
        }
        reply("OK " + guiNum + " " + openID);
    }

    /** Opens the lock of that box again, as openBox does. */
    public void syncBoxState(int guiNum, int openID) {
        openBox(guiNum, openID);
    }

    /** Asks board `board` for its doors; the DoorStatusListeners get them as JSON. */
    public void selectBox(int board) {
        if (!send("QUERY " + board)) {
            return;
        }
        if (board < 1) {
            Log.w(TAG, "No board " + board);
            return;
        }
        final String json;
        synchronized (this) {
            StringBuilder sb = new StringBuilder("{\"SubPCB\":").append(board);
            for (Map.Entry<Integer, Integer> door : doors(board).entrySet()) {
                sb.append(",\"D").append(door.getKey()).append("\":").append(door.getValue());
            }
            json = sb.append('}').toString();
        }
        reply(json);
        post(new Runnable() {
            @Override
            public void run() {
                for (DoorStatusListener listener : listeners) {
                    listener.updateDoorStatus(json);
                }
            }
        });
    }

    /** For runs and tests: sets a door, 1 closed or 0 open, as a person closing or opening it. */
    public synchronized void setDoor(int board, int openID, int state) {
        if (board < 1 || openID < 1) {
            throw new IllegalArgumentException("No lock " + openID + " on board " + board);
        }
        putDoor(board, openID, state);
    }

    /** For runs and tests: a door's state, 1 closed or 0 open. */
    public synchronized int getDoor(int board, int openID) {
        Integer state = doors(board).get(openID);
        return state == null ? 1 : state;
    }

    // A board has 12 doors, closed, to begin with.
    private TreeMap<Integer, Integer> doors(int board) {
        TreeMap<Integer, Integer> doors = boards.get(board);
        if (doors == null) {
            doors = new TreeMap<>();
            for (int i = 1; i <= DOORS_PER_BOARD; i++) {
                doors.put(i, 1);
            }
            boards.put(board, doors);
        }
        return doors;
    }

    // A lock number past the last door adds closed doors up to it, so D1..Dn stay contiguous.
    private void putDoor(int board, int openID, int state) {
        TreeMap<Integer, Integer> doors = doors(board);
        for (int i = doors.lastKey() + 1; i < openID; i++) {
            doors.put(i, 1);
        }
        doors.put(openID, state);
    }

    // Sends a command frame when the port is open; false when it is closed.
    private boolean send(String command) {
        if (!isOpen()) {
            Log.w(TAG, "Port closed, not sent: " + command);
            return false;
        }
        final String hex = toHex(command);
        post(new Runnable() {
            @Override
            public void run() {
                OnSerialDataListener listener = serialDataListener;
                if (listener != null) {
                    listener.onSend(hex);
                }
            }
        });
        return true;
    }

    private void reply(String frame) {
        final String hex = toHex(frame);
        post(new Runnable() {
            @Override
            public void run() {
                OnSerialDataListener listener = serialDataListener;
                if (listener != null) {
                    listener.onReceiveFullData(hex);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String toHex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
