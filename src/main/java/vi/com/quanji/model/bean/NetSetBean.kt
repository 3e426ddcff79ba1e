/*
 * Serializable connection settings: broker address, publish and subscribe topic prefixes and login
 * credentials, each with a default.
 */
package vi.com.quanji.model.bean

import java.io.Serializable

class NetSetBean : Serializable {
    var ip: String? = "tcp://203.0.113.1:1883"// 根据需要定义IP属性变量
    var topicPublic: String? = "v2/data/t/"
    var topicSubscribe: String? = "v2/s/"
    var username: String? = "Android"
    var password: String? = "YOUR_MQTT_PASSWORD"
}
