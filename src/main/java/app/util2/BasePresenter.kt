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
        // Without a set message the error's own is shown; a null or empty one falls back to the
        // default toast text.
        val message = errorMessage ?: e.message
        if (message == null || TextUtils.isEmpty(message)) {
            mBaseView!!.showToast("未知错误")
        } else {
            mBaseView!!.showToast(message)
        }
        if (dismissOnError) {
            mBaseView!!.hideLoading()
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
