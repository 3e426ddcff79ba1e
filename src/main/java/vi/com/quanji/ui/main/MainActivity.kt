/*
 * Home screen of the locker. It takes input from three places: the overridden DeviceView callbacks
 * (clock ticks, door polling, device info, download progress, remote open requests), serial frames
 * via comDataBack, and door messages via updateDoorStatus. initView registers this activity with
 * COMSerial and DeviceController, and onDestroy removes it again. Three fields carry state between
 * calls: tapTimes holds the recent title taps, resumeCount counts clock ticks toward the ad
 * screen, and boxIndex cycles the board being polled. Remote open requests are always answered
 * over MQTT with MqttData.getCrr, using error flag 0 on success or 1 on failure.
 */
package vi.com.quanji.ui.main

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.MvpActivity
import app.device.DeviceController
import app.device.DoorStatusListener
import app.image.ImageLoader
import app.mqtt.DeviceView
import app.presenter.HomePresenter
import app.runtime.MqttClient
import app.ui.FloatLogWindow
import app.ui.ToastHelper
import app.util2.AppHelper
import app.util2.AppLog
import app.util2.BoxManager
import app.util2.DateUtils
import app.util2.RecordLogger
import com.google.gson.JsonParser
import com.vi.vioserial.COMSerial
import com.vi.vioserial.listener.OnComDataListener
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.EventEnum
import vi.com.quanji.model.bean.MqttBean
import vi.com.quanji.model.bean.MqttData
import vi.com.quanji.model.bean.UserBean
import vi.com.quanji.ui.set.BoxSetActivity
import vi.com.quanji.ui.set.LoginActivity
import vi.com.quanji.ui.set.MenuActivity
import java.util.Locale

class MainActivity : MvpActivity<DeviceView, HomePresenter>(), DeviceView, OnComDataListener, DoorStatusListener {

    /**
     * Longest span in milliseconds from the first to the last of tapCount title taps for them to
     * open the login screen.
     */
    private val tapWindowMs = 3000L

    // Clock ticks (one a second) the main screen stays on top, untouched, before the ad is shown
    private val adTicks = 60

    private val tapCount = 3

    /**
     * Uptimes of the latest taps, oldest first. It starts zero-filled, so the first taps only
     * qualify if the device has been up for at most tapWindowMs.
     */
    private val tapTimes = LongArray(tapCount)

    /**
     * Last board number passed to selectBox. It starts at 0, so the first poll selects 1.
     */
    private var boxIndex: Int = 0

    /**
     * Clock ticks seen while this screen is on top. onResume resets it.
     */
    private var resumeCount = 0

    private var serviceIntent: Intent? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {

        presenter.startTimer(0)

        MqttClient.getInstance()?.publish(MqttData.getDeviceInfo())

        COMSerial.instance().addDataListener(this)

        DeviceController.getInstance().addListener(this)

        val language = resources.configuration.locale.language

        // The label names the language a tap switches to, so it reads "English" while Chinese is
        // active.
        if (language == "zh"){
            findViewById<TextView>(R.id.mTvLanguage).text = "English"
        }else{
            findViewById<TextView>(R.id.mTvLanguage).text = "中文"
        }

        bindClickListeners()

        showDeviceInfo(presenter.getDeviceInfo())

    }

    private fun bindClickListeners() {

        findViewById<LinearLayout>(R.id.mLayoutLanguage).setOnClickListener { toggleLanguage(it) }

        findViewById<TextView>(R.id.mTvTitle).setOnClickListener { onTitleTapped(it) }

        findViewById<LinearLayout>(R.id.mLayoutCun).setOnClickListener { openBoxSize(it) }

        findViewById<LinearLayout>(R.id.mLayoutQu).setOnClickListener { openCardOrPwd(it) }

    }

    private fun toggleLanguage(v: View?) {

        val language = resources.configuration.locale.language

        AppLog.error("Vii", "language = $language")

        switchLanguage(language)

    }

