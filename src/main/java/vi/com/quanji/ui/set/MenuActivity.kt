package vi.com.quanji.ui.set

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import app.base.BaseActivity
import vi.com.quanji.R

/**
 * Staff menu, opened after a login or when a bound staff card is swiped on the main screen.
 * Each entry opens one settings screen; the menu stays open underneath.
 */
class MenuActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_menu

    override fun initView() {
        openOnClick(R.id.mIvFuGui, FuguiSetActivity::class.java)
        openOnClick(R.id.mTvBoxManger, BoxSetActivity::class.java)
        openOnClick(R.id.mIvModule, FuncSetActivity::class.java)
        openOnClick(R.id.mIvPrice, PriceSetActivity::class.java)
        openOnClick(R.id.mIvNet, NetSetActivity::class.java)
        openOnClick(R.id.mIvOut, OutSetActivity::class.java)
        openOnClick(R.id.mTvRecord, RecordActivity::class.java)
        openOnClick(R.id.mIvUser, UserManageActivity::class.java)
        openOnClick(R.id.mIvSellService, AboutActivity::class.java)

        findViewById<Button>(R.id.mBtnBack).setOnClickListener { finish() }
    }

    private fun openOnClick(viewId: Int, target: Class<out Activity>) {
        findViewById<View>(viewId).setOnClickListener {
            startActivity(Intent(this, target))
        }
    }
}
