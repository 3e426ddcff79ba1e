/*
 * Text view that reads a fontType attribute from its XML and, for values 1 or 2, loads a typeface
 * from the app's assets. Any other value leaves the inherited typeface in place.
 */
package vi.com.quanji.helper.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import vi.com.quanji.R

class FontTextView constructor(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * The typeface is chosen only once, during construction, so assigning this field later does
     * not change the displayed font.
     */
    var fontType = 0


    init {
        initFont(context, attrs)
    }

    private fun initFont(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontType)
            // When the attribute is absent the value is 0, which keeps the default typeface.
            fontType = typedArray.getInt(R.styleable.FontType_fontType, 0)
            // Recycled after the value is read, because a TypedArray must not be used once it has
            // been recycled.
            typedArray.recycle()
        }
        when (fontType) {
            1 -> {
                val font = Typeface.createFromAsset(context.assets, "Antonio-Bold.ttf")
                this.typeface = font
            }
            2 -> {
                val font = Typeface.createFromAsset(context.assets, "MuseoSans_300.otf")
                this.typeface = font
            }
        }
    }
}