    // Opens the login screen when the title is tapped tapCount times within tapWindowMs
    private fun onTitleTapped(v: View?) {

        // Shifts the window left, which drops the oldest tap, then stores now at the end. With
        // taps at 10000, 11000 and 12500 ms, 12500 - 10000 = 2500 ≤ 3000 and login opens. A fourth
        // tap at 14000 compares with 11000, giving 3000, so login opens again.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapCount - 1)
        tapTimes[tapCount - 1] = SystemClock.uptimeMillis()
        if (tapTimes[tapCount - 1] - tapTimes[0] <= tapWindowMs) {
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }

    private fun openBoxSize(view: View?) {
        startActivity(Intent(this, SelectBoxSizeActivity::class.java))
    }

    private fun openCardOrPwd(v: View) {
        val intent = Intent(this, CardOrPwdActivity::class.java)
        // PayQRActivity reads the same "center_type" key and takes its closeBox path for any value
        // other than 0.
        intent.putExtra("center_type", 1)
        startActivity(intent)
    }


    override fun showDeviceInfo(deviceInfo: MqttBean.DeviceInfo?) {
        // A null deviceInfo and a null or empty qr both count as empty and hide the QR panel.
        if (!TextUtils.isEmpty(deviceInfo?.qr)) {
            findViewById<ConstraintLayout>(R.id.mLayoutQR).visibility = View.VISIBLE
            ImageLoader.loadImage(findViewById<ImageView>(R.id.mIvCode), this, deviceInfo?.qr)
        } else {
            findViewById<ConstraintLayout>(R.id.mLayoutQR).visibility = View.GONE
        }
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen clears the signed-in user and restarts the ad countdown.
        App.user = null
        resumeCount = 0
        // getConfig() must not return null here, or the !! throws.
        val configBean = presenter.getConfig()!!
        if (resources.configuration.locale.language == "zh") {
            findViewById<TextView>(R.id.mTvTitle).text = configBean.zhName
        } else {
            findViewById<TextView>(R.id.mTvTitle).text = configBean.enName
        }
    }

    override fun onDestroy() {
        if (serviceIntent != null) stopService(serviceIntent)
        super.onDestroy()
        COMSerial.instance().removeDataListener(this)
        DeviceController.getInstance().removeListener(this)
        FloatLogWindow.dismissWindow()
    }

    override fun updateDoorStatus(dataStr: String) {
        AppLog.error("Vi", "jsonObject = " + dataStr)
        try {
            // Expects a JSON object with an integer "SubPCB" and keys "D1".."Dn". For example,
            // {"SubPCB":2,"D1":1} with three boxes on board 2 updates only the first box. Any
            // parse or type error lands in the catch, and then nothing is saved or posted.
            val jsonObject = JsonParser().parse(dataStr).asJsonObject
            val pcb = jsonObject.get("SubPCB").asInt
            AppLog.error("Vi", "pcb = $pcb")
            val boxBeans: List<BoxBean> = presenter.getBoxes(pcb)
            if (boxBeans.isEmpty()) return
            for (i in 0 until boxBeans.size) {
                // A door the message leaves out keeps its stored state.
                boxBeans[i].doorStatus = jsonObject.get("D" + (i + 1))?.asInt ?: continue
            }
            presenter.saveBoxes(boxBeans)
            AppHelper.postEvent(EventEnum.UPDATE_LOCK)
        } catch (e: Exception) {
            AppLog.error("Vi", "door status not read: $e")
        }
    }

    override fun pollDoorStatus() {
        // Polling only runs while one of these three screens is on top. Otherwise boxIndex stays
        // where it was.
        if (AppHelper.isTopActivity(this, MainActivity::class.java.simpleName)
            ||AppHelper.isTopActivity(this, BoxSetActivity::class.java.simpleName)
            ||AppHelper.isTopActivity(this, SelectBoxSizeActivity::class.java.simpleName)) {
            // boxIndex wraps around. With getBoxCount() at 4 it runs 1, 2, 3, 4, 1, and the same
            // number is used for selectBox and getBoxes.
            boxIndex += 1
            if (boxIndex > presenter.getBoxCount())
                boxIndex = 1
            DeviceController.getInstance().selectBox(boxIndex)
            AppLog.error("Vi", "readCount==>$boxIndex")
            val boxBeans: List<BoxBean> = presenter.getBoxes(boxIndex)
            AppLog.error("Vi", "boxCount==>" + boxBeans.size)
            // Every box on the selected board takes doorStatus from the config, or 0 when
            // getConfig() returns null. getConfig() is called once per box.
            for (boxBean in boxBeans) {
                val configBean = presenter.getConfig()
                boxBean.doorStatus = configBean?.doorStatus ?: 0
            }
            presenter.saveBoxes(boxBeans)
        }
    }

    override fun comDataBack(com: String, hexData: String) {
        val time = DateUtils.getCurrentTime()
        // Every received frame goes to the floating log, whether or not this screen is on top.
        FloatLogWindow.appendLog("<font color=#dd853b>[$time]【$com】接收 DATA = $hexData<font/>")
        // Card data is matched only while this screen is on top. A match sets App.user before
        // MenuActivity opens.
        if (AppHelper.isTopActivity(this, MainActivity::class.java.simpleName)) {
            AppLog.error("Vi", "isSuccess  ===>>  " + hexData)
            val bean: UserBean? = presenter.findUserByCard(hexData)
            if (bean != null) {
                ToastHelper.showLong("登录成功！")
                App.user = bean
                startActivity(Intent(this, MenuActivity::class.java))
            }
        }
    }

    override fun showTime(time: String?) {
        findViewById<TextView>(R.id.mTvTime).text = time
        // The && means ticks only count while this screen is on top. The exact == test opens the
        // ad once, at tick 60. Later ticks (61, 62…) never match again until onResume resets the
        // count.
        if (AppHelper.isTopActivity(this, MainActivity::class.java.simpleName) && ++resumeCount == adTicks) {
            startActivity(Intent(this, ADActivity::class.java))
        }
    }

    override fun showDownloadProgress(percent: Int) {
        // Only values strictly between 0 and 100 show the label. A value of 0, 100 or anything
        // outside that range hides it.
        if (percent > 0 && percent < 100) {
            findViewById<TextView>(R.id.mTvDownload).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvDownload).text = "$percent%"
        } else {
            findViewById<TextView>(R.id.mTvDownload).visibility = View.GONE
        }
    }

