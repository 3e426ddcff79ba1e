/*
 * Lets the user choose card or password for the locker operation chosen on the previous screen,
 * showing only the methods the presenter's config enables. The center_type and box_size extras are
 * read once in initView and forwarded unchanged to ReadCardActivity or InputPwdActivity. A
 * 15-second presenter timer drives showTime, and hideLoading closes the screen.
 */
package vi.com.quanji.ui.main

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.MvpActivity
import app.data.BoxPresenter
import app.view.PayView
import vi.com.quanji.R
import vi.com.quanji.helper.view.effect.EffectColorButton
import vi.com.quanji.model.bean.ConfigBean

class CardOrPwdActivity : MvpActivity<PayView, BoxPresenter>(),
    PayView {
    private val layoutId: Int =
        R.layout.activity_pay_type


    /**
     * Forwarded as is; InputPwdActivity reads 0 as storing a bag and 1 as taking one out.
     */
    private var centerType = 0
    private var boxSize: String? = null


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        // Starts the countdown before the config is read, so the timer runs even if the screen
        // later fails on config.
        presenter
            .startTimer(15)
        centerType = intent.getIntExtra("center_type", 0)
        boxSize = intent.getStringExtra("box_size")
        val mIvCard =
            findViewById<EffectColorButton>(R.id.mIvCard)
        val mIvPwd =
            findViewById<EffectColorButton>(R.id.mIvPwd)
        bindClickListeners()

        // The config must already be loaded; !! throws if the presenter has none.
        val config: ConfigBean = presenter.config!!
        if (config.isUseCard) {
            mIvCard.visibility = View.VISIBLE
        } else {
            mIvCard.visibility = View.GONE
        }
        if (config.isUsePwd) {
            mIvPwd.visibility = View.VISIBLE
        } else {
            mIvPwd.visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { v: View -> onBackClick(v) }
        findViewById<EffectColorButton>(R.id.mIvCard)
            .setOnClickListener { v: View -> onCardClick(v) }
        findViewById<EffectColorButton>(R.id.mIvPwd)
            .setOnClickListener { v: View -> onPwdClick(v) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * This screen stays open underneath. Only the back button, the timer path or hideLoading
     * finish it.
     */
    private fun onCardClick(v: View) {
        val intent = Intent(this, ReadCardActivity::class.java)
        intent.putExtra("center_type", centerType)
        intent.putExtra("box_size", boxSize)
        startActivity(intent)
    }

    private fun onPwdClick(v: View) {
        val intent = Intent(this, InputPwdActivity::class.java)
        intent.putExtra("center_type", centerType)
        intent.putExtra("box_size", boxSize)
        startActivity(intent)
    }

    override fun onBoxesChanged() {
    }

    /**
     * Any call that ends the presenter's loading also closes this screen.
     */
    override fun hideLoading() {
        super.hideLoading()
        finish()
    }

    /**
     * Puts each timer tick into mTvTime after the base handling.
     */
    override fun showTime(time: String?) {
        super.showTime(time)
        findViewById<TextView>(R.id.mTvTime).text = time
    }
}
