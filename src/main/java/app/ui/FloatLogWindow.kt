/*
 * Keeps one floating log panel on screen, built with the FloatWindow library, and lets other code
 * append HTML-formatted lines to it. show must run first. It destroys any earlier window, inflates
 * the layout, stores the text, scroll and clear views in fields, and wires the touch and click
 * handlers. appendLog then trims the text when it grows long, updates the clear button's
 * percentage, appends the line and scrolls to the bottom unless the scroll view was touched
 * recently.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ScrollView
import android.widget.TextView
import app.util2.AppLog
import com.yhao.floatwindow.FloatWindow
import com.yhao.floatwindow.MoveType
import com.yhao.floatwindow.Screen
import listener.FloatResultListener
import vi.com.quanji.R

@SuppressLint("StaticFieldLeak")
object FloatLogWindow {
    private lateinit var appContext: Context

    /**
     * Set by show and replaced on each later show; until then they are null and every ?. call on
     * them does nothing.
     */
    private var logView: TextView? = null
    private var scrollView: ScrollView? = null
    private var clearButton: TextView? = null

    //日志文本超过这个长度，执行清空
    private var maxLength: Int = 50000
    /**
     * Milliseconds of the last touch on the scroll view; it starts at 0, so auto-scroll is active
     * until the first touch.
     */
    private var lastTouchTime: Long = 0
    private val floatListener: FloatResultListener = object : FloatResultListener {
        override fun onFail() {
            AppLog.info("APP", "onFail")
        }

        override fun onSuccess() {
            AppLog.info("APP", "onSuccess")
        }
    }

    /**
     * Returns false so the touch is not consumed and the scroll view still scrolls.
     */
    private fun recordTouch(view: View, event: MotionEvent) : Boolean {
        lastTouchTime = System.currentTimeMillis()
        return false
    }

    private fun onClearClick(view: View) {
        logView?.text = ""
    }

    private fun onCloseClick(view: View) {
        dismissWindow()
    }

    /**
     * Any exception from destroy is caught and ignored, so show can call this even when no window
     * has been built.
     */
    public fun dismissWindow() {
        try {
            FloatWindow.destroy()
        } catch (e: Exception) {
        }

    }

    public fun appendLog(str: String) {
        var text = logView?.text.toString()
        // The length is measured before the new line is added: above 50000 characters the text is
        // cleared and the button shows only 清除.
        if (text.length > maxLength) {
            clearButton?.text = "清除"
            logView?.text = ""
        } else {
            // Integer percentage of maxLength, rounded down: 12500 characters gives 12500 * 100 /
            // 50000 = 25, shown as 清除(25%).
            var textLenPercent = text.length * 100 / maxLength
            clearButton?.text = "清除(${textLenPercent}%)"
        }
        //文本内容大于10w字，再清空
        if (text.length > maxLength * 2) {
            logView?.text = ""
        }
        // Each entry starts with a line break, and markup in str is rendered rather than shown
        // literally.
        logView?.append(Html.fromHtml("<br>$str"))
        //如果无人工处理滚动条，自动滚动到底部
        if (System.currentTimeMillis() - lastTouchTime > 5000) {
            scrollView?.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show(context: Context) {
        // The application context outlives any activity, so the static object does not hold on to
        // one.
        appContext = context.getApplicationContext()
        dismissWindow()
        var mView: View = LayoutInflater.from(appContext).inflate(R.layout.vio_float_log_view, null)
        logView = mView.findViewById(R.id.mTvContent)
        scrollView = mView.findViewById(R.id.mScrollView)
        scrollView?.setOnTouchListener { view, motionEvent ->
            recordTouch(view, motionEvent)
        }

        // Width is 60% and height 40% of the screen width. The panel sits at the left edge, 10%
        // down the screen, and slides with a 500 ms bounce.
        FloatWindow.with(appContext)
            .setView(mView)
            .setWidth(Screen.width, 0.6f)
            .setHeight(Screen.width, 0.4f)
            .setX(Screen.width, 0.0f)
            .setY(Screen.height, 0.1f)
            .setMoveType(MoveType.slide, 0, 0)
            .setMoveStyle(500, BounceInterpolator())
            .setPermissionListener(floatListener)
            .setDesktopShow(true)
            .build()
        clearButton = mView.findViewById(R.id.mTvClear)
        clearButton?.setOnClickListener { view -> onClearClick(view) }

        var closeButton = mView.findViewById<TextView>(R.id.mTvClose)
        closeButton.setOnClickListener { view-> onCloseClick(view) }
    }

}
