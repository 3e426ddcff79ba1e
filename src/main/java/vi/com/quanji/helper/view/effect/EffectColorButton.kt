package vi.com.quanji.helper.view.effect

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The button of the card/password choice and of MessageDialog: a button that dims while it is
 * pressed.
 */
class EffectColorButton constructor(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.6f else 1.0f
    }
}
