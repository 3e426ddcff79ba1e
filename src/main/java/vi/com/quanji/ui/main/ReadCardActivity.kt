/*
 * Waits for a card number from the serial-port listener and acts on the first one that passes
 * IdCardValidator. The activity registers itself with the shared COMSerial instance in initView
 * and unregisters in onDestroy; between the two, comDataBack receives every read. The
 * `center_type` extra decides the outcome: open a free box of the requested `box_size`, open a box
 * by key, or hand the number back to the caller as a result. A presenter timer drives showTime,
 * which flips the card picture on every tick and shows the remaining time.
 */
package vi.com.quanji.ui.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.MvpActivity
import app.image.IdCardValidator
import com.vi.vioserial.COMSerial
import com.vi.vioserial.listener.OnComDataListener
import app.data.BoxPresenter
import reader.CardReader
import app.ui.ToastHelper
import app.util2.AppLog
import app.util2.BoxManager
import app.util2.RecordLogger
import app.view.PayView
import vi.com.quanji.R

class ReadCardActivity : MvpActivity<PayView, BoxPresenter>(), PayView, OnComDataListener {

    /**
     * Size passed to presenter.findBoxByType; it must be present when centerType is 0, because
     * openBox unwraps it with `!!`.
     */
    private var boxSize: String? = null
    /**
     * Chooses the branch in comDataBack: 0 opens a free box, 1 opens by key, and any other value
     * returns the number with RESULT_OK.
     */
    private var centerType = 0
    private var cardReader: CardReader? = null
    /**
     * Latches after the first valid card, so any later read that arrives before the screen closes
     * is ignored.
     */
    private var dataReceived = false
    private var isChinese = false
    private var cardCount = 0

    override fun getLayoutId(): Int = R.layout.activity_read_card

    override fun initView() {
        centerType = this.intent.getIntExtra("center_type", 0)
        boxSize = this.intent.getStringExtra("box_size")
        isChinese = resources.getConfiguration().locale.language == "zh"
        presenter.startTimer(12)
        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.translate)
        (findViewById<ImageView>(R.id.mIvHand)).startAnimation(anim)
        // Must be paired with removeDataListener in onDestroy, or the shared COMSerial instance
        // keeps calling a destroyed activity.
        COMSerial.instance().addDataListener(this)
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { v -> onBackClick(this, v) }
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    public override fun onBoxesChanged() {}

    public override fun hideLoading() {
        super.hideLoading()
        finish()
    }

    /**
     * An invalid read only shows a toast and leaves dataReceived false, so the next card can still
     * succeed.
     */
    override fun comDataBack(com: String, hexData: String) {
        if (this.dataReceived) return

        if (!IdCardValidator.isValidIdCard(hexData)) {
            ToastHelper.showShort(resources.getString(R.string.text_used_mycard))
            return
        }

        AppLog.info("Vii", "isSuccess:" + hexData)
        // The flag is set before dispatching. If openBox then finds no box and the screen stays
        // open, further cards are ignored until back or hideLoading closes it.
        this.dataReceived = true

        when (centerType) {
            0 -> openBox(hexData)
            1 -> openCardPage(hexData)
            else -> {
                // Returns the raw hex string under `card_number` to the activity that asked for a
                // result.
                val resultIntent = Intent()
                resultIntent.putExtra("card_number", hexData)
                this.setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        COMSerial.instance().removeDataListener(this)
        cardReader?.close()
    }

    /**
     * A card already bound to a box (hasKeyNum) is refused and the screen closes. Otherwise a free
     * box of boxSize is opened for the card. When none is free, a toast is shown and the screen
     * stays open.
     */
    private fun openBox(cardNumber: String) {
        if (presenter!!.hasKeyNum(cardNumber)) {
            ToastHelper.showLong(resources.getString(R.string.text_used_card))
            finish()
            return
        }
        val box = presenter!!.findBoxByType(boxSize!!)
        if (box != null) {
            BoxManager.openBox(this, box, cardNumber, RecordLogger.getOwnerCode(), RecordLogger.getOpenTypeCode())
            finish()
        } else {
            ToastHelper.showLong(resources.getString(R.string.text_no_box))
        }
    }

    /**
     * A null number becomes an empty key. This path does not call finish itself.
     */
    fun openCardPage(cardNumber: String?) {
        BoxManager.openBoxByKey(this, cardNumber ?: "", RecordLogger.getOwnerCode(), RecordLogger.getOpenTypeCode())
    }

    override fun showTime(time: String?) {
        super.showTime(time)
        // The card image alternates on each tick. The first tick (count 1) shows bg_card2, the
        // second shows bg_card1.
        cardCount++
        if (cardCount % 2 == 0) {
            (findViewById<ImageView>(R.id.mIvCard)).setImageResource(R.drawable.bg_card1)
        } else {
            (findViewById<ImageView>(R.id.mIvCard)).setImageResource(R.drawable.bg_card2)
        }
        findViewById<TextView>(R.id.mTvTime).text = time
    }

    /**
     * The view argument is unused; the back button only closes this screen.
     */
    private fun onBackClick(activity: ReadCardActivity, view: View) {
        activity.finish()
    }
}
