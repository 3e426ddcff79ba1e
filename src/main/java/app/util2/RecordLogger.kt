/*
 * Holds the integer codes for operator type, open method, payment type and use way, and saves one
 * usage record per call. saveRecord writes a RecordBean to Realm, updates the running money totals
 * kept in preferences, then publishes an MQTT message chosen by the use way. The getters return
 * the same values as the constants, and for private codes they are the only way in from outside.
 */
package app.util2

import app.runtime.MqttClient
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.MqttData
import vi.com.quanji.model.bean.RecordBean

/**
 * 开箱记录
 */
object RecordLogger {
    //操作人类型
    const val ownerCode = 1
    const val boxOpenCode = 2
    /**
     * userCardType has no getter and is only compared inside saveRecord to pick the getCAD
     * argument.
     */
    private val guestUserType = 3
    private val userCardType = 4
    private val boxBackCode = 5

    //格口开启方式
    const val noneCode = 0
    private val userTypeCode = 1
    private val openTypeCode = 2
    private val otherTypeCode = 3
    private val boxUseTypeCode = 4

    //支付方式
    private val defPayType = 0
    /**
     * Payment codes other than defPayType have no getter in this object; saveRecord uses
     * defPayType when no payType is passed.
     */
    private val keyType = 1
    private val limitType = 2
    private val patType = 3
    private val cardType = 4
    private val ownerType = 5

    //格口使用方式
    const val recordCode = 0
    /**
     * The use way picks the MQTT message in saveRecord: recordCode and keyCode send getCAD,
     * timeCode through limitCode send getCBO, and countCode and moneyCode send nothing.
     */
    const val keyCode = 1
    const val timeCode = 2
    const val patCode = 3
    const val cardCode = 4
    const val freeCode = 5
    const val lockCode = 6
    const val limitCode = 7
    const val countCode = 8
    const val moneyCode = 9
    fun getNoneCode(): Int {
        return noneCode
    }

    fun getOwnerCode(): Int {
        return ownerCode
    }

    fun getUserTypeCode(): Int {
        return userTypeCode
    }

    fun getKeyCode(): Int {
        return keyCode
    }

    fun getTimeCode(): Int {
        return timeCode
    }

    fun getPatCode(): Int {
        return patCode
    }

    fun getBoxOpenCode(): Int {
        return boxOpenCode
    }

    fun getBoxBackCode(): Int {
        return boxBackCode
    }

    fun getCardCode(): Int {
        return cardCode
    }

    fun getRecordCode(): Int {
        return recordCode
    }

    fun getFreeCode(): Int {
        return freeCode
    }

    fun getLockCode(): Int {
        return lockCode
    }

    fun getLimitCode(): Int {
        return limitCode
    }

    fun getCountCode(): Int {
        return countCode
    }

    fun getMoneyCode(): Int {
        return moneyCode
    }

    fun getOpenTypeCode(): Int {
        return openTypeCode
    }

    fun getBoxUseTypeCode(): Int {
        return boxUseTypeCode
    }

    fun getGuestUserType(): Int {
        return guestUserType
    }

    /**
     * 保存开箱记录，更新金额统计，并通过MQTT上报。
     *
     * @param guiNum       格口ID
     * @param userType     操作人类型
     * @param userName     操作人名称或格口密码
     * @param boxOpenType  格口开启方式
     * @param boxUseWay    格口使用方式
     * @param boxStartTime 格口开始使用时间
     * @param boxUsePrice  使用费用
     * @param guiSize      格口尺寸
     * @param payType      支付方式
     * @param orderId      订单ID
     */
    fun saveRecord(guiNum: Int, userType: Int, userName: String?,
                          boxOpenType: Int, boxUseWay: Int, boxStartTime: Long, boxUsePrice: Int,
                          guiSize: String? = null, payType: Int = defPayType, orderId: String? = null) {
        // Minutes since boxStartTime come from DateUtils; the value is stored as is but truncated
        // to Int in the getCAD payloads.
        val boxUseTime = DateUtils.minutesSince(boxStartTime)
        val recordBean = RecordBean()
        recordBean.time = DateUtils.getCurrentTimeMillis()
        recordBean.boxNum = guiNum
        recordBean.userType = userType
        recordBean.userName = userName
        recordBean.boxOpenType = boxOpenType
        recordBean.boxUseWay = boxUseWay
        recordBean.boxStartTime = boxStartTime
        recordBean.boxUseTime = boxUseTime
        recordBean.boxUsePrice = boxUsePrice
        recordBean.boxSize = guiSize
        recordBean.payType = payType
        recordBean.orderID = orderId
        //本地保存
        val appComponent = App.instance.appComponent
        val realmDbHelper = appComponent.realmDbHelper
        realmDbHelper.saveRecord(recordBean)

        //总计金额统计
        val prefs = appComponent.prefsHelper
        // recordMoney is asserted non-null, so a null value throws here after the record is
        // already saved.
        val recordMoneyBean = prefs.recordMoney!!

        // An owner at price 0 counts one free use; a price of 300 for any user adds 300 to
        // totalMoney and limitMoney and 1 to patCount; a non-owner at price 0 changes nothing.
        if (userType == ownerCode && boxUsePrice == 0) {
            //免费使用计数。
            recordMoneyBean.freeCount = recordMoneyBean.freeCount + 1
            prefs.setRecordMoney(recordMoneyBean)
        }
        if (boxUsePrice > 0) {
            recordMoneyBean.totalMoney = recordMoneyBean.totalMoney + boxUsePrice
            recordMoneyBean.limitMoney = recordMoneyBean.limitMoney + boxUsePrice
            recordMoneyBean.patCount = recordMoneyBean.patCount + 1
            prefs.setRecordMoney(recordMoneyBean)
        }
        //通过MQTT上报格口数据
        if (boxUseWay == recordCode) {
            val mqttBoxData: String
            // Card users send 9 in the getCAD call and every other user type sends 1.
            mqttBoxData = if (userType == userCardType) {
                MqttData.getCAD(orderId, guiNum, guiSize, 9, boxUseTime.toInt(), boxUsePrice, payType, boxOpenType)
            } else {
                MqttData.getCAD(orderId, guiNum, guiSize, 1, boxUseTime.toInt(), boxUsePrice, payType, boxOpenType)
            }
            // The message is published only when MqttClient.getInstance() returns a client;
            // otherwise nothing is sent.
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == keyCode) {
            // A key open sends getCAD with 2 and the same order, size, time, price, payment and
            // open type fields.
            val mqttBoxData = MqttData.getCAD(orderId, guiNum, guiSize, 2, boxUseTime.toInt(), boxUsePrice, payType, boxOpenType)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == timeCode) {
            // The getCBO branches send fixed values: time 3, pat 4, card 1, free 2, lock 5 and
            // limit 6.
            val mqttBoxData = MqttData.getCBO(guiNum, 3)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == patCode) {
            val mqttBoxData = MqttData.getCBO(guiNum, 4)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == cardCode) {
            val mqttBoxData = MqttData.getCBO(guiNum, 1)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == freeCode) {
            val mqttBoxData = MqttData.getCBO(guiNum, 2)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == lockCode) {
            val mqttBoxData = MqttData.getCBO(guiNum, 5)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        } else if (boxUseWay == limitCode) {
            val mqttBoxData = MqttData.getCBO(guiNum, 6)
            val mqttClient = MqttClient.getInstance()
            if (mqttClient != null) {
                mqttClient.publish(mqttBoxData)
            }
        }
    }
}
