/*
 * Stores four users, one V1, one V3 and two V2, and drives UserManageActivity and AddUserActivity.
 * One of the V2 users has a bound card; the other, mia, is the logged-in user. row() finds a
 * user's position in the adapter data, so the assertions do not depend on list order, and card()
 * reads the saved card. The tests cover adding a user, deleting by group rights, binding a card
 * through ReadCardActivity and the serial reader, and the refusals when adding. bindCard needs the
 * reader port opened first, since the card number is delivered through COMSerial's receive.
 */
package vi.com.quanji.staff

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.UserAdapter
import com.vi.vioserial.COMSerial
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.UserBean
import vi.com.quanji.ui.main.ReadCardActivity
import vi.com.quanji.ui.set.*

/** User management by rights, binding a card, and adding users. */
@RunWith(RobolectricTestRunner::class)
class UsersTest {

    // The same UserBean is both App.user and one of the stored users, so its own row stands for
    // oneself.
    private val mia = staff("mia", "V2")

    @Before
    fun setUp() {
        reset(mia)
        for (user in listOf(staff("tom", "V1"), mia, staff("ole", "V3"), staff("kai", "V2", card = "0A0B0C0D2E"))) db.saveUser(user)
    }

    // Returns -1 when the user is not in the list.
    private fun row(screen: Activity, name: String) =
        (screen.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as UserAdapter).data.indexOfFirst { it.userName == name }

    private fun card(name: String) = db.allUsers.first { it.userName == name }.idCard

