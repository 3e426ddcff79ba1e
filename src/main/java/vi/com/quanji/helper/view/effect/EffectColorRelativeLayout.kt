package vi.com.quanji.helper.view.effect

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The box-size tiles of SelectBoxSizeActivity: a RelativeLayout that dims while it is pressed.
 */
class EffectColorRelativeLayout constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.6f else 1.0f
    }
}
