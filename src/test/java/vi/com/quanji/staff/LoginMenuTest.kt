/*
 * Drives the staff entry screens: LoginActivity, MenuActivity, and the two ways into them from
 * MainActivity. setUp stores one V2 staff user with a password and a bound card. login() types a
 * name and a password and taps the login button; opened() reports which activity a screen started.
 * Each test checks App.user, the process-wide logged-in user, after a login attempt, together with
 * the toast or the screen that followed. The last test feeds card numbers through COMSerial's
 * receive on an open port, which is how a card read reaches MainActivity.
 */
package vi.com.quanji.staff

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import app.util2.DateUtils
import com.vi.vioserial.COMSerial
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.set.*
import java.time.Duration

/** Staff login, the menu, and the two ways in from the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginMenuTest {

    @Before
    fun setUp() {
        reset()
        // The card number is the one the last test reads on the serial port to reach the menu, and
        // the password differs from staff()'s default of 123456.
        db.saveUser(staff("anna", "V2", pwd = "654321", card = "1122334400"))
    }

    private fun login(name: String, pwd: String) = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also {
        type(it, R.id.mEtName, name)
        type(it, R.id.mEtPWD, pwd)
        tap(it, R.id.mBtnLogin)
    }

    /**
     * This is null when nothing was started; nextStartedActivity also removes the intent it
     * returns, so each call sees only the activities started since the previous call.
     */
    private fun opened(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun storedStaffLogsInAndTheMenuOpens() {
        val login = login("anna", "654321")
        // The group comes from the stored record, not from anything typed on the screen.
        assertEquals("V2", App.user!!.group)
        assertEquals(MenuActivity::class.java.name, opened(login))
        // Login closes itself after opening the menu.
        assertTrue(login.isFinishing)
    }

    @Test
    fun emptyOrWrongEntryIsRefusedAndTheDaysCodeLogsInTop() {
        // An empty password and a wrong one each start no screen and show their own toast, and
        // App.user stays null after both.
        assertNull(opened(login("anna", "")))
        assertEquals(text(R.string.staff_login_empty), toast())
        assertNull(opened(login("anna", "111111")))
        assertEquals(text(R.string.staff_login_fail), toast())
        assertNull(App.user)

        // The first staff member gets in with the day's code under any name; it is not stored.
        val first = login("boss", DateUtils.codeForToday)
        assertEquals("boss" to "TOP", App.user!!.userName to App.user!!.group)
        assertEquals(MenuActivity::class.java.name, opened(first))
        assertFalse(db.hasUserName("boss"))
    }

    @Test
    fun theMenuOpensEveryStaffScreenAndBackCloses() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val entries = mapOf(
            R.id.mIvFuGui to FuguiSetActivity::class.java, R.id.mTvBoxManger to BoxSetActivity::class.java,
            R.id.mIvModule to FuncSetActivity::class.java, R.id.mIvPrice to PriceSetActivity::class.java,
            R.id.mIvNet to NetSetActivity::class.java, R.id.mIvOut to OutSetActivity::class.java,
            R.id.mTvRecord to RecordActivity::class.java, R.id.mIvUser to UserManageActivity::class.java,
            R.id.mIvSellService to AboutActivity::class.java)
        // Each tap is checked right away because opened() consumes one started intent; a tap that
        // starts nothing shows up as null for that entry, not as the next entry's screen.
        for ((id, screen) in entries) {
            tap(menu, id)
            assertEquals(screen.name, opened(menu))
        }
        // Opening the entries leaves the menu in place; only the back button finishes it.
        assertFalse(menu.isFinishing)
        tap(menu, R.id.mBtnBack)
        assertTrue(menu.isFinishing)
    }

    @Test
    fun theMainScreenOpensLoginOnThreeTapsAndTheMenuOnABoundStaffCard() {
        // The host's part: the device has been up a while, MainActivity is the top task, and the
        // card reader's port is open as LaunchActivity leaves it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        val app = App.instance
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(
            ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) }))
        // The reader port is /dev/ttyS0 at 9600, and the card numbers below arrive on it through
        // receive().
        COMSerial.instance().addCOM("/dev/ttyS0", 9600)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val main = controller.get()
            // Two taps on the title open nothing; the third opens LoginActivity.
            repeat(2) { tap(main, R.id.mTvTitle) }
            assertNull(opened(main))
            tap(main, R.id.mTvTitle)
            assertEquals(LoginActivity::class.java.name, opened(main))

            // A card bound to no stored user opens nothing, while the card stored in setUp opens
            // the menu and logs its owner in.
            COMSerial.instance().receive("/dev/ttyS0", "9999999999")
            idle()
            assertNull(opened(main))
            COMSerial.instance().receive("/dev/ttyS0", "1122334400")
            idle()
            assertEquals(MenuActivity::class.java.name, opened(main))
            assertEquals("anna", App.user!!.userName)
        } finally {
            // Destroyed in finally so that MainActivity does not remain alive into later tests.
            controller.pause().stop().destroy()
        }
    }
}
