/*
 * Turns text that a scanner types into a keyboard-less EditText into a box operation. Each text
 * change cancels and reposts one Runnable 600 ms later, so the code is read only after input
 * pauses; the field is then cleared. With `center_type` 0 the code becomes the password of a newly
 * used SMALL box, going through PayQRActivity when payment is needed first. Any other value looks
 * up the box holding that password and either reports it locked, sends it to payment, or records
 * the pickup, frees the box and opens it. Successful paths show TipsActivity and close this
 * screen.
 */
package vi.com.quanji.ui.main

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.base.MvpActivity
import app.data.BoxPresenter
import app.device.DeviceController
import app.util2.DateUtils
import app.util2.RecordLogger
import app.util2.SoftInputHelper
import app.ui.ToastHelper
import app.view.PayView
import vi.com.quanji.R

class ScanActivity : MvpActivity<PayView, BoxPresenter>(), PayView {

    /**
     * 0 means depositing into a small box; any other value means retrieving by code.
     */
    private var centerType = 0

    /**
     * The handler and clearTask together form the debounce for scanner input; the same Runnable
     * instance is removed and reposted on every change.
     */
    private var handler: Handler? = Handler()
    private var clearTask: Runnable? = Runnable { onScanTimeout(this) }

    /**
     * Reads and processes the whole field, then clears it. Clearing fires afterTextChanged with
     * empty text, which cancels and reposts nothing, so the next scan starts clean.
     */
    private fun onScanTimeout(activity: ScanActivity) {
        val code: String = activity.findViewById<EditText>(R.id.mEtCode).text.toString().trim()
        activity.onCodeScanned(code)
        activity.findViewById<EditText>(R.id.mEtCode).setText("")
    }

    private var isChinese = false

    override fun getLayoutId(): Int = R.layout.activity_scan

    override fun initView() {
        centerType = intent.getIntExtra("center_type", 0)
        isChinese = resources.configuration.locale.language == "zh"

        // Keeps the on-screen keyboard hidden; characters reach the field only as key input.
        SoftInputHelper.disableSoftInput(this, findViewById<EditText>(R.id.mEtCode))

        findViewById<EditText>(R.id.mEtCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Example: a scanner types 12 characters 20 ms apart. Each one cancels the pending
            // task and posts it again, so it runs once, 600 ms after the last character, with the
            // full code.
            override fun afterTextChanged(s: Editable) {
                // 移除之前的任务
                clearTask?.let { handler?.removeCallbacks(it) }

                // 延迟 600 毫秒执行
                if (!TextUtils.isEmpty(s) && s.isNotEmpty()) {
                    // Posting only for non-empty text keeps the clearing in onScanTimeout from
                    // starting a new cycle.
                    handler?.postDelayed(clearTask!!, 600)
                }
            }
        })

        // 返回按钮
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { v -> onBackClick(this, v) }

        // Presenter timer of 30; its ticks arrive in showTime.
        presenter.startTimer(30)
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun onDestroy() {
        // A code read still pending must not open a box for a screen that is gone.
        clearTask?.let { handler?.removeCallbacks(it) }
        super.onDestroy()
    }

    public override fun onBoxesChanged() {}

    public override fun hideLoading() {
        super.hideLoading()
        finish()
    }

