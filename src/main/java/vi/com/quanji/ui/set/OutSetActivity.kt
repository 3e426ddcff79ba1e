package vi.com.quanji.ui.set

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import app.base.MvpActivity
import app.data.ConfigPresenter
import app.ui.ToastHelper
import vi.com.quanji.R
import vi.com.quanji.model.bean.OutBean

/**
 * Serial settings: the locker cabinet's serial port name and baud rate, kept as an OutBean.
 */
class OutSetActivity : MvpActivity<Any, ConfigPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_out_set

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        // An unsaved OutBean has no port and baud rate 0; both fields then start empty.
        val bean = presenter.out ?: OutBean()
        findViewById<EditText>(R.id.mEtLockerCK).setText(bean.lockerCK ?: "")
        findViewById<EditText>(R.id.mEtLockerBtl).setText(if (bean.lockerBtl > 0) bean.lockerBtl.toString() else "")

        findViewById<Button>(R.id.mBtnBack).setOnClickListener { finish() }

        findViewById<Button>(R.id.mBtnOK).setOnClickListener {
            val port = findViewById<EditText>(R.id.mEtLockerCK).text.toString().trim()
            val baud = findViewById<EditText>(R.id.mEtLockerBtl).text.toString().trim().toIntOrNull()

            if (TextUtils.isEmpty(port)) {
                ToastHelper.showLong(resources.getString(R.string.staff_out_port_empty))
                return@setOnClickListener
            }
            // Empty, non-numeric, zero and negative baud rates are all refused.
            if (baud == null || baud <= 0) {
                ToastHelper.showLong(resources.getString(R.string.staff_out_baud_bad))
                return@setOnClickListener
            }

            val out = OutBean()
            out.lockerCK = port
            out.lockerBtl = baud
            presenter.setOut(out)

            ToastHelper.showLong(resources.getString(R.string.staff_save_success))
            finish()
        }
    }
}
