/*
 * Edits the stored pricing rule. initView loads the current PriceBean from PrefsHelper, selects
 * the radio button and unit labels that match its timeType, and fills the edit fields with its
 * prices shown as decimals. The radio group keeps timeType in step with the selection. onSaveClick
 * builds a new PriceBean from the fields, converts the prices to cents, stores it and closes the
 * screen. dispatchTouchEvent hides the keyboard for touches outside the focused field, and users
 * in groups "V2" and "V3" get a disabled save button.
 */
package vi.com.quanji.ui.set

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.base.BaseActivity
import app.prefs.PrefsHelper
import app.ui.ToastHelper
import app.util2.AppHelper
import kotlinx.android.synthetic.main.activity_price_set.*
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.PriceBean
import kotlin.math.roundToInt

class PriceSetActivity : BaseActivity() {

    private val layoutId = R.layout.activity_price_set
    private var priceStore: PrefsHelper? = null
    private var timeType: Int = 0
    private var inputMethodManager: InputMethodManager? = null
    private lateinit var mPriceBean: PriceBean

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        initListeners()

        // Kept for dispatchTouchEvent, which calls it through ?.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        priceStore = App.instance.appComponent.prefsHelper
        // Both !! throw if the prefs helper or its stored price is null, so a price must already
        // be saved before this screen opens.
        mPriceBean = priceStore!!.usePrice!!
        timeType = mPriceBean.timeType
        // timeType 1 uses the minute unit with the item_hrm_sub title, and 2 uses hours with the
        // price title. Any other value, including 0, selects the free button with the same labels
        // as 2.
        when(timeType) {
            1 -> {
                mRbHour.isChecked = true
                mTvMoneyTitle.text = resources.getString(R.string.item_hrm_sub)
                mTvTime.text = resources.getString(R.string.unit_min)
            }
            2 -> {
                mRbDay.isChecked = true
                mTvMoneyTitle.text = resources.getString(R.string.item_price)
                mTvTime.text = resources.getString(R.string.unit_hour)
            }
            else -> {
                mRbFree.isChecked = true
                mTvMoneyTitle.text = resources.getString(R.string.item_price)
                mTvTime.text = resources.getString(R.string.unit_hour)
            }
        }
        // parseDecimal turns each stored cent value back into text for its field. beginTime is
        // shown as a plain integer.
        mEtBeginMoney.setText(mPriceBean.parseDecimal(mPriceBean.beginPrice))
        mEtBeginTime.setText(mPriceBean.beginTime.toString())
        mEtBigPrice.setText(mPriceBean.parseDecimal(mPriceBean.bigPrice))
        mEtBigMaxPrice.setText(mPriceBean.parseDecimal(mPriceBean.bigMax))
        mEtMidPrice.setText(mPriceBean.parseDecimal(mPriceBean.midPrice))
        mEtMidMaxPrice.setText(mPriceBean.parseDecimal(mPriceBean.midMax))
        mEtSmallPrice.setText(mPriceBean.parseDecimal(mPriceBean.smallPrice))
        mEtSmallMaxPrice.setText(mPriceBean.parseDecimal(mPriceBean.smallMax))

        val user = App.user!!
        // Groups "V2" and "V3" can view the prices but not save them.
        if(user.group == "V3" || user.group == "V2") {
            mBtnOK.alpha = 0.2f
            mBtnOK.isEnabled = false
        }

        // Selecting the free button changes only timeType. The title and unit keep whatever the
        // previously checked button set, whereas the else branch above always sets the price and
        // hour labels.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.mRbDay -> {
                    timeType = 2
                    mTvMoneyTitle.text = resources.getString(R.string.item_price)
                    mTvTime.text = resources.getString(R.string.unit_hour)
                }
                R.id.mRbFree -> timeType = 0
                R.id.mRbHour -> {
                    timeType = 1
                    mTvMoneyTitle.text = resources.getString(R.string.item_hrm_sub)
                    mTvTime.text = resources.getString(R.string.unit_min)
                }
            }
        }
    }

    private fun initListeners() {
        mBtnBack.setOnClickListener { onBackClick(it) }
        mBtnOK.setOnClickListener { onSaveClick(it) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hide the soft keyboard when a touch starts outside the edited field area
        if (ev.action == MotionEvent.ACTION_DOWN && AppHelper.isOutsideView(currentFocus, ev)
            && window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && currentFocus != null
        ) {
            // The event is still passed to super below, so the touch reaches its target after the
            // keyboard is hidden.
            inputMethodManager?.hideSoftInputFromWindow(this.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun onSaveClick(v: View) {
        // toInt and toFloat throw NumberFormatException, which is a RuntimeException, on text such
        // as "1.5" for the time or "abc" for a price. The catch then shows the failure toast, and
        // nothing is stored.
        try {
            val beginTime = mEtBeginTime.text.toString()
            val beginPrice = mEtBeginMoney.text.toString()
            val bigPrice = mEtBigPrice.text.toString()
            val bigMax = mEtBigMaxPrice.text.toString()
            val midPrice = mEtMidPrice.text.toString()
            val midMax = mEtMidMaxPrice.text.toString()
            val smallPrice = mEtSmallPrice.text.toString()
            val smallMax = mEtSmallMaxPrice.text.toString()

            // Prices are entered in units and stored in cents
            val priceBean = PriceBean().apply {
                this.timeType = this@PriceSetActivity.timeType
                // An empty field becomes 0 instead of failing. beginTime must be a whole number.
                this.beginTime = if (!TextUtils.isEmpty(beginTime)) beginTime.toInt() else 0
                // A price of "2.5" becomes 250 cents, rounded to the nearest cent, because the float
                // product can fall just below it ("1.05" gives 104.99999).
                this.beginPrice = if (!TextUtils.isEmpty(beginPrice)) (beginPrice.toFloat() * 100).roundToInt() else 0
                this.bigPrice = if (!TextUtils.isEmpty(bigPrice)) (bigPrice.toFloat() * 100).roundToInt() else 0
                this.bigMax = if (!TextUtils.isEmpty(bigMax)) (bigMax.toFloat() * 100).roundToInt() else 0
                this.midPrice = if (!TextUtils.isEmpty(midPrice)) (midPrice.toFloat() * 100).roundToInt() else 0
                this.midMax = if (!TextUtils.isEmpty(midMax)) (midMax.toFloat() * 100).roundToInt() else 0
                this.smallPrice = if (!TextUtils.isEmpty(smallPrice)) (smallPrice.toFloat() * 100).roundToInt() else 0
                this.smallMax = if (!TextUtils.isEmpty(smallMax)) (smallMax.toFloat() * 100).roundToInt() else 0
            }
            // The new bean replaces the stored one only when priceStore was set in initView.
            priceStore?.setUsePrice(priceBean)
            ToastHelper.showLong(resources.getString(R.string.text_save_success))
        } catch(e: RuntimeException) {
            e.printStackTrace()
            ToastHelper.showLong(resources.getString(R.string.text_save_fail))
        }
        // finish runs after both success and failure, so a rejected entry still closes the screen.
        finish()
    }

    private fun onBackClick(v: View) {
        finish()
    }
}
