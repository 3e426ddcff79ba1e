/*
 * Base screen that goes full screen without a title bar, inflates the layout the subclass names,
 * and sets up the presenter. It then registers itself with App.instance and builds its views, and
 * onDestroy unregisters it again. Subclasses supply the layout id and view setup, and may override
 * initPresenter, which runs before initView so views can use it.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import app.util2.AppLog
import vi.com.quanji.app.App

abstract class BaseActivity : AppCompatActivity() {
    private var activity: Activity? = null

    private fun setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    fun logInfo(msg:String){
        AppLog.error("Vi",msg)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        setFullScreen()
        setContentView(getLayoutId())
        activity = this
        initPresenter()
        App.instance.addActivity(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.instance.removeActivity(this)
    }

    protected open fun initPresenter() {}
    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
