/*
 * Shows user rows with name, phone, a rank label taken from the group code, and the card number.
 * The delete button's state depends on both the logged-in user's group (App.user) and the row's
 * group. The card and delete click listeners are added only where delete is enabled.
 */
package app.adapter

import android.text.TextUtils
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.UserBean

class UserAdapter : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.adapter_user_setting, null) {

    override fun convert(helper: BaseViewHolder, userBean: UserBean) {
        helper.setBackgroundColor(R.id.ll_data, if (helper.adapterPosition % 2 == 0) mContext.resources.getColor(R.color.main_bg_2) else mContext.resources.getColor(R.color.background))
        helper.setText(R.id.tv_name, userBean.userName)
        helper.setText(R.id.tv_phone, userBean.phone)
        // V1, V2 and V3 map to rank labels. Any other group is shown as the literal "TOP".
        when (userBean.group) {
            "V1" -> helper.setText(R.id.tv_rank, mContext.resources.getString(R.string.s_lev_manage))
            "V2" -> helper.setText(R.id.tv_rank, mContext.resources.getString(R.string.s_lev_main))
            "V3" -> helper.setText(R.id.tv_rank, mContext.resources.getString(R.string.s_lev_gather))
            else -> helper.setText(R.id.tv_rank, "TOP")
        }
        // An empty or null idCard shows the s_no_data text instead.
        helper.setText(R.id.tv_card, if (!TextUtils.isEmpty(userBean.idCard)) userBean.idCard else mContext.resources.getString(R.string.s_no_data))
        val btDelete = helper.getView<Button>(R.id.bt_delete)
        // App.user must be set before rows bind, or the !! throws. V1 and TOP viewers can act on
        // every row. V2 viewers can act only on V2 and V3 rows. Any other viewer can act only on
        // V3 rows.
        when (App.user!!.group) {
            "V1" -> {
                btDelete.isEnabled = true
                helper.addOnClickListener(R.id.tv_card)
                helper.addOnClickListener(R.id.bt_delete)
            }
            "V2" -> {
                // For example, a V2 viewer sees delete disabled on a V1 or TOP row.
                if (userBean.group != "V2" && userBean.group != "V3") {
                    btDelete.isEnabled = false
                } else {
                    btDelete.isEnabled = true
                    helper.addOnClickListener(R.id.tv_card)
                    helper.addOnClickListener(R.id.bt_delete)
                }
            }
            "TOP" -> {
                btDelete.isEnabled = true
                helper.addOnClickListener(R.id.tv_card)
                helper.addOnClickListener(R.id.bt_delete)
            }
            else -> if (userBean.group == "V3") {
                btDelete.isEnabled = true
                helper.addOnClickListener(R.id.tv_card)
                helper.addOnClickListener(R.id.bt_delete)
            } else {
                btDelete.isEnabled = false
            }
        }
    }
}
