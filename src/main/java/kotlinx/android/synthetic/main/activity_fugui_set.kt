// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_fugui_set (the
// plugin cannot be used in this build): one property per view that its screen uses. The
// platform marks findViewById @Nullable, so each getter asserts that its view exists.
package kotlinx.android.synthetic.main.activity_fugui_set

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import vi.com.quanji.R

val Activity.mBtnBack: Button get() = findViewById<Button>(R.id.mBtnBack)!!
val Activity.mBtnOK: Button get() = findViewById<Button>(R.id.mBtnOK)!!
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)!!
