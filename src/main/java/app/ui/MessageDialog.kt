/*
 * Shows a centred dialog whose title, message, text input and two buttons are set through the
 * nested DialogBuilder. create makes a MessageDialog, marks it retained and hands it the builder.
 * initData then reads each builder field and shows, hides or fills the matching view. Views are
 * looked up through findView, which caches them by id until onDestroyView clears the cache. A
 * button click calls the builder's callback and then dismisses the dialog.
 */
package app.ui

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.BaseDialogFragment
import callback.BinaryFunction
import vi.com.quanji.R
import vi.com.quanji.helper.view.MaxHeightScrollView
import vi.com.quanji.helper.view.effect.EffectColorButton

class MessageDialog() : BaseDialogFragment(BaseDialogFragment.Position.CENTER, true) {
    /**
     * Set only by DialogBuilder.create. While it is null, initData returns at once and no view is
     * configured.
     */
    private var builder: DialogBuilder? = null
    private val themeId: Int = R.style.VioDialogTheme
    private val layoutId: Int = R.layout.vio_dialog_message

    // 缓存子View
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Runs from onDestroyView so views from a destroyed layout are not handed out again after the
     * view is recreated.
     */
    override fun release() {
        viewCache.clear()
    }

    override fun getStyle(): Int {
        return themeId
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews() {

    }

    override fun initData() {
        val controller = builder ?: return
        // An empty or null title uses INVISIBLE, which keeps the title's space in the layout. An
        // empty message uses GONE on the whole scroll view, which removes it.
        if (TextUtils.isEmpty(controller.title)) {
            (findView(R.id.mTvTitle) as TextView).setVisibility(View.INVISIBLE)
        } else {
            (findView(R.id.mTvTitle) as TextView).setVisibility(View.VISIBLE)
            (findView(R.id.mTvTitle) as TextView).setText(controller.title)
        }
        if (!TextUtils.isEmpty(controller.message)) {
            (findView(R.id.mTvMessage) as TextView).setText(controller.message)
            (findView(R.id.mScrollView) as MaxHeightScrollView).setVisibility(View.VISIBLE)
        } else {
            (findView(R.id.mScrollView) as MaxHeightScrollView).setVisibility(View.GONE)
        }
        // The input appears only when editable. A default text is applied only when non-empty, and
        // the input type only when it differs from the builder's default of -1.
        if (controller.isEditable) {
            (findView(R.id.mEtInput) as EditText).setVisibility(View.VISIBLE)
            (findView(R.id.mEtInput) as EditText).setHint(controller.hint)
            if (!TextUtils.isEmpty(controller.defaultText)) {
                (findView(R.id.mEtInput) as EditText).setText(controller.defaultText)
            }
            if (controller.inputType != -1) {
                (findView(R.id.mEtInput) as EditText).setInputType(controller.inputType)
            }
        } else {
            (findView(R.id.mEtInput) as EditText).setVisibility(View.GONE)
        }
        // A button shows only when its text is non-empty. A callback set with empty text therefore
        // can never be triggered.
        if (TextUtils.isEmpty(controller.negativeText)) {
            (findView(R.id.mBtnNegative) as EffectColorButton).setVisibility(View.GONE)
        } else {
            (findView(R.id.mBtnNegative) as EffectColorButton).setVisibility(View.VISIBLE)
            (findView(R.id.mBtnNegative) as EffectColorButton).setText(controller.negativeText)
            (findView(R.id.mBtnNegative) as EffectColorButton).setOnClickListener { view ->
                onNegativeClick(controller, this, view)
            }
        }
        // mBtnPosition is the positive button.
        if (TextUtils.isEmpty(controller.positiveText)) {
            (findView(R.id.mBtnPosition) as EffectColorButton).setVisibility(View.GONE)
        } else {
            (findView(R.id.mBtnPosition) as EffectColorButton).setVisibility(View.VISIBLE)
            (findView(R.id.mBtnPosition) as EffectColorButton).setText(controller.positiveText)
            (findView(R.id.mBtnPosition) as EffectColorButton).setOnClickListener { view ->
                onPositiveClick(controller, this, view)
            }
        }
    }

    /**
     * Returns the cached view or looks it up in the fragment's root view. A lookup that finds
     * nothing is not cached, so it is tried again on the next call.
     */
    fun findView(id: Int): View? {
        var v = viewCache.get(id)
        if(v == null) {
            v = view?.findViewById<View>(id)
            if(v != null) {
                viewCache.put(id, v)
            }
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * The negative callback always receives null as its text. The dialog is dismissed whether or
     * not a callback was set.
     */
    private fun onNegativeClick(builder: DialogBuilder, dialog: MessageDialog, view: View) {
        val callback = builder.negativeCallback
        callback?.apply(view, null)
        dialog.dismiss()
    }

    /**
     * The input is read only when a positive callback exists. It is read even when the input is
     * hidden, which gives an empty string unless text was set.
     */
    private fun onPositiveClick(builder: DialogBuilder, dialog: MessageDialog, view: View) {
        var inputText: String? = null
        if (builder.positiveCallback != null) {
            inputText = (dialog.findView(R.id.mEtInput) as EditText).text.toString()
            val callback = builder.positiveCallback
            callback?.apply(view, inputText)
        }
        dialog.dismiss()
    }

    /**
     * Properties can be changed only through the chainable setters below. Each setter returns
     * this, so a dialog can be configured in one expression.
     */
    class DialogBuilder() {
        var title: String? = null
            private set
        var negativeText: String? = null
            private set
        var positiveText: String? = null
            private set
        var message: String? = null
            private set
        var isEditable = false
            private set
        var inputType = -1
            private set
        var hint: String? = null
            private set
        var defaultText: String? = null
            private set
        var positiveCallback: BinaryFunction<in View, in String?, Unit>? = null
            private set
        var negativeCallback: BinaryFunction<in View, in String?, Unit>? = null
            private set

        /**
         * Every call makes a new fragment that shares this builder. Builder changes made before a
         * dialog's initData runs still reach that dialog.
         */
        fun create(): DialogFragment {
            var dialogFragment = MessageDialog().apply {
                setRetainInstance(true)
                builder = this@DialogBuilder
            }
            return dialogFragment
        }

        fun setEditable(isEdit: Boolean): DialogBuilder {
            isEditable = isEdit
            return this
        }

        fun setDefaultText(editText: String?): DialogBuilder {
            defaultText = editText
            return this
        }

        fun setInputType(inputType: Int): DialogBuilder {
            this.inputType = inputType
            return this
        }

        fun setMessage(message: String?): DialogBuilder {
            this.message = message
            return this
        }

        fun setNegativeButton(
            text: String?,
            callback: BinaryFunction<in View, in String?, Unit>?
        ): DialogBuilder {
            negativeText = text
            negativeCallback = callback
            return this
        }

        fun setPositiveButton(
            text: String?,
            callback: BinaryFunction<in View, in String?, Unit>?
        ): DialogBuilder {
            positiveText = text
            positiveCallback = callback
            return this
        }

        fun setTitle(title: String?): DialogBuilder {
            this.title = title
            return this
        }

        /**
         * Each call adds a new fragment under the tag VioDialog, so repeated calls can stack
         * dialogs.
         */
        fun show(manager: FragmentManager) {
            create().show(manager, "VioDialog")
        }
    }
}
