package vi.com.quanji.ui.set

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import app.base.MvpActivity
import app.data.UserPresenter
import app.runtime.MqttClient
import app.ui.ToastHelper
import app.util2.DateUtils
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.MqttData
import vi.com.quanji.model.bean.UserBean

/**
 * Staff login, opened by three taps on the main title.
 *
 * A password equal to DateUtils.codeForToday logs in as a TOP user with the entered name; that user
 * is not stored, and the use of the day's code is reported to the server with "ceb". This is how
 * the first staff member gets in, since users are otherwise added only by a logged-in user. Every
 * other login is checked against the stored users.
 */
class LoginActivity : MvpActivity<Any, UserPresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { finish() }

        findViewById<Button>(R.id.mBtnLogin).setOnClickListener {
            val name = findViewById<EditText>(R.id.mEtName).text.toString()
            val pwd = findViewById<EditText>(R.id.mEtPWD).text.toString()

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastHelper.showLong(resources.getString(R.string.staff_login_empty))
                return@setOnClickListener
            }

            val bean: UserBean? = if (pwd == DateUtils.codeForToday) {
                // The day's code: a TOP user that is never saved, reported as "name-pwd".
                MqttClient.getInstance()?.publish(MqttData.getCEB(name, pwd))
                UserBean().apply {
                    userName = name
                    group = "TOP"
                }
            } else {
                presenter.loginWithNamePassword(name, pwd)
            }

            if (bean == null) {
                ToastHelper.showLong(resources.getString(R.string.staff_login_fail))
                return@setOnClickListener
            }

            App.user = bean
            startActivity(Intent(this, MenuActivity::class.java))
            finish()
        }
    }
}
