/*
 * Holds the welcome and locker titles in English and Chinese plus switches for password and card
 * use, each with a default preset.
 */
package vi.com.quanji.model.bean

import java.io.Serializable

class ConfigBean: Serializable {
    var enName: String? = "Welcome to use Lakeview luggage storage system."   // 英语语言
    var zhName: String? = "欢 迎 使 用 湖 景 酒 店 行 李 寄 存 系 统"   // 中文语言
    var enNameLocker: String? = "Main Locker"   // 英语语言
    var zhNameLocker: String? = "1号柜"   // 中文语言
    var doorStatus: Int = 0                 // 门状态
    var isUsePwd = true
    var isUseCard = true
}
