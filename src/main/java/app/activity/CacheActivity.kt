/*
 * Activity that only runs the default creation step and sets no layout or other content.
 */
package app.activity

import androidx.appcompat.app.AppCompatActivity

class CacheActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
  }
}
