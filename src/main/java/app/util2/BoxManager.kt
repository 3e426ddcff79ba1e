/*
 * Changes the occupancy state of storage boxes. Each operation edits BoxBean fields, writes them
 * through the Realm helper and pushes the state to the device controller; the single-box
 * operations also log a record via RecordLogger. openBox and openBoxByKey report their outcome by
 * starting TipsActivity with the text in the "message_tips" extra. The repository is read from the
 * App component when this object is first touched, so App.instance must already be set up by then.
 */
package app.util2

import android.content.Context
import android.content.Intent
import app.db.RealmDbHelper
import app.device.DeviceController
import app.ui.ToastHelper
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.ui.main.TipsActivity

/**
 * 格口管理
 */
object BoxManager {
    private val boxRepository: RealmDbHelper = App.instance.appComponent.realmDbHelper
    /**
     * 释放格口，更新本地数据库并保存记录
     * @param boxBean 要释放的格口数据
     * @param userType 操作人类型
     * @param username 操作人姓名
     */
    fun releaseBox(boxBean: BoxBean, userType: Int, username: String?) {
        // Clears the key, use flag, start time and door status, then saves the box before syncing
        // the device and logging the record.
        boxBean.keyNum = ""
        boxBean.isUse = false
        boxBean.useTime = 0
        boxBean.doorStatus = 0
        boxRepository.saveBox(boxBean)
        DeviceController.getInstance().syncBoxState(boxBean.guiNum, boxBean.openID)
        // The record uses the free use way, the none open type, start time 0 and price 0, so
        // RecordLogger adds no money and publishes MqttData.getCBO(id, 2); an owner user type also
        // bumps freeCount.
        RecordLogger.saveRecord(boxBean.id, userType, username, RecordLogger.getNoneCode(), RecordLogger.getFreeCode(), 0, 0, boxBean.size)
    }

    /**
     * 释放所有未锁定的格口数据。
     */
    fun resetUnlockedBoxes() {
        val boxBeans = boxRepository.allBoxes
        for (boxBean in boxBeans) {
            // Only boxes with lockStatus 0 are cleared and synced; the other boxes go back to the
            // database unchanged.
            if (boxBean.lockStatus == 0) {
                boxBean.keyNum = ""
                boxBean.isUse = false
                DeviceController.getInstance().syncBoxState(boxBean.guiNum, boxBean.openID)
            }
        }
        // Every loaded box, changed or not, is written in one call after the loop.
        boxRepository.saveBoxes(boxBeans)
    }

    /**
     * 开启格口
     * @param boxBean 要开启的格口数据
     * @param keyNum 格口密码
     * @param userType 操作人类型
     * @param boxOpenType 开启方式.
     */
    fun openBox(context: Context, boxBean: BoxBean, keyNum: String, userType: Int, boxOpenType: Int) {
        //格口密码
        boxBean.keyNum = keyNum
        //格口状态
        boxBean.isUse = true
        //开格口的时间
        boxBean.useTime = DateUtils.getCurrentTimeMillis()
        //保存本地数据库
        boxRepository.saveBox(boxBean)
        // The record stores keyNum in the user name slot and the just-set useTime as start time,
        // under the record use way, which RecordLogger reports through MqttData.getCAD.
        syncBoxState(boxBean.guiNum, boxBean.openID)
        RecordLogger.saveRecord(boxBean.id, userType, boxBean.keyNum, boxOpenType, RecordLogger.getRecordCode(), boxBean.useTime, 0, boxBean.size)
        // text_box_open is formatted with the box id, and the tip screen is started from the
        // passed context.
        val message = String.format(context.getResources().getString(R.string.text_box_open), boxBean.id)
        val intent = Intent(context, TipsActivity::class.java)
        intent.putExtra("message_tips", message)
        context.startActivity(intent)
    }

    /**
     * 同步格口状态
     * @param guiNum
     * @param openID
     */
    fun syncBoxState(guiNum: Int, openID: Int) {
        DeviceController.getInstance().syncBoxState(guiNum, openID)
    }

    /**
     * 重置所有未锁定格口的门状态
     */
    fun resetDoorStatus() {
        // Only doorStatus is reset here; keys and use flags stay as they are, and boxes whose
        // lockStatus is not 0 are not synced.
        val boxBeans = boxRepository.allBoxes
        for (boxBean in boxBeans) {
            if (boxBean.lockStatus == 0) {
                boxBean.doorStatus = 0
                DeviceController.getInstance().syncBoxState(boxBean.guiNum, boxBean.openID)
            }
        }
        //同步到本地数据库
        boxRepository.saveBoxes(boxBeans)
    }

    /**
     * 使用密码开启格口。
     */
    fun openBoxByKey(context: Context, keyNum: String, userType: Int, boxOpenType: Int): Int {
        // A key held by more than one box cannot pick a single box, so a toast is shown and -1 is
        // returned without opening anything.
        if (boxRepository.countBoxesByKey(keyNum) > 1) {
            ToastHelper.showLong(context.getResources().getString(R.string.text_box_error))
            return -1
        }
        // A missing box shows the not-found tip and ends with -1.
        val boxBean = boxRepository.getBoxByKeyNum(keyNum)
        if (boxBean == null) {
            val intent = Intent(context, TipsActivity::class.java)
            intent.putExtra("message_tips", context.getResources().getString(R.string.text_box_not_found))
            context.startActivity(intent)
        } else {
            // lockStatus 1 blocks opening: only the lock tip is shown.
            if (boxBean.lockStatus == 1) {
                val msg = context.getResources().getString(R.string.text_box_lock)
                val intent = Intent(context, TipsActivity::class.java)
                intent.putExtra("message_tips", msg)
                context.startActivity(intent)
            } else {
                // When payment is due, the tip shows the box id, the time elapsed since useTime
                // and payMoney(), and the box is neither opened nor cleared.
                val needPay = boxBean.needPay()
                if (needPay) {
                    val msg = String.format(context.getResources().getString(R.string.text_box_pay), boxBean.id, DateUtils.formatTimeAgo(boxBean.useTime, context), boxBean.payMoney())
                    val intent = Intent(context, TipsActivity::class.java)
                    intent.putExtra("message_tips", msg)
                    context.startActivity(intent)
                } else {
                    // The record is written before the fields are cleared because it needs the old
                    // keyNum and useTime.
                    RecordLogger.saveRecord(boxBean.id, userType, boxBean.keyNum, boxOpenType, RecordLogger.getKeyCode(), boxBean.useTime, 0, boxBean.size)
                    // Unlike releaseBox, doorStatus is left as it is.
                    boxBean.keyNum = ""
                    boxBean.isUse = false
                    boxBean.useTime = 0
                    boxRepository.saveBox(boxBean)
                    syncBoxState(boxBean.guiNum, boxBean.openID)

                    val message = String.format(context.getResources().getString(R.string.text_box_open_back), boxBean.id)
                    val intent = Intent(context, TipsActivity::class.java)
                    intent.putExtra("message_tips", message)
                    context.startActivity(intent)
                    // Only a successful open returns the box id; every other path returns -1.
                    return boxBean.id
                }
            }
        }
        return -1
    }
}
