/*
 * Binds each BoxBean to one row of the box settings list, showing its id, size label, door state
 * and use state, and sets up the row's four action buttons. The row background alternates by
 * adapter position. Which buttons are enabled, and which child views get click listeners, depends
 * on lockStatus and needPay(). Clicks registered through addOnClickListener reach the host through
 * the adapter's item-child click listener.
 */
package app.adapter

import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import vi.com.quanji.R
import vi.com.quanji.model.bean.BoxBean

class BoxAdapter : BaseQuickAdapter<BoxBean, BaseViewHolder>(R.layout.adapter_box_setting, null) {

    override fun convert(helper: BaseViewHolder, boxBean: BoxBean) {
        // Even positions get main_bg_2 and odd positions get background. For example, rows 0 and 2
        // share one color and row 1 gets the other.
        helper.setBackgroundColor(R.id.ll_data, if (helper.adapterPosition % 2 == 0) mContext.resources.getColor(R.color.main_bg_2) else mContext.resources.getColor(R.color.background))

        helper.setText(R.id.tv_id, boxBean.id.toString())
        // A size other than SMALL, MIDDLE or BIG clears tv_size.
        when (boxBean.size) {
            "SMALL" -> helper.setText(R.id.tv_size, mContext.resources.getString(R.string.s_box_size_small))
            "MIDDLE" -> helper.setText(R.id.tv_size, mContext.resources.getString(R.string.s_box_size_middle))
            "BIG" -> helper.setText(R.id.tv_size, mContext.resources.getString(R.string.s_box_size_big))
            else -> helper.setText(R.id.tv_size, "")
        }
        // doorStatus 1 reads as closed, as the lock board reports it; any other value reads as open.
        helper.setText(R.id.tv_lock_status, if (boxBean.doorStatus == 1) mContext.resources.getString(R.string.s_close) else mContext.resources.getString(R.string.s_open))
        helper.setText(R.id.tv_status, if (boxBean.isUse) mContext.resources.getString(R.string.s_box_setting_using) else mContext.resources.getString(R.string.s_box_setting_free))
        val btClose = helper.getView<Button>(R.id.bt_close)
        val btFix = helper.getView<Button>(R.id.bt_fix)
        val btOpen = helper.getView<Button>(R.id.bt_open)
        val btLock = helper.getView<Button>(R.id.bt_lock)
        // lockStatus 0 takes the unlocked branch. Any other value takes the locked branch, which
        // disables close, fix and open and labels the lock button for unlocking.
        if (boxBean.lockStatus == 0) {//锁开启
            btFix.isEnabled = true
            btOpen.isEnabled = true
            btLock.text = mContext.resources.getString(R.string.s_lock)
            // bt_close is green and enabled only when needPay() is true. Otherwise it is gray and
            // disabled, although its click listener is still added below.
            if (boxBean.needPay()) {
                btClose.setTextColor(mContext.resources.getColor(R.color.text_green))
                btClose.isEnabled = true
            } else {
                btClose.setTextColor(mContext.resources.getColor(R.color.text_gray))
                btClose.isEnabled = false
            }
            // Listeners for close, fix, open and the size label are added only in the unlocked
            // branch.
            helper.addOnClickListener(R.id.bt_close)
            helper.addOnClickListener(R.id.bt_fix)
            helper.addOnClickListener(R.id.bt_open)
            helper.addOnClickListener(R.id.tv_size)
        } else {//锁关闭
            btClose.isEnabled = false
            btFix.isEnabled = false
            btOpen.isEnabled = false
            btLock.text = mContext.resources.getString(R.string.s_unlock)
        }
        // The lock button gets a listener in both branches. Its label reads s_lock while unlocked
        // and s_unlock while locked.
        helper.addOnClickListener(R.id.bt_lock)
    }
}
