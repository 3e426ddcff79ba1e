/*
 * Collects a name, password, phone and level for a new user, checks them against the logged-in
 * user's group, and saves the user through the injected UserPresenter. The level starts at V3 and
 * follows the radio group. The add button reads the three text fields, then checks in order: empty
 * name or password, name already taken, V2 adding V1, and V3 adding anything but V3. A UserBean is
 * built and saved, a success toast shown and the screen finished only when every check passes.
 * Touches outside the name field hide the soft keyboard.
 */
package vi.com.quanji.ui.set

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import app.base.MvpActivity
import app.data.UserPresenter
import app.ui.ToastHelper
import app.util2.AppHelper
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.UserBean

/**
 * 添加普通用户
 */
class AddUserActivity : MvpActivity<Any, UserPresenter>() {

    /**
     * These three fields are filled from the text fields on each add click and stay null until the
     * first click.
     */
    private var userName: String? = null
    private var password: String? = null
    private var phone: String? = null
    /**
     * 按钮选中切换用户等级
     */
    private var level: String? = null
    /**
     * 软键盘管理类
     */
    private var inputMethodManager: InputMethodManager? = null
    private val layoutId: Int = R.layout.activity_add_user

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { finish() }

        // dispatchTouchEvent dereferences this with !!, so it must be set here before any touch
        // reaches that method.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // 获取默认选择 V3
        level = "V3"
        // An unknown checked id returns early and leaves level at its previous value instead of
        // clearing it.
        findViewById<RadioGroup>(R.id.mRGChooseLevel).setOnCheckedChangeListener { _, checkedId ->
            level = when (checkedId) {
                R.id.mRBV1 -> "V1"
                R.id.mRBV2 -> "V2"
                R.id.mRBV3 -> "V3"
                else -> return@setOnCheckedChangeListener
            }
        }

        findViewById<Button>(R.id.mBtnAdd).setOnClickListener {
            try {
                userName = findViewById<EditText>(R.id.mEtName).text.toString()
                password = findViewById<EditText>(R.id.mEtPwd).text.toString()
                phone = findViewById<EditText>(R.id.mEtPhone).text.toString()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

            // Only name and password are required, and the phone may be empty. TextUtils.isEmpty
            // treats null and the empty string alike.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                ToastHelper.showLong(resources.getString(R.string.text_um_add_empty))
                return@setOnClickListener
            }

            /**
             * 判断用户名已存在
             */
            if (presenter.isNameExists(userName)) {
                ToastHelper.showLong(resources.getString(R.string.text_um_add_exist))
                return@setOnClickListener
            }

            /**
             * V2 用户不能添加 V1 用户
             */
            if (App.user!!.group == "V2" && level == "V1") {
                // Both group checks dereference App.user with !!, so a null user throws here
                // before anything is saved.
                ToastHelper.showLong(resources.getString(R.string.text_um_add_error))
                return@setOnClickListener
            }

            /**
             * V3 只能添加 V3 用户
             */
            if (App.user!!.group == "V3" && level != "V3") {
                ToastHelper.showLong(resources.getString(R.string.text_um_add_qt))
                return@setOnClickListener
            }

            // All checks have passed here. A V1 user may add any level, V2 may add V2 or V3, and
            // V3 may add only V3. Any other group is not limited by these checks.
            val bean = UserBean()
            bean.userName = userName
            bean.passWord = password
            bean.phone = phone
            bean.group = level

            presenter.saveUser(bean)

            ToastHelper.showLong(resources.getString(R.string.text_um_add_success))
            finish()
        }

    }

    override fun injectComponent() {
        // Fills the injected members, such as presenter, from the component that buildComponent
        // returns.
        buildComponent().inject(this)
    }

    /**
     * 输入框外触摸时隐藏输入框
     * Dispatch touch event to view
     *
     * @param ev view触摸事件
     * @return View的触摸事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is inspected. Every event, hidden keyboard or not, is still passed to
        // super.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = findViewById<EditText>(R.id.mEtName)
            /** 判断是否点击的是输入框区域  */
            if (AppHelper.isOutsideView(v, ev)) {
                // Hiding is skipped when the window's soft input mode is already
                // SOFT_INPUT_STATE_HIDDEN, and also when nothing has focus.
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (currentFocus != null) {
                        inputMethodManager!!.hideSoftInputFromWindow(currentFocus?.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
