/*
 * Base activity that has Dagger inject a presenter during BaseActivity's presenter step, then
 * attaches itself as the view. It detaches the view before the base teardown runs. Subclasses
 * implement injectComponent, typically with buildComponent.
 */
package app.base

import android.text.TextUtils
import app.di.ActivityComponent
import app.di.DaggerActivityComponent
import app.di2.ActivityModule
import app.ui.ToastHelper
import javax.inject.Inject
import vi.com.quanji.app.App

abstract class MvpActivity<in V, T : BasePresenter<V>> : BaseActivity(), BaseView {
    @Inject
    lateinit var mPresenter: T

    protected val presenter: T get() = mPresenter
    override fun initPresenter() {
        super.initPresenter()
        injectComponent()
        // The unchecked cast assumes the subclass implements V, and injection must finish first or
        // mPresenter is uninitialized.
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showTime(time: String?) {}

    override fun showToast(msg: String?) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showLong(msg ?: "")
        }
    }

    protected abstract fun injectComponent()
    protected fun buildComponent(): ActivityComponent = DaggerActivityComponent.builder()
            .appComponent(App.instance.appComponent)
            .activityModule(createModule())
            .build()

    protected fun createModule(): ActivityModule {
        return ActivityModule(this)
    }


}