    // 打开小格子
    private fun openSmallBox(code: String) {
        // 判断重复密码
        val box = presenter!!.findBoxByPassword(code)
        if (box != null) {
            val tipIntent = Intent(this, TipsActivity::class.java)
            tipIntent.putExtra("message_tips", resources.getString(R.string.code_repeat))
            startActivity(tipIntent)
            finish()
            return
        }

        val boxBean = presenter!!.findBoxByType("SMALL")
        if (boxBean != null) {
            // The code is stored on the bean before the payment branch, so PayQRActivity receives
            // it. Nothing is saved on that branch.
            boxBean.keyNum = code
            if (boxBean.needPayBefore() > 0) {
                val payIntent = Intent(this, PayQRActivity::class.java)
                payIntent.putExtra("center_type", 0)
                payIntent.putExtra("box_bean", boxBean)
                this.startActivity(payIntent)
            } else {
                // Free deposit: the box is marked used with the current time and persisted, the
                // lock is driven open, and the use is recorded.
                boxBean.isUse = true
                boxBean.useTime = DateUtils.getCurrentTimeMillis()
                presenter!!.saveBox(boxBean)
                DeviceController.getInstance().openBox(boxBean.guiNum, boxBean.openID)

                RecordLogger.saveRecord(
                    boxBean.id,
                    RecordLogger.getOwnerCode(),
                    boxBean.keyNum,
                    RecordLogger.getUserTypeCode(),
                    RecordLogger.getRecordCode(),
                    boxBean.useTime,
                    0,
                    boxBean.size
                )

                val tips = String.format(resources.getString(R.string.text_box_open), boxBean.id)
                val tipIntent = Intent(this, TipsActivity::class.java)
                tipIntent.putExtra("message_tips", tips)
                this.startActivity(tipIntent)
            }
            // The screen closes on both the payment and the opened paths. When no SMALL box is
            // free, only a toast is shown and scanning can continue.
            finish()
        } else {
            ToastHelper.showLong(resources.getString(R.string.text_no_box))
        }
    }

    /**
     * Trims the input and strips every inner space, for example " 12 34 " becomes "1234". An empty
     * result only shows a toast.
     */
    private fun onCodeScanned(result: String?) {
        val code = if (result != null) {
            result.trim().replace(" ", "")
        } else null
        if (TextUtils.isEmpty(code)) {
            // 未扫描到条码信息
            ToastHelper.showLong("未扫描到条码信息")
        } else {
            if (centerType == 0) {
                openSmallBox(code!!)
            } else {
                openBoxByCode(code!!)
            }
        }
    }

    /**
     * An unknown code shows a toast and leaves the screen open for another scan.
     */
    private fun openBoxByCode(code: String) {
        val box = presenter!!.findBoxByPassword(code)
        if (box == null) {
            val msg = resources.getString(R.string.text_box_error2)
            ToastHelper.showLong(msg)
            return
        }

        // A lockStatus of 1 stops the pickup and shows the locked message instead.
        if (box.lockStatus == 1) {
            val msg = resources.getString(R.string.text_box_lock)
            val tipIntent = Intent(this, TipsActivity::class.java)
            tipIntent.putExtra("message_tips", msg)
            this.startActivity(tipIntent)
            finish()
            return
        }

        // A box that still needs payment goes to PayQRActivity with center_type 1, unchanged and
        // not opened here.
        if (box.needPay()) {
            val payIntent = Intent(this, PayQRActivity::class.java)
            payIntent.putExtra("center_type", 1)
            payIntent.putExtra("box_bean", box)
            this.startActivity(payIntent)
            finish()
            return
        }

        // The record must be written first, because it reads keyNum and useTime, which are reset
        // just below.
        RecordLogger.saveRecord(
            box.id,
            RecordLogger.getOwnerCode(),
            box.keyNum,
            RecordLogger.getUserTypeCode(),
            RecordLogger.getKeyCode(),
            box.useTime,
            0,
            box.size
        )

        // 扫码后的开柜操作
        box.keyNum = ""
        // Clearing the key, the in-use flag and the time frees the box for the next deposit before
        // the lock is opened.
        box.isUse = false
        box.useTime = 0L
        presenter!!.saveBox(box)

        DeviceController.getInstance().openBox(box.guiNum, box.openID)

        val tips = String.format(resources.getString(R.string.text_box_open_back), box.id)
        val tipIntent = Intent(this, TipsActivity::class.java)
        tipIntent.putExtra("message_tips", tips)
        this.startActivity(tipIntent)
        finish()
    }

    override fun showTime(time: String?) {
        super.showTime(time)
        findViewById<TextView>(R.id.mTvTime).text = time
    }

    companion object {
        /**
         * The view argument is unused; the back button only closes this screen.
         */
        private fun onBackClick(activity: ScanActivity, view: View) {
            activity.finish()
        }
    }
}
