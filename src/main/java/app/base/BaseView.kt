/*
 * Callbacks every presenter-driven view offers: loading state, a time text and a toast.
 */
package app.base

interface BaseView {
  fun showLoading()

  fun hideLoading()

  fun showTime(time: String?)

  fun showToast(msg: String?)
}
