/*
 * Edits the app configuration held by the presenter: two required desk names, two locker names,
 * password and card switches, and a door status. initView takes presenter.config, fills the views
 * from it and only then wires the listeners. Switches and the radio group change mConfigBean as
 * soon as they are tapped, while the four text fields are copied into it only by onSaveClick.
 * onSaveClick hands the bean to presenter.setConfig and closes. Touches outside the focused view
 * also hide the soft keyboard.
 */
package vi.com.quanji.ui.set

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import app.base.MvpActivity
import app.data.ConfigPresenter
import android.text.TextUtils
import app.ui.ToastHelper
import app.util2.AppHelper
import kotlinx.android.synthetic.main.activity_func_set.*
import vi.com.quanji.R
import vi.com.quanji.model.bean.ConfigBean

class FuncSetActivity : MvpActivity<Any, ConfigPresenter>() {
    /**
     * Set in initView; dispatchTouchEvent calls it with ?. so nothing happens while it is still
     * null.
     */
    private var inputMethodManager: InputMethodManager?=null
    /**
     * Every listener reads this, so it must be set in initView before initClickListeners runs.
     */
    private lateinit var mConfigBean:ConfigBean
    override fun getLayoutId(): Int = R.layout.activity_func_set

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The !! throws if the presenter has no config.
        mConfigBean=presenter.config!!
        populateViews()
        // Listeners are attached after populateViews, so the initial mRadioGroup.check does not go
        // through onDoorStatusChanged.
        initClickListeners()

    }
    private fun initClickListeners() {
        mBtnBack.setOnClickListener { onBackClick(it) }
        mBtnOK.setOnClickListener { onSaveClick(it) }
        mIvPWD.setOnClickListener { onPwdToggleClick(it) }
        mIvCard.setOnClickListener { onCardToggleClick(it) }
        mRadioGroup.setOnCheckedChangeListener { group, checkedId -> onDoorStatusChanged(group, checkedId) }
    }

    private fun onBackClick(btn: View) {
        finish()
    }

    private fun onSaveClick(btn: View) {
        val zhDeskName: String = mEtZHName.getText().toString()
        val enDeskName: String = mEtENName.getText().toString()
        // Only the two desk names are required; the locker names may be saved empty.
        if (TextUtils.isEmpty(zhDeskName) || TextUtils.isEmpty(enDeskName)) {
            ToastHelper.showLong(resources.getString(R.string.text_f_notnone))
        } else {
            val zhLockerName: String = mEtZHNameLocker.getText().toString()
            val enLockerName: String = mEtENNameLocker.getText().toString()
            mConfigBean.enName = enDeskName
            mConfigBean.zhName = zhDeskName
            mConfigBean.zhNameLocker = zhLockerName
            mConfigBean.enNameLocker = enLockerName
            // The bean already carries any switch and door-status changes made on this screen, so
            // they are saved together with the names.
            presenter.setConfig(mConfigBean)
            ToastHelper.showLong(resources.getString(R.string.text_do_success))
            finish()
        }
    }

    /**
     * Flips isUsePwd and sets the icon and label colour to match, using the same on/off mapping as
     * populateViews.
     */
    private fun onPwdToggleClick(btn: View) {
        if (mConfigBean.isUsePwd) {
            mConfigBean.isUsePwd = false
            mIvPWD.setImageResource(R.mipmap.ic_switch_off)
            mTvPWD.setTextColor(resources.getColor(R.color.text_switch_off))
        } else {
            mConfigBean.isUsePwd = true
            mIvPWD.setImageResource(R.mipmap.ic_switch_on)
            mTvPWD.setTextColor(resources.getColor(R.color.text_switch_on))
        }
    }

    /**
     * Same pattern as the password switch, for isUseCard.
     */
    private fun onCardToggleClick(btn: View) {
        if (mConfigBean.isUseCard) {
            mConfigBean.isUseCard = false
            mIvCard.setImageResource(R.mipmap.ic_switch_off)
            mTvCard.setTextColor(resources.getColor(R.color.text_switch_off))
        } else {
            mConfigBean.isUseCard = true
            mIvCard.setImageResource(R.mipmap.ic_switch_on)
            mTvCard.setTextColor(resources.getColor(R.color.text_switch_on))
        }
    }

    private fun onDoorStatusChanged(group: RadioGroup, checkedId: Int) {

        // mRb1 maps to doorStatus 0 and any other checked id to 1, matching populateViews, which
        // checks mRb1 for 0 and mRb2 for anything else.
        if (checkedId == R.id.mRb1) {
            mConfigBean.doorStatus = 0
        } else {
            mConfigBean.doorStatus = 1
        }
    }


    /**
     * 初始化视图显示
     */
    private fun populateViews() {
        /**
         * 初始化控件
         */
        mEtZHName.setText(mConfigBean.zhName)
        mEtENName.setText(mConfigBean.enName)
        mEtZHNameLocker.setText(mConfigBean.zhNameLocker)
        mEtENNameLocker.setText(mConfigBean.enNameLocker)
        mIvPWD.setImageResource(if (mConfigBean.isUsePwd) R.mipmap.ic_switch_on else R.mipmap.ic_switch_off)
        mTvPWD.setTextColor(
            resources.getColor(
                if (mConfigBean.isUsePwd) R.color.text_switch_on else R.color.text_switch_off
            )
        )
        mIvCard.setImageResource(if (mConfigBean.isUseCard) R.mipmap.ic_switch_on else R.mipmap.ic_switch_off)
        mTvCard.setTextColor(
            resources.getColor(
                if (mConfigBean.isUseCard) R.color.text_switch_on else R.color.text_switch_off
            )
        )
        // Any doorStatus other than 0 shows as mRb2, so saving it back through onDoorStatusChanged
        // would store 1.
        mRadioGroup.check(
            if (mConfigBean.doorStatus == 0) R.id.mRb1 else R.id.mRb2
        )
    }

    /**
     * 点击控件区域外部隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only a down touch outside the focused field hides the keyboard.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (AppHelper.isOutsideView(
                    currentFocus,
                    ev
                )
            ) {
                // The keyboard is hidden only when the window's soft input mode is not
                // SOFT_INPUT_STATE_HIDDEN and a view has focus, since its window token is needed.
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (currentFocus != null)
                        inputMethodManager?.hideSoftInputFromWindow(
                            currentFocus!!.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                }
            }
        }
        // The event is always passed on, so the touch still reaches the views after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }

}
