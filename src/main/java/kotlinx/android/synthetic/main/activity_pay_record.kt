// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_pay_record (the
// plugin cannot be used in this build): one property per view that its screen uses. The
// platform marks findViewById @Nullable, so each getter asserts that its view exists.
package kotlinx.android.synthetic.main.activity_pay_record

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import vi.com.quanji.R

val Activity.mBtnBack: Button get() = findViewById<Button>(R.id.mBtnBack)!!
val Activity.mBtnClear: Button get() = findViewById<Button>(R.id.mBtnClear)!!
val Activity.mTvTotal: TextView get() = findViewById<TextView>(R.id.mTvTotal)!!
val Activity.mTvLimit: TextView get() = findViewById<TextView>(R.id.mTvLimit)!!
val Activity.mTvPayCount: TextView get() = findViewById<TextView>(R.id.mTvPayCount)!!
val Activity.mTvFreeCount: TextView get() = findViewById<TextView>(R.id.mTvFreeCount)!!
