package app.mqtt

import app.base.BaseView
import vi.com.quanji.model.bean.MqttBean

interface DeviceView : BaseView {
    /**
     * 显示快递柜数据
     */
    fun showDeviceInfo(deviceInfo: MqttBean.DeviceInfo?)

    /**
     * Reads the next board's door states.
     */
    fun pollDoorStatus()
    /**
     * 显示更新下载进度
     */
    fun showDownloadProgress(percent: Int)
    /**
     * 显示开仓信息
     */
    fun showMiniOpera(miniOperaBean: MqttBean.MiniOpera)
}