    override fun showMiniOpera(miniOpera: MqttBean.MiniOpera) {

        // An empty or null code opens nothing and replies with box -1 and error 1.
        if (TextUtils.isEmpty(miniOpera.code)) {
            MqttClient.getInstance()?.publish(MqttData.getCrr(miniOpera.type, "", -1, 1, miniOpera.sn))
            return
        } else if (miniOpera.type == 1) {
            var boxSize = "SMALL"
            if (miniOpera.size == 2) {
                boxSize = "MIDDLE"
            } else if (miniOpera.size == 3) {
                boxSize = "BIG"
            }
            val boxBean: BoxBean? = presenter.findBoxByType(boxSize)
            if (boxBean != null) {
                val boxBackCode: Int = RecordLogger.getBoxBackCode()
                BoxManager.openBox(this, boxBean, miniOpera.code!!, boxBackCode, RecordLogger.getBoxUseTypeCode())
                MqttClient.getInstance()?.publish(MqttData.getCrr(miniOpera.type, miniOpera.code!!, boxBean.id, 0, miniOpera.sn))
            } else {
                MqttClient.getInstance()?.publish(MqttData.getCrr(miniOpera.type, miniOpera.code!!, -1, 1, miniOpera.sn))
                val noBoxTips = resources.getString(R.string.text_no_box)
                ToastHelper.showLong(noBoxTips)
            }
        } else if (miniOpera.type == 2) {
            // For type 2, the box is opened by its key code. A returned id of -1 becomes error 1.
            // Types other than 1 and 2 get no reply.
            val boxBackCode: Int = RecordLogger.getBoxBackCode()
            val boxId: Int = BoxManager.openBoxByKey(this, miniOpera.code!!, boxBackCode, RecordLogger.getBoxUseTypeCode())
            val err = if (boxId == -1) 1 else 0
            MqttClient.getInstance()?.publish(MqttData.getCrr(miniOpera.type, miniOpera.code!!, boxId, err, miniOpera.sn)
            )
        }

    }

    // Switches between Chinese and English and recreates the screen
    fun switchLanguage(language: String) {
        // Chinese switches to English and any other language switches to Chinese. recreate()
        // rebuilds the screen so the new locale takes effect.
        if (language == "zh") {
            val locale = Locale.ENGLISH
            Locale.setDefault(locale)
            val configuration = baseContext.resources.configuration
            configuration.locale = locale
            baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
        }else{
            Locale.setDefault(Locale.CHINESE)
            val configuration = baseContext.resources.configuration
            configuration.locale = Locale.CHINESE
            baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
        }
        recreate()
    }

}
