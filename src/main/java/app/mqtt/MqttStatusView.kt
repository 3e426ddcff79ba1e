package app.mqtt

import app.base.BaseView

/**
 * Adds MQTT connection callbacks to the base view.
 */
interface MqttStatusView : BaseView {
    fun showMqttMessage(msg: String)
    fun onMqttConnected()
    fun onMqttDisconnected()
}
