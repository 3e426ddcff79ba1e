/*
 * Stand-in for the maker's serial library (com.vi.vioserial, not served here): sees, as hex text,
 * what a device controller sends (onSend) and receives (onReceive for a part of a frame,
 * onReceiveFullData for a whole frame). app.device.DeviceController reports to it.
 */
package com.vi.vioserial.listener;

public interface OnSerialDataListener {
    void onSend(String hex);

    void onReceive(String hex);

    void onReceiveFullData(String hex);
}
