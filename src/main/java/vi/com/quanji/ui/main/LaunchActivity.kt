/*
 * Start-up screen that hands its setup calls to the presenter in initView and reacts to the
 * presenter's callbacks. A denied permission shows a long toast. A device serial is shown on
 * screen, stored as App.token and followed by an MQTT connect. The launch-finished callback opens
 * MainActivity.
 */
package vi.com.quanji.ui.main

import android.content.Intent
import android.widget.TextView
import app.base.MvpActivity
import app.mqtt.MqttStatusView
import app.permission.RxPermissions
import app.presenter.MainPresenter
import app.runtime.MqttClient
import app.ui.ToastHelper
import vi.com.quanji.R
import vi.com.quanji.app.App

class LaunchActivity : MvpActivity<MqttStatusView, MainPresenter>(), MqttStatusView {

    override fun getLayoutId(): Int = R.layout.activity_launch

    override fun initView() {

        presenter.initSerialPorts()

        presenter.requestPermissions(RxPermissions(this))

        presenter.initDefaultData()

        presenter.resetLimitMoney()

        presenter.clearOldRecords()

        presenter.startTimer(5)

    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun onPermissionDenied() {
        val agreeTips = resources.getString(R.string.text_agree_all)
        ToastHelper.showLong(agreeTips)
    }

    override fun showDeviceSerial(serial: String) {
        findViewById<TextView>(R.id.mTvDevice).text = serial
        // App.token is set before connect() runs, so the token is already in place when the MQTT
        // client connects.
        App.token = serial
        MqttClient.getInstance()?.connect()
    }

    override fun onLaunchFinished() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish() takes this screen off the back stack, so Back from MainActivity does not return
        // here.
        finish()
    }
}
