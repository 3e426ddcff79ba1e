/*
 * Stores one locker box in Realm and works out its storage charge from the price settings read
 * through the app's prefs helper. Time since useTime is turned into whole hours or days, rounded
 * up. needPay and payMoney compare that count with the free period beginTime, and payMoney
 * multiplies the excess by the rate for the box size, capped at that size's maximum. Results
 * depend on the current clock, so repeated calls may differ.
 */
package vi.com.quanji.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable
import app.util2.DateUtils
import vi.com.quanji.app.App

/**
 * 存包记录表
 */
@RealmClass
open class BoxBean : RealmObject(), Serializable {
    @PrimaryKey
    var id: Int = 0
    var guiNum: Int = 0                     // 柜子号
    var openID: Int = 0                     // 开关number
    var size: String? = null
    var keyNum: String? = null              // 钥匙号
    var isUse: Boolean = false
    var useTime: Long = 0
    var doorStatus: Int = 0                 // 门状态
    var lockStatus: Int = 0                 // 锁状态

    // 是否要付费
    fun needPay(): Boolean {
        // With no prefs helper nothing is charged; a null usePrice throws at the !! instead.
        val config = App.instance.appComponent.prefsHelper ?: return false
        val price = config.usePrice!!

        return if (price.timeType == 2) {
            useDay() > price.beginTime
        } else if (price.timeType == 1) {
            useHour() > price.beginTime
        } else {
            false
        }
    }
    
    // 返回前需要先支付
    fun needPayBefore(): Int {
        val config = App.instance.appComponent.prefsHelper ?: return 0
        val price = config.usePrice!!

        return if (price.timeType == 0) {
            0
        } else {
            price.beginPrice
        }
    }

    // 计算要付的金额
    fun payMoney(): Int {
        val config = App.instance.appComponent.prefsHelper ?: return 0
        val price = config.usePrice!!

        // Holds the billable hours or days beyond the free period; timeType 0 or any other value
        // leaves it 0, so nothing is charged.
        var day = 0
        if (price.timeType == 2) {
            day = useDay() - price.beginTime
        } else if (price.timeType == 1) {
            day = useHour() - price.beginTime
        }

        if (day <= 0) {
            return 0
        }

        var money = 0

        // A null size, or one other than SMALL, MIDDLE and BIG, charges 0. Example: timeType 1,
        // beginTime 2 and 5 hours used give 3; at smallPrice 100 that is 300 unless smallMax is
        // lower.
        when (size) {
            "SMALL" -> {
                money = day * price.smallPrice
                if (money > price.smallMax) {
                    money = price.smallMax
                }
            }
            "MIDDLE" -> {
                money = day * price.midPrice
                if (money > price.midMax) {
                    money = price.midMax
                }
            }
            "BIG" -> {
                money = day * price.bigPrice
                if (money > price.bigMax) {
                    money = price.bigMax
                }
            }
        }
        return money
    }

    // 已使用的天数（按整秒计算后向上取整）
    fun useDay(): Int {
        return if (useTime == 0L) {
            0
        } else {
            // Milliseconds are dropped before dividing, so 90 minutes gives 5400 s, which is
            // 0.0625 days and rounds up to 1; useHour gives 2 for the same time.
            Math.ceil(((DateUtils.getCurrentTimeMillis() - useTime) / 1000).toDouble() / 3600 / 24).toInt()
        }
    }

    // 已使用的小时数（按整秒计算后向上取整）
    fun useHour(): Int {
        return if (useTime == 0L)
            0
        else
            Math.ceil(((DateUtils.getCurrentTimeMillis() - useTime) / 1000).toDouble() / 3600).toInt()
    }

}
