package app.activity

import androidx.appcompat.app.b_2

/**
 * Adds nothing to the base class's creation step.
 */
class CacheActivity : b_2() {

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
  }
}
