/*
 * Contract for presenters that bind to a view of type T and later release it.
 */
package app.base

interface BasePresenter<in T> {
  fun attachView(view: T)

  fun detachView()
}
