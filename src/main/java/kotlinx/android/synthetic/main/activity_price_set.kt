// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_price_set (the
// plugin cannot be used in this build): one property per view that its screen uses. The
// platform marks findViewById @Nullable, so each getter asserts that its view exists.
package kotlinx.android.synthetic.main.activity_price_set

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import vi.com.quanji.R

val Activity.mBtnBack: Button get() = findViewById<Button>(R.id.mBtnBack)!!
val Activity.mBtnOK: Button get() = findViewById<Button>(R.id.mBtnOK)!!
val Activity.mRadioGroup: RadioGroup get() = findViewById<RadioGroup>(R.id.mRadioGroup)!!
val Activity.mRbFree: RadioButton get() = findViewById<RadioButton>(R.id.mRbFree)!!
val Activity.mRbHour: RadioButton get() = findViewById<RadioButton>(R.id.mRbHour)!!
val Activity.mRbDay: RadioButton get() = findViewById<RadioButton>(R.id.mRbDay)!!
val Activity.mTvMoneyTitle: TextView get() = findViewById<TextView>(R.id.mTvMoneyTitle)!!
val Activity.mTvTime: TextView get() = findViewById<TextView>(R.id.mTvTime)!!
val Activity.mEtBeginTime: EditText get() = findViewById<EditText>(R.id.mEtBeginTime)!!
val Activity.mEtBeginMoney: EditText get() = findViewById<EditText>(R.id.mEtBeginMoney)!!
val Activity.mEtBigPrice: EditText get() = findViewById<EditText>(R.id.mEtBigPrice)!!
val Activity.mEtBigMaxPrice: EditText get() = findViewById<EditText>(R.id.mEtBigMaxPrice)!!
val Activity.mEtMidPrice: EditText get() = findViewById<EditText>(R.id.mEtMidPrice)!!
val Activity.mEtMidMaxPrice: EditText get() = findViewById<EditText>(R.id.mEtMidMaxPrice)!!
val Activity.mEtSmallPrice: EditText get() = findViewById<EditText>(R.id.mEtSmallPrice)!!
val Activity.mEtSmallMaxPrice: EditText get() = findViewById<EditText>(R.id.mEtSmallMaxPrice)!!
