package vi.com.quanji.model.bean

/**
 * 用于事件通讯
 */
enum class EventEnum {
    /**
     * Values can be carried in EventBean.eventId, which takes any enum.
     */
    SEND,
    SERIAL_OPEN,                    // 串口打开
    SERIAL_READ,                    // 串口数据
    UPDATE_LOCK,                    // 串口读取锁（主板）状态
    UPDATE_STATUS,                  // 更新下载进度（百分比）
    MQTT_CONNECT,                   // mqtt连接
    MQTT_DATA,                      // mqtt数据
}
