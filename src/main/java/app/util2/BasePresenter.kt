package app.util2

import android.text.TextUtils
import app.base.BaseView
import io.reactivex.subscribers.DisposableSubscriber

abstract class BasePresenter<T> protected constructor(view: BaseView?) : DisposableSubscriber<T>() {

    private var dismissOnError = true
    private var errorMessage: String? = null

    override fun onComplete() {
    }

    /**
     * 获取错误，显示错误message
     */
    override fun onError(e: Throwable) {
        if (mBaseView == null) {
            return
        }
        // A null or empty message falls back to the default toast text.
        if (errorMessage == null || TextUtils.isEmpty(errorMessage)) {
            mBaseView!!.showToast("未知错误")
        } else {
            mBaseView!!.showToast(errorMessage)
        }
        if (dismissOnError) {
            mBaseView!!.showLoading()
        }

    }

    /**
     * 当前view
     */
    private var mBaseView: BaseView? = null

    /**
     * This must stay after the mBaseView declaration, because that initializer sets null first and
     * this block then stores the view.
     */
    init {
        this.mBaseView = view
    }
}
