/*
 * Presenter base that holds the attached view and collects Rx subscriptions, so detachView can
 * drop them all together.
 */
package app.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable


open class BasePresenterImpl<T> : BasePresenter<T> {
  private var mMvpView: T? = null
  private var compositeDisposable: CompositeDisposable? = null
  protected val view
    get() = mMvpView

  override fun attachView(view: T) {
    mMvpView = view
  }

  /**
   * The view is cleared before disposal, so later callbacks find the view null.
   */
  override fun detachView() {
    mMvpView = null
    disposeAll()
  }

  open fun startTimer(seconds: Int) {}
  protected fun addDisposable(disposable: Disposable?) {
    // The composite is created lazily on the first added subscription, and a null argument throws
    // at disposable!!.
    if (compositeDisposable == null) compositeDisposable =
        CompositeDisposable()
    compositeDisposable?.add(disposable!!)
  }

  protected fun disposeAll() {
    // clear disposes every held subscription but leaves the composite usable for later additions.
    compositeDisposable?.clear()
  }

}
