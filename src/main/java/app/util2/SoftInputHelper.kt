/*
 * Stops the on-screen keyboard from appearing: the window is set to keep it hidden, and
 * setShowSoftInputOnFocus(false) is called on the EditText by reflection.
 */
package app.util2

import android.app.Activity
import android.view.WindowManager
import android.widget.EditText

object SoftInputHelper {
    fun disableSoftInput(activity: Activity, editText: EditText) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        try { //通过反射调用setShowSoftInputOnFocus，使EditText获得焦点时不弹出软键盘
            val setShowSoftInputOnFocus = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(editText, false)
        } catch (e: Exception) {
            // Any failure in the lookup or the call is printed and ignored, while the hidden
            // window mode set above stays in place.
            e.printStackTrace()
        }
    }
}
