package vi.com.quanji.model.bean

/**
 * Only groups the payload classes. Each nested class stands alone with mutable, defaulted fields.
 */
object MqttBean {

    class SRO {// send box info
        var box_id: Int? = 0
        var use_method: Int? = 0
    }

    class SPR {// send price
        var timeType: Int? = 0      // 计费类型，0：- 不计费，1：按小时计，2：按天计，3：- 按设置计费
        var payType: Int? = 0       // 支付类型，0：- 先计费后支付，1：- 先支付后计费
        var beginTime: Int? = 0     // 当计费设置为- 小时- 时，第 x 小时后开始收费。当- 计费设置为天- 时，第 x 天后开始收费
        var beginPrice: Int? = 0    // 当计费设置为设置时，存包时就要支付的金额
        var bigPrice: Int? = 0      // 大柜子费用
        /**
         * Each max caps the total for its size, whatever the unit count.
         */
        var bigMax: Int? = 0        // 封顶金额
        var midPrice: Int? = 0
        var midMax: Int? = 0
        var smallPrice: Int? = 0
        var smallMax: Int? = 0
    }
    
    class DeviceInfo {
        var qr: String? = null
    }
    
    class CP2 {
        var client_id: String? = null
        var cmd: String? = null
        var order_id: String? = null    // server生成订单号
        var wx_qr: String? = null       // 二维码支付地址：wxpay://wxpayurl/
        var zfb_qr: String? = null      // 二维码支付地址：alipay://alipayurl/
    }
    
    class CP3 {
        var cmd: String? = null
        var client_id: String? = null
        var order_id: String? = null    // server生成订单号
        /**
         * Both default to 0, which matches no listed code, so an unset value is neither success
         * nor failure.
         */
        var pay_method: Int = 0         // 支付方式，1=支付宝刷卡，2=支付宝二维码，3=微信刷卡，4=微信二维码
        var pay_result: Int = 0         // 支付结果，1=成功，2=失败
        override fun toString(): String {
            return "CP3(cmd=$cmd, client_id=$client_id, order_id=$order_id, pay_method=$pay_method, pay_result=$pay_result)"
        }
    }
    
    class MiniOpera {
        var sn: String? = null
        /**
         * Defaults of 0 fall outside the listed codes. size here is numeric, unlike BoxBean's
         * strings.
         */
        var type: Int = 0       // 1=存，2=取
        var code: String? = null
        var size: Int = 0       // 1=小，2=中，3=大
    }
}
