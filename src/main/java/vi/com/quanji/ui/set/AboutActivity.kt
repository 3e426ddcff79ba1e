/*
 * Shows the app's about screen. Its version label joins the device serial and the app version
 * name. The test button opens the floating log window and closes the screen, and the back button
 * only closes it.
 */
package vi.com.quanji.ui.set

import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import app.ui.FloatLogWindow
import app.util2.AppHelper
import app.util2.DeviceIdUtils
import vi.com.quanji.R

class AboutActivity : BaseActivity() {

    private val layoutId: Int = R.layout.activity_about

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        // With serial ABC and version 1.2, the label reads ABC-V1.2.
        findViewById<TextView>(R.id.mTvVersion).text = DeviceIdUtils.deviceSerial + "-V" + AppHelper.versionName

        findViewById<Button>(R.id.mBtnTest).setOnClickListener {
            FloatLogWindow.show(this)
            finish()
        }

        findViewById<Button>(R.id.mBtnBack).setOnClickListener {
            finish()
        }
    }
}
