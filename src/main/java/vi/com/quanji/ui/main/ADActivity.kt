/*
 * Shows a full-screen ad picture. Any touch anywhere finishes the activity before the event is
 * passed on. The picture's empty click handler therefore adds nothing to how the screen closes.
 */
package vi.com.quanji.ui.main

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.base.MvpActivity
import app.mqtt.MqttView
import app.presenter.CountdownPresenter
import vi.com.quanji.R

class ADActivity : MvpActivity<MqttView, CountdownPresenter>(),
    MqttView {
    private val layoutId: Int =
        R.layout.activity_ad


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        finish()
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.mIvPic).setOnClickListener { v: View -> onPicClick(v) }
    }

    private fun onPicClick(v: View) {
    }
}
