/*
 * Base view plus a single callback fired when the boxes change.
 */
package app.view

import app.base.BaseView

interface PayView : BaseView {
  fun onBoxesChanged()
}
