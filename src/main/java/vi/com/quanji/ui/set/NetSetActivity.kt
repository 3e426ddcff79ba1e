package vi.com.quanji.ui.set

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import app.base.MvpActivity
import app.data.ConfigPresenter
import app.ui.ToastHelper
import vi.com.quanji.R
import vi.com.quanji.model.bean.NetSetBean

/**
 * Network settings: the MQTT broker URI, the two topic prefixes and the broker login, kept as a
 * NetSetBean.
 * MqttClient reads these settings when it is created, so a change applies from the next start.
 */
class NetSetActivity : MvpActivity<Any, ConfigPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_net_set

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        // The prefs give the default bean when nothing is saved yet.
        val bean = presenter.netSet ?: NetSetBean()
        findViewById<EditText>(R.id.mEtIP).setText(bean.ip)
        findViewById<EditText>(R.id.mEtPublic).setText(bean.topicPublic)
        findViewById<EditText>(R.id.mEtSubscribe).setText(bean.topicSubscribe)
        findViewById<EditText>(R.id.mEtClientID).setText(bean.username)
        findViewById<EditText>(R.id.mEtPWD).setText(bean.password)

        findViewById<Button>(R.id.mBtnBack).setOnClickListener { finish() }

        findViewById<Button>(R.id.mBtnOK).setOnClickListener {
            val ip = findViewById<EditText>(R.id.mEtIP).text.toString().trim()
            // Without a broker address MqttClient cannot connect, so it is not saved.
            if (TextUtils.isEmpty(ip)) {
                ToastHelper.showLong(resources.getString(R.string.staff_net_ip_empty))
                return@setOnClickListener
            }

            val netSet = NetSetBean()
            netSet.ip = ip
            netSet.topicPublic = findViewById<EditText>(R.id.mEtPublic).text.toString().trim()
            netSet.topicSubscribe = findViewById<EditText>(R.id.mEtSubscribe).text.toString().trim()
            netSet.username = findViewById<EditText>(R.id.mEtClientID).text.toString().trim()
            netSet.password = findViewById<EditText>(R.id.mEtPWD).text.toString()
            presenter.setNetSet(netSet)

            ToastHelper.showLong(resources.getString(R.string.staff_save_success))
            finish()
        }
    }
}
