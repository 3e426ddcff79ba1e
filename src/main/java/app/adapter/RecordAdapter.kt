/*
 * Renders one usage record per row: time, user, box number, plus an action and a note built from
 * codes defined in RecordLogger. boxUseWay is first mapped to a type label, and pay records get
 * the box size appended. userType then chooses between an owner note, an admin note, or blank
 * action and note. Prices are stored in hundredths and shown divided by 100.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import vi.com.quanji.R
import vi.com.quanji.model.bean.RecordBean
import app.util2.DateUtils
import app.util2.RecordLogger

class RecordAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.adapter_records, null) {

    override fun convert(helper: BaseViewHolder, recordBean: RecordBean) {
        helper.setBackgroundColor(R.id.ll_data, if (helper.adapterPosition % 2 == 0) mContext.resources.getColor(R.color.main_bg_2) else mContext.resources.getColor(R.color.background))
        helper.setText(R.id.tv_time, recordBean.parseTime())
        // Owner records hide the user name behind six asterisks. All other records show userName.
        helper.setText(R.id.tv_uid, if (recordBean.userType == RecordLogger.ownerCode) "******" else recordBean.userName)
        helper.setText(R.id.tv_box_id, recordBean.boxNum.toString())
        // If boxUseWay matches none of the codes below, "NULL" stays as the type and appears as is
        // in the note.
        var type = "NULL"
        when (recordBean.boxUseWay) {
            RecordLogger.recordCode -> type = mContext.resources.getString(R.string.s_active)
            RecordLogger.keyCode -> type = mContext.resources.getString(R.string.s_way_password)
            RecordLogger.timeCode -> type = mContext.resources.getString(R.string.s_way_timing)
            RecordLogger.patCode -> type = mContext.resources.getString(R.string.s_way_temporary_password)
            RecordLogger.cardCode -> type = mContext.resources.getString(R.string.s_way_ic_card)
            RecordLogger.freeCode -> type = mContext.resources.getString(R.string.s_way_free)
            RecordLogger.lockCode -> type = mContext.resources.getString(R.string.s_way_lock)
            RecordLogger.limitCode -> type = mContext.resources.getString(R.string.s_way_time_limit)
            RecordLogger.countCode -> type = mContext.resources.getString(R.string.s_way_count)
            // For pay records, BIG and MIDDLE map to their size labels, and any other value falls
            // back to the small label. The type becomes the s_way_pay text followed by the size in
            // parentheses.
            RecordLogger.moneyCode -> {
                var boxSize = ""
                if (recordBean.boxSize == "BIG") {
                    boxSize = mContext.resources.getString(R.string.s_box_size_big)
                } else if (recordBean.boxSize == "MIDDLE") {
                    boxSize = mContext.resources.getString(R.string.s_box_size_middle)
                } else {
                    boxSize = mContext.resources.getString(R.string.s_box_size_small)
                }
                type = mContext.resources.getString(R.string.s_way_pay) + "(" + boxSize + ")"
            }
        }
        // Only owner and box-open records set the action and note. Other user types clear those
        // views.
        if (recordBean.userType == RecordLogger.ownerCode) {
            helper.setText(R.id.tv_action, mContext.resources.getString(R.string.text_rd_type_user))
            val action = mContext.resources.getString(R.string.text_rd_type_user)
            // boxOpenType 1, 2 and 3 map to card, app and fingerprint. Any other value leaves
            // "NULL".
            var openType = "NULL"
            when (recordBean.boxOpenType) {
                1 -> openType = mContext.resources.getString(R.string.s_way_card)
                2 -> openType = mContext.resources.getString(R.string.s_way_app)
                3 -> openType = mContext.resources.getString(R.string.s_way_fingerprint)
            }
            // boxUseTime is multiplied by 60000 before formatting, so a value of 5 is passed as
            // 300000.
            val useDuration = DateUtils.formatDuration(recordBean.boxUseTime * 60000, mContext)
            // A stored price of 250 is shown as 2.5.
            val price = recordBean.boxUsePrice / 100.0f
            // The template receives five arguments in this order: action, open method, type,
            // duration, price.
            helper.setText(R.id.tv_note, String.format(mContext.resources.getString(R.string.text_rd_content_user), action, openType, type, useDuration, price))
        } else if (recordBean.userType == RecordLogger.boxOpenCode) {
            helper.setText(R.id.tv_action, mContext.resources.getString(R.string.text_rd_type_admin))
            val action = mContext.resources.getString(R.string.text_rd_type_admin)
            val note = String.format(mContext.resources.getString(R.string.text_rd_content_admin), action, type)
            helper.setText(R.id.tv_note, note)
            // Only count-type box-open records get the fee appended.
            if (recordBean.boxUseWay == RecordLogger.countCode) {
                val price = recordBean.boxUsePrice / 100.0f
                // A settle record shows its fee after the note.
                val notePrice = String.format(mContext.resources.getString(R.string.text_rd_content_fee), price)
                helper.setText(R.id.tv_note, "$note $notePrice")
            }
        } else {
            // Rows are recycled, so clearing here keeps a previous record's action and note from
            // showing on this row.
            helper.setText(R.id.tv_action, "")
            helper.setText(R.id.tv_note, "")
        }
    }
}
