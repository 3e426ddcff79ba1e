/*
 * Shows the `message_tips` text with a countdown of 8. Both the back button and hideLoading call
 * App.instance.finishOtherActivities instead of just finishing this screen.
 */
package vi.com.quanji.ui.main

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.MvpActivity
import app.mqtt.MqttView
import app.presenter.CountdownPresenter
import vi.com.quanji.app.App
import vi.com.quanji.R

class TipsActivity : MvpActivity<MqttView, CountdownPresenter>(), MqttView {
    private var message: String? = null

    /**
     * The view argument is unused; the same call runs when hideLoading fires.
     */
    private fun onBackClick(view: View) {
        App.instance.finishOtherActivities()
    }

    override fun getLayoutId(): Int = R.layout.activity_tips

    override fun initView() {
        message = intent.getStringExtra("message_tips")
        findViewById<TextView>(R.id.mTvTips).text = message
        presenter.startTimer(8)
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { v -> onBackClick(v) }
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    public override fun hideLoading() {
        super.hideLoading()
        App.instance.finishOtherActivities()
    }

    override fun showTime(time: String?) {
        super.showTime(time)
        findViewById<TextView>(R.id.mTvTime).text = time
    }
}
