package app.base

/**
 * Messages may be null.
 */
interface BaseView {
  fun showLoading()

  fun hideLoading()

  fun showError(msg: String?)

  fun showToast(message: String?)
}
