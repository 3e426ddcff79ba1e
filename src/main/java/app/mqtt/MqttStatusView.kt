package app.mqtt

import app.base.BaseView

/**
 * Adds the launch screen's callbacks to the base view.
 */
interface MqttStatusView : BaseView {
    fun showDeviceSerial(serial: String)
    fun onPermissionDenied()
    fun onLaunchFinished()
}
