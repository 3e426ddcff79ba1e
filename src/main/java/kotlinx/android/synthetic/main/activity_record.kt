// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_record (the
// plugin cannot be used in this build): one property per view that its screen uses. The
// platform marks findViewById @Nullable, so each getter asserts that its view exists.
package kotlinx.android.synthetic.main.activity_record

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import vi.com.quanji.R

val Activity.mBtnBack: Button get() = findViewById<Button>(R.id.mBtnBack)!!
val Activity.mBtnRecordPay: Button get() = findViewById<Button>(R.id.mBtnRecordPay)!!
val Activity.mBtnTime: Button get() = findViewById<Button>(R.id.mBtnTime)!!
val Activity.mBtnUser: Button get() = findViewById<Button>(R.id.mBtnUser)!!
val Activity.mBtnPay: Button get() = findViewById<Button>(R.id.mBtnPay)!!
val Activity.mTvHint: TextView get() = findViewById<TextView>(R.id.mTvHint)!!
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)!!
