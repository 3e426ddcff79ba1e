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

        presenter.onStateChanged(5)

    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun onMqttConnected() {
        val agreeTips = resources.getString(R.string.text_agree_all)
        ToastHelper.showLong(agreeTips)
    }

    override fun showMqttMessage(imeiStr: String) {
        findViewById<TextView>(R.id.mTvDevice).text = imeiStr
        App.token = imeiStr
        MqttClient.getInstance()?.connect()
    }

    override fun onMqttDisconnected() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
