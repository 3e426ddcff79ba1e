// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_func_set (the
// plugin cannot be used in this build): one property per view that its screen uses. The
// platform marks findViewById @Nullable, so each getter asserts that its view exists.
package kotlinx.android.synthetic.main.activity_func_set

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import vi.com.quanji.R

val Activity.mBtnBack: Button get() = findViewById<Button>(R.id.mBtnBack)!!
val Activity.mBtnOK: Button get() = findViewById<Button>(R.id.mBtnOK)!!
val Activity.mEtZHName: EditText get() = findViewById<EditText>(R.id.mEtZHName)!!
val Activity.mEtENName: EditText get() = findViewById<EditText>(R.id.mEtENName)!!
val Activity.mEtZHNameLocker: EditText get() = findViewById<EditText>(R.id.mEtZHNameLocker)!!
val Activity.mEtENNameLocker: EditText get() = findViewById<EditText>(R.id.mEtENNameLocker)!!
val Activity.mIvPWD: ImageView get() = findViewById<ImageView>(R.id.mIvPWD)!!
val Activity.mTvPWD: TextView get() = findViewById<TextView>(R.id.mTvPWD)!!
val Activity.mIvCard: ImageView get() = findViewById<ImageView>(R.id.mIvCard)!!
val Activity.mTvCard: TextView get() = findViewById<TextView>(R.id.mTvCard)!!
val Activity.mRadioGroup: RadioGroup get() = findViewById<RadioGroup>(R.id.mRadioGroup)!!
