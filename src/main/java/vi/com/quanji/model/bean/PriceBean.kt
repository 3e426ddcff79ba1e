package vi.com.quanji.model.bean

import java.util.Locale

class PriceBean {
    var timeType: Int = 0 //计时模式 0按时间 1按次数
    var beginPrice: Int = 0// 开柜费用(分)
    var beginTime: Int = 0// 免费时间(分钟)
    var smallPrice: Int = 0// 小柜收费(分钟/分)
    var midPrice: Int = 0// 中柜收费(分钟/分)
    var bigPrice: Int = 0// 大柜收费(分钟/分)
    var smallMax: Int = 0// 小柜最高限价(元)
    var midMax: Int = 0// 中柜最高限价(元)
    var bigMax: Int = 0// 大柜最高限价(元)

    /**
     * Turns fen into a two-decimal yuan string, e.g. 1250 gives "12.50". Locale.ENGLISH keeps the
     * dot as the decimal separator.
     */
    fun parseDecimal(price: Int): String {
        return String.format(Locale.ENGLISH, "%.2f", price / 100f)
    }
}
