/*
 * Base dialog fragment that builds a title-less dialog with the subclass's style, inflates its
 * layout, and sizes and places the window by the chosen Position. It does this in the
 * activity-created step. Once the view exists, initData runs before initViews, and release runs
 * when the view is destroyed. Subclasses provide the style, the layout and these hooks.
 */
package app.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment(private val dialogPosition: Position, private val canceledOnTouchOutside: Boolean) : DialogFragment() {

    private var rootView: View? = null
    private var context: Context? = null

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(activity!!, getStyle())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        context = activity
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // dialog!! relies on onCreateDialog having run. The window itself may still be null, hence
        // the safe calls below.
        val window = dialog!!.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val params = window?.attributes
        // CENTER wraps content in both directions. BOTTOM spans the full width, wraps the height
        // and anchors to the bottom edge.
        when (dialogPosition) {
            Position.CENTER -> {
                params?.width = WindowManager.LayoutParams.WRAP_CONTENT
                params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                params?.gravity = Gravity.CENTER
            }
            Position.BOTTOM -> {
                params?.width = WindowManager.LayoutParams.MATCH_PARENT
                params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                params?.gravity = Gravity.BOTTOM
            }
        }
        // Writing the attributes back is what applies the changed size and gravity to the window.
        window?.attributes = params
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
    }

    protected abstract fun initViews()
    protected abstract fun initData()
    abstract fun release()

    protected abstract fun getStyle(): Int

    protected abstract fun getLayoutId(): Int



    enum class Position {
        CENTER, BOTTOM
    }

}
