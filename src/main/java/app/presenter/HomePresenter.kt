/*
 * Runs the main screen of a box device for a DeviceView. attachView subscribes to the event bus
 * and routes MQTT messages by tag: device info is stored and shown, server box operations change
 * boxes and write records, prices are saved and acknowledged, and sds requests are answered. It
 * also hooks the serial controller, so sent and fully received serial data become coloured log
 * lines in the floating log window through a Handler. startTimer drives a tick each second that
 * updates the clock, polls doors on even ticks and publishes a heartbeat every fiftieth tick.
 */
package app.presenter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.mqtt.DeviceView
import app.prefs.PrefsHelper
import app.runtime.EventBus
import app.runtime.MqttClient
import app.device.DeviceController
import app.ui.FloatLogWindow
import app.ui.ToastHelper
import app.util2.BasePresenter
import app.util2.BoxManager
import app.util2.DateUtils
import app.util2.RecordLogger
import app.util2.RxSchedulers
import com.google.gson.Gson
import com.vi.vioserial.listener.OnSerialDataListener
import com.vi.vioserial.util.SerialDataUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Flowable
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.ConfigBean
import vi.com.quanji.model.bean.EventBean
import vi.com.quanji.model.bean.EventEnum
import vi.com.quanji.model.bean.MqttBean
import vi.com.quanji.model.bean.MqttData
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.model.bean.UserBean

