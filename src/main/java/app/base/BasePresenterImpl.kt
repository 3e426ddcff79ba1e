package app.base

open class BasePresenterImpl<T : BaseView> : BasePresenter<T> {
  private var mMvpView: T? = null
  private var compositeDisposable: r1.a_2? = null
  protected val vi
    get() = mMvpView

  override fun attachView(view: T) {
    mMvpView = view
  }

  /**
   * The view is cleared before disposal, so later callbacks find vi null.
   */
  override fun detachView() {
    mMvpView = null
    disposeAll()
  }

  open fun onStateChanged(state: Int) {}
  /**
   * The container is created on the first add and reused after that.
   */
  protected fun addDisposable(disposable: r1.b_2?) {
    if (compositeDisposable == null) compositeDisposable =
        r1.a_2()
    compositeDisposable?.c(disposable)
  }

  protected fun disposeAll() {
    compositeDisposable?.d()
  }

}
