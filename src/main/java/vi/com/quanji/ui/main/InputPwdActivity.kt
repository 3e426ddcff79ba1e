/*
 * Six-digit keypad for a locker. With center_type 0 the user sets a new password twice, and the
 * box the presenter finds for the requested size is opened with it. Otherwise one password is
 * typed to open the box that holds it. Digits fill pwd until it has six, then confirmPwd. The
 * clear key empties the field last being filled, and the enter key hands the input to BoxManager.
 * initView reads the mode and size from the intent and starts a 30-second timer shown in mTvTime.
 */
package vi.com.quanji.ui.main

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.MvpActivity
import app.data.BoxPresenter
import app.ui.ToastHelper
import app.util2.BoxManager
import app.util2.PasswordChecker
import app.util2.RecordLogger
import app.view.PayView
import vi.com.quanji.R
import vi.com.quanji.helper.view.FontTextView
import vi.com.quanji.model.bean.BoxBean

class InputPwdActivity : MvpActivity<PayView, BoxPresenter>(),
    PayView {

    private val layoutId: Int =
        R.layout.activity_input_pwd

    /**
     * Required in store mode; initView and submitNewPwd dereference it with !!.
     */
    private var boxSize: String? = null

    private var boxBean: BoxBean? = null


    /**
     * pwd fills first; confirmPwd only grows once pwd holds six digits, so a non-empty confirmPwd
     * means pwd is full.
     */
    private var pwd = ""
    private var confirmPwd = ""
    private var centerType = 0 // 0表示存包，1表示取包
    private var isChinese = false


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    private fun bindKeys() {
        findViewById<Button>(R.id.mTvBack).setOnClickListener { v: View -> onBackClick(v) }
        findViewById<ImageView>(R.id.tvClear)
            .setOnClickListener { v: View -> onClearClick(v) }
        findViewById<FontTextView>(R.id.tvEnt)
            .setOnClickListener { v: View -> onEnterClick(v) }
        findViewById<FontTextView>(R.id.tv0)
            .setOnClickListener { v: View -> onKey0Click(v) }
        findViewById<FontTextView>(R.id.tv1)
            .setOnClickListener { v: View -> onKey1Click(v) }
        findViewById<FontTextView>(R.id.tv2)
            .setOnClickListener { v: View -> onKey2Click(v) }
        findViewById<FontTextView>(R.id.tv3)
            .setOnClickListener { v: View -> onKey3Click(v) }
        findViewById<FontTextView>(R.id.tv4)
            .setOnClickListener { v: View -> onKey4Click(v) }
        findViewById<FontTextView>(R.id.tv5)
            .setOnClickListener { v: View -> onKey5Click(v) }
        findViewById<FontTextView>(R.id.tv6)
            .setOnClickListener { v: View -> onKey6Click(v) }
        findViewById<FontTextView>(R.id.tv7)
            .setOnClickListener { v: View -> onKey7Click(v) }
        findViewById<FontTextView>(R.id.tv8)
            .setOnClickListener { v: View -> onKey8Click(v) }
        findViewById<FontTextView>(R.id.tv9)
            .setOnClickListener { v: View -> onKey9Click(v) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onClearClick(v: View) {
        clearInput()
    }

    /**
     * Store mode validates and stores a new password; any other mode tries to open a box with the
     * typed one.
     */
    private fun onEnterClick(v: View) {
        if (centerType == 0) {
            submitNewPwd()
        } else {
            unlockBoxWithPwd()
        }
    }

    private fun onKey0Click(v: View) {
        appendDigit("0")
    }

    private fun onKey1Click(v: View) {
        appendDigit("1")
    }

    private fun onKey2Click(v: View) {
        appendDigit("2")
    }

    private fun onKey3Click(v: View) {
        appendDigit("3")
    }

    private fun onKey4Click(v: View) {
        appendDigit("4")
    }

    private fun onKey5Click(v: View) {
        appendDigit("5")
    }

    private fun onKey6Click(v: View) {
        appendDigit("6")
    }

    private fun onKey7Click(v: View) {
        appendDigit("7")
    }

    private fun onKey8Click(v: View) {
        appendDigit("8")
    }

    private fun onKey9Click(v: View) {
        appendDigit("9")
    }

    private fun appendDigit(digit: String) {
        // Runs on the first key pressed after pwd is full in store mode. If the presenter reports
        // those six digits as already in use, a toast is shown and clearInput empties pwd, since
        // confirmPwd is still empty. The pressed digit then starts a fresh pwd: "123456" taken,
        // press 7, pwd becomes "7".
        if (centerType == 0 && pwd.length == 6) {
            if (presenter.hasKeyNum(pwd)) {
                ToastHelper.showLong(resources.getString(R.string.text_unuse_pwd))
                clearInput()
            }
        }
        if (pwd.length < 6) {
            // The mask slot is the current length: with three digits typed the fourth slot, mTv4,
            // gets the star.
            when (pwd.length) {
                0 -> findViewById<TextView>(R.id.mTv1).text = "*"
                1 -> findViewById<TextView>(R.id.mTv2).text = "*"
                2 -> findViewById<TextView>(R.id.mTv3).text = "*"
                3 -> findViewById<TextView>(R.id.mTv4).text = "*"
                4 -> findViewById<TextView>(R.id.mTv5).text = "*"
                5 -> findViewById<TextView>(R.id.mTv6).text = "*"
                else -> return
            }
            pwd = pwd + digit
        } else {
            // Once confirmPwd holds six digits the else branch returns, so further presses are
            // ignored.
            when (confirmPwd.length) {
                0 -> findViewById<TextView>(R.id.mTvCfm1).text = "*"
                1 -> findViewById<TextView>(R.id.mTvCfm2).text = "*"
                2 -> findViewById<TextView>(R.id.mTvCfm3).text = "*"
                3 -> findViewById<TextView>(R.id.mTvCfm4).text = "*"
                4 -> findViewById<TextView>(R.id.mTvCfm5).text = "*"
                5 -> findViewById<TextView>(R.id.mTvCfm6).text = "*"
                else -> return
            }
            confirmPwd = confirmPwd + digit
        }
    }

    private fun clearInput() {
        // Clears one row per press, confirmation first. With six password digits and two
        // confirmation digits, the first press resets the confirmation and the second resets the
        // password.
        if (confirmPwd.length > 0) {
            findViewById<TextView>(R.id.mTvCfm1).text = "___"
            findViewById<TextView>(R.id.mTvCfm2).text = "___"
            findViewById<TextView>(R.id.mTvCfm3).text = "___"
            findViewById<TextView>(R.id.mTvCfm4).text = "___"
            findViewById<TextView>(R.id.mTvCfm5).text = "___"
            findViewById<TextView>(R.id.mTvCfm6).text = "___"
            confirmPwd = ""
        } else {
            findViewById<TextView>(R.id.mTv1).text = "___"
            findViewById<TextView>(R.id.mTv2).text = "___"
            findViewById<TextView>(R.id.mTv3).text = "___"
            findViewById<TextView>(R.id.mTv4).text = "___"
            findViewById<TextView>(R.id.mTv5).text = "___"
            findViewById<TextView>(R.id.mTv6).text = "___"
            pwd = ""
        }
    }


    override fun initView() {
        bindKeys()
        boxSize = intent.getStringExtra("box_size")
        centerType = intent.getIntExtra("center_type", 0)
        isChinese =
            resources.configuration.locale.language == "zh"
        if (centerType == 0) {
            // Looks the box up at start to show its number. With no box for this size the user is
            // told and the screen closes.
            boxBean = presenter.findBoxByType(boxSize!!)
            if (boxBean != null) {
                findViewById<TextView>(R.id.mTvBoxID).text =
                    String.format(
                        resources.getString(R.string.text_box_number),
                        boxBean?.id ?: 0
                    )
                findViewById<TextView>(R.id.mTvBoxID).visibility =
                    View.VISIBLE
            } else {
                ToastHelper.showLong(resources.getString(R.string.text_no_box))
                finish()
            }
        } else {
            // Unlock mode asks for one password, so the box number and the confirmation row are
            // hidden.
            findViewById<TextView>(R.id.mTvBoxID).visibility =
                View.GONE
            findViewById<TextView>(R.id.mTvHintPwd).text = resources.getString(R.string.pwd_input)
            findViewById<TextView>(R.id.mTvHintPwd2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLayout2).visibility = View.GONE
        }
        // Longer countdown than the method-choice screen, to leave time for typing twelve digits.
        presenter
            .startTimer(30)
    }

    /**
     * Checks in order: both entries complete, then equal, then not rejected by either
     * PasswordChecker test. The first failing check picks the toast.
     */
    private fun submitNewPwd() {
        val msg: String

        if (pwd.length == 6 && confirmPwd.length == 6) {
            if (pwd != confirmPwd) {
                msg = resources.getString(R.string.text_ip_not_same)
            } else if (PasswordChecker.isWeakPassword(pwd) || PasswordChecker.isSameCharSequence(pwd)) {
                msg = resources.getString(R.string.text_pwd_easy)
            } else {
                // Looks the box up again at submit time rather than reusing the one shown in
                // initView.
                boxBean = presenter.findBoxByType(boxSize!!)
                if (boxBean != null) {
                    // Opens the box with the new password and the RecordLogger owner and user-type
                    // codes, then closes the keypad.
                    BoxManager.openBox(
                        this,
                        boxBean!!, pwd, RecordLogger.ownerCode, RecordLogger.getUserTypeCode()
                    )
                    finish()
                } else {
                    ToastHelper.showLong(resources.getString(R.string.text_no_box))
                }
                // Returns before the shared toast, which only runs for the rejection paths that
                // set msg.
                return
            }
        } else {
            msg = resources.getString(R.string.text_pwd_6)
        }
        ToastHelper.showLong(msg)
    }

    /**
     * Sends pwd exactly as typed; no length check is made here.
     */
    fun unlockBoxWithPwd() {
        BoxManager.openBoxByKey(
            this,
            pwd, RecordLogger.ownerCode, RecordLogger.getUserTypeCode()
        )
    }

    override fun onBoxesChanged() {
    }

    /**
     * Any call that ends the presenter's loading also closes the keypad.
     */
    override fun hideLoading() {
        super.hideLoading()
        finish()
    }

    override fun showTime(time: String?) {
        super.showTime(time)
        findViewById<TextView>(R.id.mTvTime).text = time
    }
}