class HomePresenter @Inject constructor(
    private val prefHelper: PrefsHelper,
    private val dbHelper: RealmDbHelper
) : BasePresenterImpl<DeviceView>() {

    /**
     * It is created with the presenter, so its messages are handled on the looper of the thread
     * that builds the presenter.
     */
    @SuppressLint("HandlerLeak")
    private val handler = SerialHandler()

    /**
     * Formats serial traffic for the floating log. what 10 marks data sent to the board and what
     * 11 marks data received; any other code returns before anything is logged.
     */
    class SerialHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var str = msg.obj as String
            // Control characters and spaces are cut from both ends, then every remaining space is
            // removed, so " AA 01 " becomes "AA01".
            str = str.trim { it <= ' ' }
            str = str.replace(" ".toRegex(), "")
            val sb = StringBuilder()
            when (msg.what) {
                10 -> sb.append("<font color=#ffe71d>[")
                    .append(DateUtils.getCurrentTime())
                    .append("]【PCB】发送 --> ")

                11 -> sb.append("<font color=#dd853b>[")
                    .append(DateUtils.getCurrentTime())
                    .append("]【PCB】接收 DATA = ")

                else -> return
            }
            // The coloured prefix and the cleaned text form one markup line; the font tag opened
            // in the prefix is closed here.
            FloatLogWindow.appendLog(sb.append(str).append("<font/>").toString())
        }
    }

    private fun subscribeEvents() {
        addDisposable(
            EventBus.observe(EventBean::class.java)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribeWith(object : BasePresenter<EventBean>(null) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // resubscribe after an error
                        subscribeEvents()
                    }

                    override fun onNext(eventBean: EventBean) {
                        when (eventBean.eventId) {
                            // UPDATE_STATUS carries an Int progress value for the view.
                            EventEnum.UPDATE_STATUS -> view?.showDownloadProgress(eventBean.obj as Int)

                            EventEnum.MQTT_DATA -> {
                                val json = eventBean.obj as String
                                when (eventBean.tag) {

                                    "sri" -> {
                                        // Device info is saved to preferences before it is shown,
                                        // so getDeviceInfo returns it afterwards.
                                        val deviceInfo = Gson().fromJson(json, MqttBean.DeviceInfo::class.java)
                                        prefHelper.setDeviceInfo(deviceInfo)
                                        view?.showDeviceInfo(deviceInfo)
                                    }

                                    "sro" -> {
                                        val op = Gson().fromJson(json, MqttBean.SRO::class.java)
                                        // 尝试获取包裹/箱子
                                        val box = dbHelper.getBoxById(op.box_id ?: 0)

                                        // When no box matches, methods 1 to 4 make no action or
                                        // record, yet the toast below is still shown. Methods 5
                                        // and 6 act on all boxes and need no box.
                                        if (box != null || op.use_method == 5 || op.use_method == 6) {
                                            // box!! in methods 1 to 4 holds because the guard lets
                                            // those methods through only with a found box. Any
                                            // other method number does nothing here.
                                            when (op.use_method) {
                                                1 -> {
                                                    // Method 1 passes the box's guiNum and openID to
                                                    // BoxManager, then records a server open with the
                                                    // card code and the box size.
                                                    BoxManager.syncBoxState(box!!.guiNum, box.openID)
                                                    RecordLogger.saveRecord(box.id, RecordLogger.getBoxOpenCode(), "SERVER", RecordLogger.getNoneCode(), RecordLogger.getCardCode(), 0, 0, box.size)
                                                }
                                                // Method 2 hands the whole box to
                                                // BoxManager.releaseBox, with the open code and
                                                // SERVER as the source.
                                                2 -> BoxManager.releaseBox(box!!, RecordLogger.getBoxOpenCode(), "SERVER")

                                                3 -> { // 设置锁定
                                                    // Methods 3 and 4 only set lockStatus (1 here, 0 in
                                                    // method 4) and save the box. Their records differ
                                                    // only in the code: time versus pat.
                                                    box!!.lockStatus = 1
                                                    dbHelper.saveBox(box)
                                                    RecordLogger.saveRecord(box.id, RecordLogger.getBoxOpenCode(), "SERVER", RecordLogger.getNoneCode(), RecordLogger.getTimeCode(), 0, 0, box.size)

                                                }

                                                4 -> { // 取消锁定
                                                    box!!.lockStatus = 0
                                                    dbHelper.saveBox(box)
                                                    RecordLogger.saveRecord(box.id, RecordLogger.getBoxOpenCode(), "SERVER", RecordLogger.getNoneCode(), RecordLogger.getPatCode(), 0, 0, box.size)

                                                }
                                                5 -> {
                                                    BoxManager.resetDoorStatus()
                                                    // Records for methods 5 and 6 use box id 0 and leave
                                                    // out the size argument, since they concern no
                                                    // single box.
                                                    RecordLogger.saveRecord(0, RecordLogger.getBoxOpenCode(), "SERVER", RecordLogger.getNoneCode(), RecordLogger.getLockCode(), 0, 0)

                                                }
                                                6 -> {
                                                    BoxManager.resetUnlockedBoxes()
                                                    RecordLogger.saveRecord(0, RecordLogger.getBoxOpenCode(), "SERVER", RecordLogger.getNoneCode(), RecordLogger.getLimitCode(), 0, 0)

                                                }
                                            }
                                        }

                                        ToastHelper.showLong("Server operation successful")
                                    }

                                    "srr" -> {
                                        val opera = Gson().fromJson(json, MqttBean.MiniOpera::class.java)
                                        // The parsed MiniOpera goes to the view without being
                                        // stored.
                                        view?.showMiniOpera(opera)
                                    }

                                    "spr" -> {
                                        // The sent prices become the ones the app charges with,
                                        // as the price settings screen saves them; cpr answers.
                                        val spr = Gson().fromJson(json, MqttBean.SPR::class.java)
                                        prefHelper.setUsePrice(PriceBean().apply {
                                            // Any missing price field becomes 0, so a message
                                            // without bigMax saves bigMax as 0.
                                            timeType = spr.timeType ?: 0; beginTime = spr.beginTime ?: 0; beginPrice = spr.beginPrice ?: 0
                                            smallPrice = spr.smallPrice ?: 0; smallMax = spr.smallMax ?: 0
                                            midPrice = spr.midPrice ?: 0; midMax = spr.midMax ?: 0
                                            bigPrice = spr.bigPrice ?: 0; bigMax = spr.bigMax ?: 0
                                        })
                                        // When getInstance() returns null, nothing is published,
                                        // but the prices above are already saved.
                                        MqttClient.getInstance()?.publish(MqttData.backSPR())
                                    }

                                    "sds" -> {
                                        // sds gets the CDS message published back, under the same
                                        // rule when there is no client.
                                        MqttClient.getInstance()?.publish(MqttData.getCDS())
                                    }
                                }
                            }
                        }
                    }
                })
        )
    }

    /**
     * Every call starts another ticker feeding onTick and adds its disposable. The seconds argument
     * is not used here.
     */
    override fun startTimer(seconds: Int) {
        super.startTimer(seconds)
        // Ticks start at 0 without delay, then follow once each second.
        addDisposable(
            Flowable.interval(
                0,
                1,
                TimeUnit.SECONDS
            )
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe { onTick(it) })
    }

    override fun detachView() {
        super.detachView()
    }

    /**
     * For i = 0, 2, 4… the view reads the next board's doors. For i = 0, 50, 100… a heartbeat is
     * published, so the first one goes out on the first value.
     */
    private fun onTick(i: Long) {
        view?.showTime(DateUtils.currentDateTime)
        // With one tick per second, doors are polled every 2 s and the heartbeat is sent every 50
        // s. Tick 100 does both.
        if (i % 2 == 0L) {
            view?.pollDoorStatus()
        }

        if (i % 50 == 0L) {
            MqttClient.getInstance()?.publish(MqttData.getHeart())
        }
    }

    override fun attachView(view: DeviceView) {
        super.attachView(view)
        // The view is attached first, so events that arrive at once find it.
        subscribeEvents()

        DeviceController.getInstance().setSerialDataListener(object : OnSerialDataListener {
            override fun onSend(data: String?) {
                val msg = Message.obtain()
                msg.what = 10
                // The serial layer reports hex text. It is decoded to a string and queued to the
                // handler, which formats and logs it on its own looper.
                msg.obj = SerialDataUtils.hexStringToString(data)
                handler.sendMessage(msg)
            }

            // Partial chunks are not logged; only onReceiveFullData is.
            override fun onReceive(data: String?) {}
            override fun onReceiveFullData(data: String?) {
                val msg = Message.obtain()
                msg.what = 11
                msg.obj = SerialDataUtils.hexStringToString(data)
                handler.sendMessage(msg)
            }
        })
    }

    /**
     * The accessors below delegate straight to the database and preferences helpers.
     */
    fun getBoxes(guiNum: Int): List<BoxBean> = dbHelper.getBoxesByGui(guiNum)

    fun getConfig(): ConfigBean? = prefHelper.config

    fun getDeviceInfo(): MqttBean.DeviceInfo? = prefHelper.deviceInfo


    /**
     * type is passed as the size of the free box to look for.
     */
    fun findBoxByType(type: String): BoxBean? = dbHelper.findFreeBoxBySize(type)

    /**
     * The count is of guis in use, not of single boxes.
     */
    fun getBoxCount(): Int = dbHelper.countInUseGuis()

    fun saveBoxes(boxBeans: List<BoxBean>) = dbHelper.saveBoxes(boxBeans)

    fun findUserByCard(cardNum: String): UserBean? = dbHelper.getUserByCard(cardNum)
}
