/*
 * Shows one option for each box size (big, middle, small) together with its number of free boxes.
 * Whether an option appears is decided once in initView from the total count of that size. The
 * free counts are cached in fields by refreshCounts, which runs at start and on every
 * onBoxesChanged. Those cached counts guard the clicks, and a click opens CardOrPwdActivity with
 * `center_type` 0 and the chosen size. A presenter timer of 15 feeds showTime.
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
import vi.com.quanji.helper.view.effect.EffectColorRelativeLayout

class SelectBoxSizeActivity : MvpActivity<PayView, BoxPresenter>(), PayView {

    
    /**
     * Free-box counts cached by refreshCounts; each click handler reads its own count as a guard.
     */
    private var bigCount = 0
    private var middleCount = 0
    private var smallCount = 0

    override fun getLayoutId(): Int = R.layout.activity_select_box_size

    override fun initView() {
        presenter.startTimer(15)

        bindClicks()
        refreshCounts()

        // 初始化按钮显示
        if (presenter.countAllBig() > 0) {
            findViewById<EffectColorRelativeLayout>(R.id.mIvBig).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvBigCount).visibility = View.VISIBLE
        } else {
            findViewById<EffectColorRelativeLayout>(R.id.mIvBig).visibility = View.GONE
            findViewById<TextView>(R.id.mTvBigCount).visibility = View.GONE
        }
        if (presenter.countAllMiddle() > 0) {
            findViewById<EffectColorRelativeLayout>(R.id.mIvMiddle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvMiddleCount).visibility = View.VISIBLE
        } else {
            findViewById<EffectColorRelativeLayout>(R.id.mIvMiddle).visibility = View.GONE
            findViewById<TextView>(R.id.mTvMiddleCount).visibility = View.GONE
        }
        if (presenter.countAllSmall() > 0) {
            findViewById<EffectColorRelativeLayout>(R.id.mIvSmall).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvSmallCount).visibility = View.VISIBLE
        } else {
            findViewById<EffectColorRelativeLayout>(R.id.mIvSmall).visibility = View.GONE
            findViewById<TextView>(R.id.mTvSmallCount).visibility = View.GONE
        }

    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    /**
     * When box states change the counts and click guards are recomputed. Visibility is not.
     */
    public override fun onBoxesChanged() {
        refreshCounts()
    }

    public override fun hideLoading() {
        super.hideLoading()
        finish()
    }

    private fun bindClicks() {
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { v -> onBackClick(this, v) }
        findViewById<EffectColorRelativeLayout>(R.id.mIvBig).setOnClickListener { v -> onBigClick(this, v) }
        findViewById<EffectColorRelativeLayout>(R.id.mIvMiddle).setOnClickListener { v -> onMiddleClick(this, v) }
        findViewById<EffectColorRelativeLayout>(R.id.mIvSmall).setOnClickListener { v -> onSmallClick(this, v) }
    }

    private fun onBackClick(activity: SelectBoxSizeActivity, view: View) {
        activity.finish()
    }

    private fun onBigClick(activity: SelectBoxSizeActivity, view: View) {
        // With bigCount 0 the tap does nothing; with 2 it opens the card/password screen for
        // "BIG".
        if (activity.bigCount == 0) return
        activity.goToCardPage("BIG")
    }

    private fun onMiddleClick(activity: SelectBoxSizeActivity, view: View) {
        if (activity.middleCount == 0) return
        activity.goToCardPage("MIDDLE")
    }

    private fun onSmallClick(activity: SelectBoxSizeActivity, view: View) {
        if (activity.smallCount == 0) return
        activity.goToCardPage("SMALL")
    }

    /**
     * Updates the cached counts and all three labels from the same values, so a label never
     * disagrees with its click guard.
     */
    private fun refreshCounts() {
        bigCount = presenter.countFreeBig()
        middleCount = presenter.countFreeMiddle()
        smallCount = presenter.countFreeSmall()

        (findViewById<TextView>(R.id.mTvBigCount))
            .text = String.format(resources.getString(R.string.text_box_can_use_count), bigCount)
        (findViewById<TextView>(R.id.mTvMiddleCount))
            .text = String.format(resources.getString(R.string.text_box_can_use_count), middleCount)
        (findViewById<TextView>(R.id.mTvSmallCount))
            .text = String.format(resources.getString(R.string.text_box_can_use_count), smallCount)
    }

    /**
     * This screen is not finished, so returning from CardOrPwdActivity lands back here.
     */
    private fun goToCardPage(boxSize: String) {
        val intent = Intent(this, CardOrPwdActivity::class.java)
        intent.putExtra("center_type", 0)
        intent.putExtra("box_size", boxSize)
        this.startActivity(intent)
    }

    /**
     * Only the remaining time is shown; no other state changes on a tick.
     */
    override fun showTime(time: String?) {
        super.showTime(time)
        (findViewById<TextView>(R.id.mTvTime)).text = time
    }
}
