/*
 * Shows a text message in a custom toast layout centred on screen. Each static show call stores
 * the message on the shared instance and then builds a fresh Toast from the vio_toast layout. The
 * message must be set before a create method runs, because that is when it is copied into the
 * view. The two create methods differ only in duration.
 */
package app.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import vi.com.quanji.R
import vi.com.quanji.app.App

/**
 * One shared instance, created from the application on first use by showLong or showShort; setInstance
 * can replace it or set it to null.
 */
class ToastHelper {
    /**
     * For the shared instance this is App.instance, which stays in use until setInstance replaces
     * it.
     */
    private var context: Context
    private var toast: Toast? = null
    /**
     * Read only when a toast is built; while it is still null, the toast's text view is empty.
     */
    private var message: String? = null

    fun createLongToast(): Toast? {
        val toastRoot: View = View.inflate(context, R.layout.vio_toast, null)
        val tvCustomToast: TextView = toastRoot.findViewById(R.id.tvCustomToast)
        // Each call replaces the stored toast with a new one without cancelling the earlier one.
        toast = Toast(context)
        toast!!.setView(toastRoot)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_LONG
        tvCustomToast.text = message
        return toast
    }

    fun createShortToast(): Toast? {
        val toastRoot: View = View.inflate(context, R.layout.vio_toast, null)
        val tvCustomToast: TextView = toastRoot.findViewById(R.id.tvCustomToast)
        // Same steps as createLongToast except for LENGTH_SHORT.
        toast = Toast(context)
        toast!!.setView(toastRoot)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_SHORT
        tvCustomToast.text = message
        return toast
    }

    fun setMessage(message: String) {
        this.message = message
    }

    constructor(context: Context) {
        this.context = context
    }

    companion object {
        private var instance: ToastHelper? = null

        fun getInstance(): ToastHelper? {
            return instance
        }

        /**
         * Passing null makes the next showLong or showShort build a new instance from
         * App.instance.
         */
        fun setInstance(instance: ToastHelper?) {
            ToastHelper.instance = instance
        }

        fun showLong(msg: String) {
            if (instance == null) {
                instance =
                    ToastHelper(App.instance)
            }
            // The message is set first because the create method copies it into the layout at the
            // moment the toast is built.
            instance?.setMessage(msg)
            instance?.createLongToast()?.show()
        }

        fun showShort(msg: String) {
            if (instance == null) {
                instance =
                    ToastHelper(App.instance)
            }
            instance?.setMessage(msg)
            instance?.createShortToast()?.show()
        }
    }
}
