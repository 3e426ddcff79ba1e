/*
 * View for showing CP2 and CP3 MQTT payloads, where only CP2 may be null.
 */
package app.mqtt

import app.base.BaseView
import vi.com.quanji.model.bean.MqttBean

interface CardView : BaseView {
    fun showCp2Info(cp2: MqttBean.CP2?)
    fun showCp3Info(cp3: MqttBean.CP3)
}
