/*
 * Shows the stored payment totals and counts from the presenter and lets the user clear them.
 * initView reads one RecordMoneyBean, shows its cent amounts as units and wires both buttons. The
 * clear button, unless it is disabled for group "V3", asks for confirmation in a dialog before it
 * resets the labels and saves null.
 */
package vi.com.quanji.ui.set

import android.view.View
import app.base.MvpActivity
import app.data.RecordPresenter
import app.ui.MessageDialog
import app.ui.ToastHelper
import kotlinx.android.synthetic.main.activity_pay_record.*
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.RecordMoneyBean

class PayRecordActivity
    : MvpActivity<Any, RecordPresenter>() {

    private val layoutId = R.layout.activity_pay_record
    private lateinit var mRecordMoneyBean: RecordMoneyBean

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        mRecordMoneyBean  = presenter.getRecordMoney()
        // Money values are kept in cents
        mTvTotal.text = (mRecordMoneyBean.totalMoney / 100f).toString()
        // A limitMoney of 1250 shows as "12.5". Float.toString keeps at least one decimal, so 1000
        // shows as "10.0".
        mTvLimit.text = (mRecordMoneyBean.limitMoney / 100f).toString()
        mTvPayCount.text = mRecordMoneyBean.patCount.toString()
        mTvFreeCount.text = mRecordMoneyBean.freeCount.toString()

        // A logged-in user is required here; the `!!` throws if App.user returns null.
        val user = App.user!!
        // Users in group "V3" see the clear button greyed out and cannot press it. Users in any
        // other group can clear.
        if(user.group == "V3") {
            mBtnClear.alpha = 0.2f
            mBtnClear.isEnabled = false
        }

        mBtnClear.setOnClickListener { onClearClick(it) }
        mBtnBack.setOnClickListener { onBackClick(it) }
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    private fun onClearClick(v: View) {
        MessageDialog.DialogBuilder()
            .setMessage(resources.getString(R.string.tips_record_clear))
            .setPositiveButton(resources.getString(R.string.ok_confirm)) { _, _ ->
                mTvTotal.text = "0.0"
                mTvLimit.text = "0.0"
                mTvPayCount.text = "0"
                mTvFreeCount.text = "0"
                // Null is handed to the presenter as the cleared record. The labels above are set
                // before this call and do not depend on its result.
                presenter.saveRecordMoney(null)
                ToastHelper.showLong(resources.getString(R.string.text_do_success))
            }
            .setNegativeButton(resources.getString(R.string.cancel), null)
            .show(supportFragmentManager)
    }

    private fun onBackClick(v: View) {
        this.finish()
    }
}
