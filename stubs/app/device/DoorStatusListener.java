/*
 * Stand-in for the lock-board library's door-status callback (not served here; the code names it
 * app.device.DoorStatusListener). app.device.DeviceController calls it on the main thread with a
 * board's door states as JSON: {"SubPCB":1,"D1":0,"D2":1,...}.
 */
package app.device;

public interface DoorStatusListener {
    void updateDoorStatus(String dataStr);
}
