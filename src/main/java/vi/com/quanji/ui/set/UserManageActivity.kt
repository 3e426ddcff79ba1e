/*
 * Lists the app's users and lets the signed-in user bind a card to their own entry or delete other
 * users. A card tap stores the tapped user in pendingUser and opens the card reader under request
 * code 100. onActivityResult then reads the card number, refuses one the presenter already knows,
 * and otherwise saves it on that user. The list is reloaded on every resume and after a successful
 * bind.
 */
package vi.com.quanji.ui.set

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.UserAdapter
import app.base.MvpActivity
import app.data.UserPresenter
import kotlinx.android.synthetic.main.activity_user_manage.*
import app.ui.ToastHelper
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.UserBean
import vi.com.quanji.ui.main.ReadCardActivity

class UserManageActivity : MvpActivity<Any, UserPresenter>() {

    private var adapter: UserAdapter? = null
    /**
     * The signed-in user from App.user. Card binding and deletion are checked against its
     * userName.
     */
    private lateinit var mUserBean: UserBean
    /**
     * Set just before the card reader starts. It is read back when that request's result arrives.
     */
    private var pendingUser: UserBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_manage
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        bindClickListeners()

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = UserAdapter()
        mRecyclerView.adapter = adapter

        // Throws if no user is signed in when this screen opens.
        mUserBean = App.user!!


        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val user: UserBean? = adapter.getItem(position) as UserBean? ?: return@setOnItemChildClickListener

            when (view.id) {
                R.id.tv_card -> {
                    // Only the signed-in user's own row may start card binding. Other rows just
                    // show a toast.
                    if (user!!.userName == mUserBean.userName) {
                        pendingUser = user!!
                        startActivityForResult(Intent(this@UserManageActivity, ReadCardActivity::class.java).apply {
                            // Request code 100 must match the case handled in onActivityResult.
                            putExtra("center_type", 2)
                        }, 100)
                    } else {
                        ToastHelper.showLong(resources.getString(R.string.text_um_bind_only))
                    }
                }

                R.id.bt_delete -> {
                    // Deleting yourself is refused. For other users, the presenter deletes by
                    // userName and the row at this position is removed from the adapter without a
                    // full reload.
                    if (user!!.userName != mUserBean.userName) {
                        mPresenter.deleteUser(user!!.userName)
                        this.adapter?.remove(position)
                        ToastHelper.showLong(resources.getString(R.string.text_um_delele_success))
                    } else {
                        ToastHelper.showLong(resources.getString(R.string.text_um_delete_self))
                    }
                }

                else -> {

                }
            }
        }

    }

    private fun bindClickListeners() {
        mBtnBack.setOnClickListener { finish() }
        mBtnAdd.setOnClickListener { startActivity(Intent(this@UserManageActivity, AddUserActivity::class.java)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled read returns without a RESULT_OK code, so nothing is saved.
                    val idCard = data!!.getStringExtra("card_number")
                    // A card number that already exists is rejected, and pendingUser is left
                    // unchanged.
                    if (mPresenter.isCardExists(idCard)) {
                        ToastHelper.showLong(resources.getString(R.string.text_um_bind_fail))
                        return
                    }
                    pendingUser!!.idCard = idCard
                    mPresenter.saveUser(pendingUser)
                    ToastHelper.showLong(resources.getString(R.string.text_um_bind_success))
                    reloadUsers()
                }
            }

            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading here also picks up users created in AddUserActivity once that screen closes.
        reloadUsers()
    }

    private fun reloadUsers() {
        val users = mPresenter.users
        Log.e("Vi","SIZE = $users")
        adapter!!.setNewData(users)
    }
}
