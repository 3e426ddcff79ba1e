/*
 * Coordinates the startup screen behind MqttStatusView: it seeds default cabinets and boxes, opens
 * the serial ports, requests permissions and tells the view when launch is done. Attaching a view
 * subscribes to event-bus events, and an MQTT_CONNECT event calls onLaunchFinished; startTimer
 * schedules the same call after a delay, so either path can end the launch. Settings go through
 * PrefsHelper and table data through RealmDbHelper. Every subscription is registered with
 * addDisposable, and view callbacks go through a null-safe call.
 */
package app.presenter

import android.Manifest
import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.device.DeviceController
import app.mqtt.MqttStatusView
import app.permission.RxPermissions
import app.prefs.PrefsHelper
import app.runtime.EventBus
import io.reactivex.Flowable
import app.ui.ToastHelper
import app.util2.BasePresenter
import app.util2.DateUtils
import app.util2.DeviceIdUtils
import app.util2.RxSchedulers
import com.vi.vioserial.COMSerial
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.EventBean
import vi.com.quanji.model.bean.EventEnum
import vi.com.quanji.model.bean.GuiBean

class MainPresenter @Inject constructor(
    private val prefHelper: PrefsHelper,
    private val dbHelper: RealmDbHelper
) : BasePresenterImpl<MqttStatusView>() {

    override fun startTimer(seconds: Int) {
        super.startTimer(seconds)
        // Emits once after the delay and then calls onSyncDelayed on the schedulers chosen by
        // RxSchedulers; the disposable is kept so it is cleared along with the others.
        addDisposable(Flowable.just(0)
            .delay(seconds.toLong(), TimeUnit.SECONDS)
            .compose(RxSchedulers.schedulerTransformer())
            .subscribe { onSyncDelayed(it) })
    }

    override fun attachView(view: MqttStatusView) {
        super.attachView(view)
        subscribeEvents()
    }

    fun requestPermissions(rxPermissions: RxPermissions) {
        // A true result shows the device serial, and false reports the denial to the view.
        addDisposable(rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { onPermissionResult(it) })
    }

    /**
     * 清空临时存钱
     */
    fun resetLimitMoney() {
        // Only limitMoney is zeroed; the other fields of the stored record are written back
        // unchanged.
        val record = prefHelper.recordMoney
        if (record != null) {
            record.limitMoney = 0
        }
        prefHelper.setRecordMoney(record)
    }

    /**
     * 清除旧的使用记录
     */
    fun clearOldRecords() {
        val last = DateUtils.getCurrentTimeMillis() - 1471228928
        dbHelper.deleteRecordByDay(last)
    }

    fun initDefaultData() {

        // Seeding runs only when no cabinet exists, so later launches keep edited data.
        if (dbHelper.allGuis.isEmpty()) {
            val guis = mutableListOf<GuiBean>()
            for (i in 1..8) {
                val bean = GuiBean()
                bean.id = i
                bean.boxCount = 12
                bean.name = "${i}号副柜"
                bean.enName = "Cabinet $i"
                bean.type = ""
                // Cabinets 1 to 4 start in use and 5 to 8 do not, so only the first four get
                // boxes.
                bean.isUse = i <= 4
                guis.add(bean)
            }
            dbHelper.saveGuis(guis)

            val boxes = mutableListOf<BoxBean>()
            var id = 0
            guis.filter { it.isUse }
                .forEach { gui ->
                    for (i in 1..gui.boxCount) {
                        val box = BoxBean().apply {
                            // Box ids keep counting across cabinets while openID restarts at 1:
                            // with 12 boxes each, cabinet 2's first box has id 13 and openID 1,
                            // and 48 boxes are made in total.
                            this.id = ++id
                            this.doorStatus = 0
                            this.lockStatus = 0
                            this.isUse = false
                            this.openID = i
                            this.guiNum = gui.id
                            this.size = "SMALL"
                        }
                        boxes.add(box)
                    }
                }
            dbHelper.saveBoxes(boxes)
        }
    }

    /**
     * 初始化外设串口
     */
    fun initSerialPorts() {
        // The lock board opens on the port and baud rate saved in serial settings, or on ttyS2 at 19200.
        val out = prefHelper.out?.takeIf { it.lockerCK != null }
        var cabinetRet = DeviceController.getInstance().open(out?.lockerCK ?: "/dev/ttyS2", out?.lockerBtl ?: 19200)
        if (cabinetRet != 0) {
            ToastHelper.showLong("箱门串口打开失败")
        }

        // The card reader port is opened whether or not the lock board succeeded; a nonzero return
        // again triggers a toast.
        cabinetRet = COMSerial.instance().addCOM("/dev/ttyS0", 9600)
        if (cabinetRet != 0) {
            ToastHelper.showLong("刷卡器串口打开失败")
        }
    }

    private fun subscribeEvents() {

        addDisposable(EventBus.observe(EventBean::class.java)
            .compose(RxSchedulers.schedulerTransformer())
            .subscribeWith(object : BasePresenter<EventBean>(null) {
                // On error the subscription is rebuilt by calling subscribeEvents again, so events
                // keep arriving after a failure.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    subscribeEvents()
                }

                override fun onNext(eventBean: EventBean) {
                    if (eventBean.eventId == EventEnum.MQTT_CONNECT) {
                        this@MainPresenter.view?.onLaunchFinished()
                    }
                }
            }))
    }

    private fun onPermissionResult(result: Boolean) {
        if (result) {
            val serial = DeviceIdUtils.deviceSerial
            view?.showDeviceSerial(serial)
        } else {
            view?.onPermissionDenied()
        }
    }

    private fun onSyncDelayed(integer: Int) {
        view?.onLaunchFinished()
    }
}
