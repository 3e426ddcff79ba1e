/*
 * Scroll view whose height is capped at half the screen height of the Activity that hosts it. On
 * each measure pass the stored context is unwrapped to that Activity, and its display metrics set
 * the cap. If no Activity is found, the error is printed and the parent's height spec is used
 * unchanged.
 */
package vi.com.quanji.helper.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.ScrollView

class MaxHeightScrollView constructor(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var context: Context? = null

    init {
        setContext(context)
    }

    private fun setContext(context: Context) {
        this.context = context
    }

    companion object {

        // Unwraps ContextWrappers until an Activity is found
        private fun findActivity(cont: Context?): Activity? {
            if (cont == null) {
                return null
            } else if (cont is Activity) {
                return cont
            } else if (cont is ContextWrapper) {
                // Recurses through wrapper layers, so a ContextThemeWrapper around an Activity
                // returns that Activity after one step.
                return findActivity(cont.baseContext)
            }
            return null
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            // The non-null assertion throws when no Activity is found, and the catch block below
            // then keeps the original spec.
            val activity = findActivity(context)!!
            val wm = activity.windowManager
            val display = wm.defaultDisplay
            val dm = DisplayMetrics()
            display.getMetrics(dm)
            // Limit the height to half of the screen height
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels / 2, View.MeasureSpec.AT_MOST)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
