package app.mqtt

import app.base.BaseView
import vi.com.quanji.model.bean.MqttBean

interface DeviceView : BaseView {
    /**
     * 显示快递柜数据
     */
    fun showDeviceInfo(deviceInfo: MqttBean.DeviceInfo?)

    /**
     * Takes no arguments, unlike the other callbacks here.
     */
    fun onDeviceReady()
    /**
     * 显示仓格储存信息
     */
    fun showBoxStatus(resultIndex:Int)
    /**
     * 显示开仓信息
     */
    fun showMiniOpera(miniOperaBean: MqttBean.MiniOpera)
}
