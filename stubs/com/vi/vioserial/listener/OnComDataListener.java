/*
 * Stand-in for the maker's serial library (com.vi.vioserial, not served here): receives the data
 * that arrives on a port opened with COMSerial.addCOM, as hex text, on the main thread.
 */
package com.vi.vioserial.listener;

public interface OnComDataListener {
    void comDataBack(String com, String hexData);
}
