/*
 * Binds each GuiBean (cabinet) to a settings row showing its name, English name and box count. The
 * status icon, use label and a shared text color all follow isUse. The row background alternates
 * by adapter position, and four child views report clicks to the host.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import vi.com.quanji.R
import vi.com.quanji.model.bean.GuiBean

class GuiAdapter : BaseQuickAdapter<GuiBean, BaseViewHolder>(R.layout.adapter_gui_setting, null) {

    override fun convert(helper: BaseViewHolder, guiBean: GuiBean) {
        helper.setBackgroundColor(R.id.ll_gui_data, if (helper.adapterPosition % 2 == 0) mContext.resources.getColor(R.color.main_bg_2) else mContext.resources.getColor(R.color.background))
        helper.setText(R.id.tv_gui_name, guiBean.name)
        helper.setText(R.id.tv_en_name, guiBean.enName)
        helper.setText(R.id.tv_box_count, guiBean.boxCount.toString())
        // color holds a color resource id, not a resolved color. It is resolved once per text view
        // below, so all four texts turn orange when the cabinet is in use and light gray when it
        // is not.
        val color: Int
        if (guiBean.isUse) {
            helper.setImageResource(R.id.iv_status, R.drawable.setting_cabinet_close_ico)
            helper.setText(R.id.tv_use, mContext.resources.getString(R.string.s_inuse))
            color = R.color.text_orange
        } else {
            helper.setImageResource(R.id.iv_status, R.drawable.setting_cabinet_open_ico)
            helper.setText(R.id.tv_use, mContext.resources.getString(R.string.s_tuse))
            color = R.color.text_gray_light
        }
        helper.setTextColor(R.id.tv_gui_name, mContext.resources.getColor(color))
        helper.setTextColor(R.id.tv_en_name, mContext.resources.getColor(color))
        helper.setTextColor(R.id.tv_use, mContext.resources.getColor(color))
        helper.setTextColor(R.id.tv_box_count, mContext.resources.getColor(color))
        // These four listeners are added whether or not the cabinet is in use.
        helper.addOnClickListener(R.id.iv_status)
        helper.addOnClickListener(R.id.tv_box_count)
        helper.addOnClickListener(R.id.tv_gui_name)
        helper.addOnClickListener(R.id.tv_en_name)
    }
}