    @Test
    fun staffAddsAUserThatThenShowsInTheList() {
        val controller = Robolectric.buildActivity(UserManageActivity::class.java).setup()
        val manage = controller.get()
        tap(manage, R.id.mBtnAdd)
        // AddUserActivity is built from the intent the manage screen started.
        val add = Robolectric.buildActivity(AddUserActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        type(add, R.id.mEtName, "lee")
        type(add, R.id.mEtPwd, "224466")
        tap(add, R.id.mBtnAdd)
        assertEquals(text(R.string.text_um_add_success), toast())
        assertTrue(add.isFinishing)
        // With no level picked, the new user is saved as V3.
        assertEquals("V3" to "224466", db.allUsers.first { it.userName == "lee" }.let { it.group to it.passWord })
        // Pausing and resuming makes the list show the new user.
        controller.pause().resume()
        assertEquals(text(R.string.s_lev_gather), rowText(manage, row(manage, "lee"), R.id.tv_rank))
    }

    @Test
    fun deletingFollowsTheGroupAndNeverRemovesOneself() {
        val manage = Robolectric.buildActivity(UserManageActivity::class.java).setup().get()
        // A V2 user cannot delete a V1 user: the button is disabled, and tapping it leaves the
        // user in place.
        assertFalse(rowChild(manage, row(manage, "tom"), R.id.bt_delete).isEnabled)
        tapRow(manage, row(manage, "tom"), R.id.bt_delete)
        assertTrue(db.hasUserName("tom"))
        tapRow(manage, row(manage, "ole"), R.id.bt_delete)
        assertEquals(text(R.string.text_um_delele_success), toast())
        assertFalse(db.hasUserName("ole"))
        assertEquals(-1, row(manage, "ole"))
        // Deleting oneself is refused with its own toast.
        tapRow(manage, row(manage, "mia"), R.id.bt_delete)
        assertEquals(text(R.string.text_um_delete_self), toast())
        assertTrue(db.hasUserName("mia"))

        // The V3 user is stored again, since it was deleted above.
        db.saveUser(staff("ole", "V3"))
        // Each digit is the delete button of the V1, the V2 with a card, and the V3 user, in that
        // order: V1 and TOP may delete all three, while a V3 user may delete only the V3 row.
        for ((group, rights) in mapOf("V1" to "111", "TOP" to "111", "V3" to "001")) {
            App.user = staff("boss", group)
            val screen = Robolectric.buildActivity(UserManageActivity::class.java).setup().get()
            assertEquals(group, rights, listOf("tom", "kai", "ole").joinToString("") {
                if (rowChild(screen, row(screen, it), R.id.bt_delete).isEnabled) "1" else "0"
            })
        }
    }

    // Taps the card cell of [name], reads [card] on the reader screen it opens (center_type 2),
    // and hands its result back as the system would.
    private fun bindCard(manage: UserManageActivity, name: String, card: String) {
        tapRow(manage, row(manage, name), R.id.tv_card)
        val request = shadowOf(manage).nextStartedActivityForResult
        assertEquals(2, request.intent.getIntExtra("center_type", 0))
        val reader = Robolectric.buildActivity(ReadCardActivity::class.java, request.intent).setup()
        // The reader takes the card from /dev/ttyS0, which the caller must have opened.
        COMSerial.instance().receive("/dev/ttyS0", card)
        idle()
        assertTrue(reader.get().isFinishing)
        // Hands the reader's result code and intent back, as onActivityResult would receive them
        // on a device.
        shadowOf(manage).receiveResult(request.intent, shadowOf(reader.get()).resultCode, shadowOf(reader.get()).resultIntent)
        // The reader is destroyed so that it does not stay alive for the next bindCard.
        reader.pause().stop().destroy()
    }

    @Test
    fun staffBindsTheirOwnCardThroughTheReaderButNotOneAlreadyBound() {
        // Opens the port that ReadCardActivity receives the card on.
        COMSerial.instance().addCOM("/dev/ttyS0", 9600)
        val manage = Robolectric.buildActivity(UserManageActivity::class.java).setup().get()
        bindCard(manage, "mia", "010203040A")
        assertEquals(text(R.string.text_um_bind_success), toast())
        assertEquals("010203040A", card("mia"))
        assertEquals("010203040A", rowText(manage, row(manage, "mia"), R.id.tv_card))

        // A card already bound to another user is refused, and the first card stays bound.
        bindCard(manage, "mia", "0A0B0C0D2E")                   // kai's card
        assertEquals(text(R.string.text_um_bind_fail), toast())
        assertEquals("010203040A", card("mia"))

        // Tapping another user's card cell is refused before any reader screen starts.
        tapRow(manage, row(manage, "ole"), R.id.tv_card)
        assertEquals(text(R.string.text_um_bind_only), toast())
        assertNull(shadowOf(manage).nextStartedActivityForResult)
    }

    @Test
    fun addingRefusesEmptyExistingAndHigherRanks() {
        // Returns whether the screen finished, which it does only after a successful add.
        fun add(by: UserBean, name: String, pwd: String, level: Int? = null): Boolean {
            App.user = by
            val screen = Robolectric.buildActivity(AddUserActivity::class.java).setup().get()
            type(screen, R.id.mEtName, name)
            type(screen, R.id.mEtPwd, pwd)
            if (level != null) tap(screen, level)
            tap(screen, R.id.mBtnAdd)
            return screen.isFinishing
        }
        val ole = staff("ole", "V3")
        // The four refusals: an empty password, a name already stored, V2 adding V1, and V3 adding
        // V2.
        for ((attempt, refusal) in listOf({ add(mia, "new", "") } to R.string.text_um_add_empty,
                { add(mia, "kai", "123456") } to R.string.text_um_add_exist,
                { add(mia, "new", "123456", R.id.mRBV1) } to R.string.text_um_add_error,
                { add(ole, "new", "123456", R.id.mRBV2) } to R.string.text_um_add_qt)) {
            assertFalse(attempt())
            assertEquals(text(refusal), toast())
        }
        assertFalse(db.hasUserName("new"))
        // && runs the second add only if the first succeeded: V2 may add V2, and V3 adds V3 when
        // no level is picked.
        assertTrue(add(mia, "new", "123456", R.id.mRBV2) && add(ole, "newer", "123456"))
        assertEquals("V2" to "V3", db.allUsers.first { it.userName == "new" }.group to db.allUsers.first { it.userName == "newer" }.group)
    }
}
