/*
 * Payment screen for a single box passed in through the intent extras. initView works out the
 * amount, starts the presenter timer and publishes a CP1 request carrying that amount and the box
 * id. CP2 then supplies the Alipay and WeChat QR strings, and CP3 confirms payment. On CP3,
 * centerType picks the open or close path. Each path saves the box and a record, opens
 * TipsActivity and finishes, and CP4 is published afterwards. The back button and hideLoading both
 * call finishOtherActivities.
 */
package vi.com.quanji.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.MvpActivity
import app.mqtt.CardView
import app.presenter.CpPresenter
import app.runtime.MqttClient
import app.util2.BoxManager
import app.util2.DateUtils
import app.util2.QrCodeGenerator
import app.util2.RecordLogger
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.MqttBean
import vi.com.quanji.model.bean.MqttData

class PayQRActivity : MvpActivity<CardView,CpPresenter>(), CardView {

    override fun getLayoutId(): Int = R.layout.activity_pay_qr

    private lateinit var mBoxBean: BoxBean

    /**
     * Set once in initView and passed to whichever record CP3 triggers.
     */
    private var payMoney: Int = 0

    private var centerType: Int = 0

    override fun initView() {
        // A missing extra gives 0, which selects the openBox path on CP3.
        centerType = intent.getIntExtra("center_type", 0)
        // The "box_bean" extra must hold a BoxBean, or the cast throws.
        mBoxBean = intent.getSerializableExtra("box_bean") as BoxBean
        presenter.startTimer(35)
        // A useTime of 0 marks a box not in use, which is charged needPayBefore(). A box in use is
        // charged payMoney().
        payMoney = if (mBoxBean.useTime == 0L) mBoxBean!!.needPayBefore() else mBoxBean!!.payMoney()
       MqttClient.getInstance()?.publish(MqttData.getCP1(payMoney, mBoxBean!!.id))
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { onBackClicked(it) }
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    private fun onBackClicked(view: View) {
        App.instance.finishOtherActivities()
    }

    override fun hideLoading() {
        super.hideLoading()
        App.instance.finishOtherActivities()
    }

    override fun showTime(time: String?) {
        super.showTime(time)
        findViewById<TextView>(R.id.mTvTime).text = time
    }

    override fun showCp2Info(cp2: MqttBean.CP2?) {
        if (cp2 == null) return
        // When a QR string is null or empty, only the plain payment logo is shown. Otherwise a QR
        // code is drawn with that logo.
        if (!TextUtils.isEmpty(cp2.zfb_qr)) {
            val bitmap: Bitmap? = QrCodeGenerator.createQrCode(this, cp2.zfb_qr, R.mipmap.ic_alipay)
            findViewById<ImageView>(R.id.mIvAlipay).setImageBitmap(bitmap)
        } else {
            findViewById<ImageView>(R.id.mIvAlipay).setImageResource(R.mipmap.ic_alipay)
        }
        if (!TextUtils.isEmpty(cp2.wx_qr)) {
            val bitmap: Bitmap? = QrCodeGenerator.createQrCode(this, cp2.wx_qr, R.mipmap.ic_wechat)
            findViewById<ImageView>(R.id.mIvWechat).setImageBitmap(bitmap)
        } else {
            findViewById<ImageView>(R.id.mIvWechat).setImageResource(R.mipmap.ic_wechat)
        }
    }

    override fun showCp3Info(cp3: MqttBean.CP3) {
        if (centerType == 0) {
            openBox(payMoney, cp3.order_id)
        } else closeBox(payMoney, cp3.order_id)
        // The box has opened: cp4 confirms it to the server for the paid order.
        MqttClient.getInstance()?.publish(MqttData.getCP4(cp3.order_id, mBoxBean.id))
    }

    /**
     * Marks the box in use from now and saves it before syncing the lock state. The record keeps
     * keyNum and the record code.
     */
    private fun openBox(money: Int, orderId: String?) {
        mBoxBean.isUse = true
        mBoxBean.useTime = DateUtils.getCurrentTimeMillis()
        presenter.saveBox(mBoxBean)
        BoxManager.syncBoxState(mBoxBean.guiNum, mBoxBean.openID)
        RecordLogger.saveRecord(
            mBoxBean.id,
            RecordLogger.getOwnerCode(),
            mBoxBean.keyNum,
            RecordLogger.getUserTypeCode(),
            RecordLogger.getRecordCode(),
            mBoxBean.useTime,
            money,
            mBoxBean.size,
            orderId = orderId
        )

        val boxOpenTips = resources.getString(R.string.text_box_open)
        val message = String.format(boxOpenTips, mBoxBean.id)
        val intent = Intent(this, TipsActivity::class.java)
        intent.putExtra("message_tips", message)
        startActivity(intent)
        finish()
    }

    /**
     * The record is written first, while useTime still holds the start time. After that, keyNum,
     * isUse and useTime are cleared and saved. Reversing this order would store a useTime of 0 in
     * the record.
     */
    private fun closeBox(money: Int, orderId: String?) {
        RecordLogger.saveRecord(
            mBoxBean.id,
            RecordLogger.getOwnerCode(),
            null,
            RecordLogger.getUserTypeCode(),
            RecordLogger.getKeyCode(),
            mBoxBean.useTime,
            money,
            mBoxBean.size,
            orderId = orderId
        )
        mBoxBean.keyNum = ""
        mBoxBean.isUse = false
        mBoxBean.useTime = 0
        presenter!!.saveBox(mBoxBean)
        BoxManager.syncBoxState(mBoxBean.guiNum, mBoxBean.openID)

        val boxCloseTips = resources.getString(R.string.text_box_open_back)
        val message = String.format(boxCloseTips, mBoxBean.id)
        val intent = Intent(this, TipsActivity::class.java)
        intent.putExtra("message_tips", message)
        startActivity(intent)
        finish()
    }
}
