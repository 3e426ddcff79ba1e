/*
 * Lets the user edit a list of cabinet entries taken from the presenter: whether each is in use,
 * its two names and its box count. initView puts presenter.guis into the adapter. Each row edit
 * changes that row's GuiBean and calls setData so the row redraws. On OK, onOkClick requires the
 * first entry to be in use and the used entries to be contiguous. It then asks for confirmation,
 * passes the adapter's list to presenter.saveGuis and moves on to BoxSetActivity.
 */
package vi.com.quanji.ui.set

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.GuiAdapter
import app.base.MvpActivity
import app.data.ConfigPresenter
import app.ui.MessageDialog
import app.ui.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_fugui_set.*
import vi.com.quanji.R
import vi.com.quanji.model.bean.GuiBean

class FuguiSetActivity : MvpActivity<Any, ConfigPresenter>() {

    private var mAdapter: GuiAdapter? =
        null
    /**
     * Choices for a cabinet's box count; the tapped index is read back from this array, so picking
     * "5" sets boxCount to 5.
     */
    private val boxCountOptions: Array<String> =
        arrayOf("2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")

    override fun getLayoutId(): Int = R.layout.activity_fugui_set

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        initClickListeners()
        mRecyclerView.layoutManager = LinearLayoutManager(this)

        mAdapter = GuiAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(adapter, view, position)
            }
        }
        mRecyclerView.adapter = mAdapter
        // The list shown here is the one read back from mAdapter.data when checking and saving.
        mAdapter?.setNewData(presenter.guis)
    }

    // The used cabinets must form one block starting at the first position.
    private fun isUseSequential(): Boolean {
        // Starting at -1 makes index 0 the only valid first used entry. For example, flags [true,
        // true, false] pass. Flags [true, false, true] fail at index 2, since 2 - 0 = 2. Flags
        // [false, true] fail at index 1, since 1 - (-1) = 2. Empty or null data, or none in use,
        // returns true.
        var prePos = -1
        mAdapter?.data?.forEachIndexed { index, guiBean ->
            if (guiBean.isUse) {
                if (index - prePos != 1) return false
                prePos = index
            }
        }
        return true
    }

    private fun initClickListeners() {
        mBtnBack.setOnClickListener { onBackClick(it) }
        mBtnOK.setOnClickListener { onOkClick(it) }
    }

    private fun onBackClick(btn: View) {
        finish()
    }

    private fun onOkClick(btn: View) {
        // This check also rejects an empty list or one with nothing in use, which isUseSequential
        // accepts, and it shows its own message.
        if (!isFirstUsed()) {
            ToastHelper.showShort(resources.getString(R.string.text_fg_fail_1))
            return
        }

        if (!isUseSequential()) {
            ToastHelper.showShort(resources.getString(R.string.text_fg_fail))
            return
        }
        // Saving happens only from the dialog's positive button, which also shows a success toast,
        // opens BoxSetActivity and closes this screen; cancelling saves nothing.
        MessageDialog.DialogBuilder()
            .setTitle(resources.getString(R.string.text_fg_confirm_title))
            .setMessage(resources.getString(R.string.text_fg_confirm_msg))
            .setPositiveButton(resources.getString(R.string.ok_confirm)) { dialog, result ->
                presenter.saveGuis(mAdapter?.data!!)
                ToastHelper.showShort(resources.getString(R.string.text_fg_set_suc))
                val intent = Intent(this@FuguiSetActivity, BoxSetActivity::class.java)
                startActivity(intent)
                finish()
            }
            .setNegativeButton(resources.getString(R.string.cancel), null)
            .show(supportFragmentManager)
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A position with no item ends the handler without doing anything.
        val guiBean = (adapter.getItem(position) as GuiBean?) ?: return
        when (view.getId()) {
            R.id.iv_status -> {
                // Tapping the status icon flips isUse, and setData puts the same bean back at
                // position so the row redraws.
                guiBean.isUse = !guiBean.isUse
                mAdapter?.setData(position, guiBean)
            }
            R.id.tv_gui_name -> {
                // The edit dialog starts with the current name; an empty answer is ignored, so a
                // name can't be set to blank.
                MessageDialog.DialogBuilder()
                    .setTitle(resources.getString(R.string.text_fg_zh_name))
                    .setEditable(true)
                    .setDefaultText(guiBean.name)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setPositiveButton(resources.getString(R.string.ok_confirm)) { _, s ->
                        if (!TextUtils.isEmpty(s)) {
                            guiBean.name = s
                            mAdapter?.setData(position, guiBean)
                        }
                    }
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                    .show(supportFragmentManager)
            }
            R.id.tv_en_name -> {
                // Same rule as the other name: an empty answer keeps the old English name.
                MessageDialog.DialogBuilder()
                    .setTitle(resources.getString(R.string.text_fg_en_name))
                    .setEditable(true)
                    .setDefaultText(guiBean.enName)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setPositiveButton(resources.getString(R.string.ok_confirm)) { _, s ->
                        if (!TextUtils.isEmpty(s)) {
                            guiBean.enName = s
                            mAdapter?.setData(position, guiBean)
                        }
                    }
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                    .show(supportFragmentManager)
            }
            R.id.tv_box_count -> {
                // The chosen index maps to a number, e.g. which 0 gives 2 and which 10 gives 12;
                // Cancel leaves boxCount unchanged.
                val builder = AlertDialog.Builder(this)
                    .setTitle(resources.getString(R.string.text_select_title))
                    .setItems(boxCountOptions) { dialog, which ->
                        guiBean.boxCount = boxCountOptions[which].toInt()
                        mAdapter?.setData(position, guiBean)
                    }.setNegativeButton(resources.getString(R.string.cancel), null)

                builder.show()

            }
        }
    }

    /**
     * Only the entry at index 0 is looked at; empty or null data returns false.
     */
    private fun isFirstUsed(): Boolean {
        mAdapter?.data?.forEachIndexed { index, gui ->
            if (index == 0 && gui.isUse) return true
        }
        return false
    }
}
