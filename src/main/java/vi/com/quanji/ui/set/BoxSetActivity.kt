/*
 * Lists storage boxes from BoxPresenter in a RecyclerView. An operator can change each box's size,
 * reset its door flag, take payment, toggle its lock or release it, and can also run two bulk
 * actions. Single-box edits follow the same path: change the BoxBean, persist it with
 * presenter.saveBox, refresh its adapter row, optionally drive hardware through BoxManager, and
 * log a record through RecordLogger with the current user's name. onBoxesChanged reloads the whole
 * list on every resume and after each bulk action. The adapter is created in initView, and
 * onBoxesChanged and resetBox dereference it with !!, so initView must run first.
 */
package vi.com.quanji.ui.set

import android.app.AlertDialog
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BoxAdapter
import app.base.MvpActivity
import app.data.BoxPresenter
import app.ui.MessageDialog
import app.ui.ToastHelper
import app.util2.BoxManager
import app.util2.DateUtils
import app.util2.RecordLogger
import app.view.PayView
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.BoxBean

/**
 * 柜门管理的界面
 */
class BoxSetActivity : MvpActivity<PayView, BoxPresenter>(), PayView {

    private val layoutId = R.layout.activity_box_set
    /**
     * Null until initView creates it.
     */
    private var adapter: BoxAdapter? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes the rows match the presenter's current boxes every time
        // the screen comes back.
        onBoxesChanged()
    }

    /**
     * 强制解锁未锁定的柜门
     */
    private fun openUnlockedBoxes() {
        // Takes a fresh list from the presenter and calls syncBoxState only for boxes whose
        // lockStatus is 0, skipping locked ones. Both bulk buttons call it right after a presenter
        // reset and before reloading the list.
        val boxes = presenter.getBoxes()
        for (bean in boxes) {
            if (bean.lockStatus == 0) {
                BoxManager.syncBoxState(bean.guiNum, bean.openID)
            }
        }
    }

    override fun initView() {
        findViewById<Button>(R.id.mBtnBack).setOnClickListener { finish() }

        // 打开全部未锁定的柜门，忽略柜门打开状态
        findViewById<Button>(R.id.mBtnOpenAll).setOnClickListener {
            // Nothing happens until the positive button is pressed, because the cancel button has
            // a null listener.
            MessageDialog.DialogBuilder()
                .setMessage(resources.getString(R.string.text_open_all_confirm))
                .setPositiveButton(resources.getString(R.string.ok_confirm)) { dialog1, which ->
                    presenter.resetDoorStatus()
                    // The order is: reset door flags, sync the unlocked boxes, then reload so the
                    // rows show the new state.
                    openUnlockedBoxes()
                    onBoxesChanged()
                    // Box id 0 and zero time and charge mark this as a bulk record. lockCode here
                    // and limitCode in the clear-all record tell the two bulk actions apart.
                    RecordLogger.saveRecord(0, RecordLogger.boxOpenCode, App.user?.userName, 
                        RecordLogger.noneCode, RecordLogger.lockCode, 0, 0)
                }
                .setNegativeButton(resources.getString(R.string.cancel), null).show(supportFragmentManager)
        }

        findViewById<Button>(R.id.mBtnClearAll).setOnClickListener {
            MessageDialog.DialogBuilder()
                .setMessage(resources.getString(R.string.text_clear_all_confirm))
                .setPositiveButton(resources.getString(R.string.ok_confirm)) { dialog1, which ->
                    presenter.resetBoxes()
                    // Same order as open-all, but presenter.resetBoxes replaces resetDoorStatus.
                    openUnlockedBoxes()
                    onBoxesChanged()
                    RecordLogger.saveRecord(0, RecordLogger.boxOpenCode, App.user?.userName, 
                        RecordLogger.noneCode, RecordLogger.limitCode, 0, 0)
                }
                .setNegativeButton(resources.getString(R.string.cancel), null).show(supportFragmentManager)
        }

        // Both lookups use ?., so a missing RecyclerView skips its setup, while the adapter is
        // still created and given a listener.
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(this)
        adapter = BoxAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = adapter
        // One listener serves every child view in a row and branches on the clicked view's id. A
        // null item at the position is ignored.
        adapter!!.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val bean = baseQuickAdapter.getItem(position) as BoxBean?
            if (bean != null) {
                when (view.id) {
                    R.id.tv_size -> {
                        // The picked index maps to a size code: 0 is BIG, 1 is MIDDLE, 2 is SMALL,
                        // and any other index stores an empty size. The box is saved and its row
                        // refreshed before the record is written with the new size and the box's
                        // useTime.
                        AlertDialog.Builder(this).setTitle(resources.getString(R.string.text_select_title))
                                .setItems(resources.getStringArray(R.array.array_boxtype)
                                ) { dialog, which ->
                                    when (which) {
                                        0 -> bean.size = "BIG"
                                        1 -> bean.size = "MIDDLE"
                                        2 -> bean.size = "SMALL"
                                        else -> bean.size = ""
                                    }
                                    presenter.saveBox(bean)
                                    adapter?.notifyItemChanged(position)

                                    // 格口状态记录
                                    RecordLogger.saveRecord(bean.id, RecordLogger.boxOpenCode, App.user?.userName, 
                                        RecordLogger.noneCode, RecordLogger.cardCode, bean.useTime, 0, bean.size)
                                }
                                .setNegativeButton(resources.getString(R.string.cancel), null).show()
                    }
                    R.id.bt_fix -> {
                        // 对柜门：复位关门状态并开锁
                        bean.doorStatus = 0
                        presenter.saveBox(bean)
                        adapter!!.notifyItemChanged(position)
                        BoxManager.syncBoxState(bean.guiNum, bean.openID)
                        // 格口状态记录
                        RecordLogger.saveRecord(bean.id, RecordLogger.boxOpenCode, App.user?.userName, 
                            RecordLogger.noneCode, RecordLogger.cardCode, 0, 0, bean.size)
                    }
                    R.id.bt_close -> {
                        // 对格口：支付
                        showPayDialog(bean)
                    }
                    R.id.bt_lock -> {
                        // 切换格口锁定状态
                        if (bean.lockStatus == 0) {
                            bean.lockStatus = 1
                            // 格口状态记录
                            RecordLogger.saveRecord(bean.id, RecordLogger.boxOpenCode, App.user?.userName, 
                                RecordLogger.noneCode, RecordLogger.timeCode, 0, 0, bean.size)
                        } else {
                            bean.lockStatus = 0
                            // 格口状态记录
                            RecordLogger.saveRecord(bean.id, RecordLogger.boxOpenCode, App.user?.userName, 
                                RecordLogger.noneCode, RecordLogger.patCode, 0, 0, bean.size)
                        }
                        // Both toggle branches reach this save, so the new lock state is always
                        // persisted before the row refreshes.
                        presenter.saveBox(bean)
                        adapter?.notifyItemChanged(position)
                    }
                    R.id.bt_open -> {
                        // The box is released through BoxManager without saving the bean or
                        // refreshing the row in this handler.
                        BoxManager.releaseBox(bean, RecordLogger.boxOpenCode, App.user?.userName)
                    }
                }
            }
        }
    }

    /**
     * 清空格口，position 为 -1 时刷新整个列表
     */
    private fun resetBox(bean: BoxBean, position: Int) {
        // Clears occupancy: empty key number, not in use, useTime 0, door flag 0. lockStatus and
        // size are kept.
        bean.keyNum = ""
        bean.isUse = false
        bean.useTime = 0
        bean.doorStatus = 0
        presenter.saveBox(bean)
        // 重置格口
        if (position == -1) {
            adapter!!.notifyDataSetChanged()
        } else {
            adapter!!.notifyItemChanged(position)
        }
        // 强制解锁
        BoxManager.syncBoxState(bean.guiNum, bean.openID)
    }

    /**
     * 显示支付弹窗
     */
    private fun showPayDialog(bean: BoxBean) {
        // The formatted useTime is only shown to the operator. The raw useTime goes into the
        // payment record.
        val useTimeStr = DateUtils.formatTimeAgo(bean.useTime, this)
        // payMoney is read as hundredths, so 250 becomes 2.5f for display.
        val charge = (bean.payMoney() / 100.0f)
        
        val dialogBuilder = MessageDialog.DialogBuilder().setTitle(resources.getString(R.string.text_pay_title))
        val payMessage = resources.getString(R.string.text_pay_tip)
        // text_pay_tip needs two format slots, the time string first and the float charge second.
        val message = String.format(payMessage, useTimeStr, charge)
        // On confirm the payment record is written first, with the charge converted back through
        // (charge * 100).toInt(), so 2.5f gives 250. Then resetBox(-1) runs, and the success toast
        // comes last.
        dialogBuilder.setMessage(message)
            .setPositiveButton(resources.getString(R.string.ok_confirm)) { dialog, which ->
                // 支付记录
                RecordLogger.saveRecord(bean.id, RecordLogger.boxOpenCode, App.user?.userName, 
                    RecordLogger.noneCode, RecordLogger.countCode, bean.useTime, (charge * 100).toInt(), bean.size)
                // 重置格口
                resetBox(bean, -1)
                // 支付成功提示
                ToastHelper.showLong(resources.getString(R.string.text_do_success))
            }
            .setNegativeButton(resources.getString(R.string.cancel), null)
            .show(supportFragmentManager)
    }

    override fun injectComponent() {
        // Fills the injected members, such as presenter, from the component that buildComponent
        // returns.
        buildComponent().inject(this)
    }

    /**
     * 重新加载格口列表
     */
    override fun onBoxesChanged() {
        // 更新ui
        val list = presenter.getBoxes()
        // Replaces the adapter's data with a fresh list from the presenter. The !! throws if
        // initView has not yet created the adapter.
        adapter!!.setNewData(list)
    }
}
