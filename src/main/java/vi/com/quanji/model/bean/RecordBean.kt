/*
 * Realm-stored record of one box use: who used which box, how it opened and closed, when, for how
 * long, what it cost and how it was paid. The timestamp doubles as the key.
 */
package vi.com.quanji.model.bean

import app.util2.DateUtils
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/**
 * 使用记录
 */
@RealmClass
open class RecordBean : RealmObject(), Serializable {
    /**
     * Primary key, so records with the same time value share one key.
     */
    @PrimaryKey
    var time: Long = 0  //时间戳
    var boxNum: Int = 0
    var userType: Int = 0  //使用者类型 0未知 1线下用户 2线上用户 3管理员 4移柜工
    var userName: String? = null //不显示
    var boxOpenType: Int = 0 //0正常 1异常开柜 2单机异常开柜
    var boxUseWay: Int = 0 //0主动关柜 1自动关柜 2超时
    var boxStartTime: Long = 0
    var boxUseTime: Long = 0
    var boxUsePrice: Int = 0
    var boxSize: String? = null
    var payType: Int = 0 //0未知 1现金 2微信 3支付宝 4银联
    var orderID: String? = null

    /**
     * Formats the key timestamp through DateUtils for display.
     */
    fun parseTime(): String {
        return DateUtils.formatTime(time)
    }

    /**
     * Lists every field, userName included.
     */
    override fun toString(): String {
        return "RecordBean(time=$time, boxNum=$boxNum, userType=$userType, userName=$userName, " +
                "boxOpenType=$boxOpenType, boxUseWay=$boxUseWay, boxStartTime=$boxStartTime, " +
                "boxUseTime=$boxUseTime, boxUsePrice=$boxUsePrice, boxSize=$boxSize, " +
                "payType=$payType, orderID=$orderID)"
    }

}
