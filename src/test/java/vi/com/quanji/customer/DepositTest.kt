/*
 * Drives the deposit flow through real screens under Robolectric. Each test seeds boxes through
 * CustomerTestSupport, starts a screen, and then taps views or feeds card numbers into the serial
 * port. It then checks the next started Intent, the stored boxes, the door states and the records.
 * Screens are chained with follow, which starts only the Intent the previous screen asked for, so
 * a wrong target fails at that step. Deposit intents carry center_type 0 and a box_size, and the
 * free counts shown drop as boxes are held.
 */
package vi.com.quanji.customer

import android.content.Intent
import android.view.View
import app.util2.RecordLogger
import com.vi.vioserial.COMSerial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import vi.com.quanji.R
import vi.com.quanji.model.bean.ConfigBean
import vi.com.quanji.ui.main.CardOrPwdActivity
import vi.com.quanji.ui.main.InputPwdActivity
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.main.ReadCardActivity
import vi.com.quanji.ui.main.SelectBoxSizeActivity
import vi.com.quanji.ui.main.TipsActivity

/** Deposit from the main screen, by password or by card. */
@RunWith(RobolectricTestRunner::class)
class DepositTest : CustomerTestSupport() {

    @Test
    fun depositByPassword_opensFreeBox_savesRecord_andNamesTheBox() {
        // Box 1 is held, so box 2 is the only free SMALL box: the size screen must show 1 and the
        // password screen must name box 2.
        seedBoxes("SMALL", "SMALL")
        hold(box(1), "246810")

        val main = start(MainActivity::class.java)
        click(main, R.id.mLayoutCun)
        val sizes = follow(SelectBoxSizeActivity::class.java)
        assertEquals(str(R.string.text_box_can_use_count, 1), text(sizes, R.id.mTvSmallCount))
        click(sizes, R.id.mIvSmall)
        val ways = follow(CardOrPwdActivity::class.java)
        click(ways, R.id.mIvPwd)
        val pwd = follow(InputPwdActivity::class.java)
        assertEquals(str(R.string.text_box_number, 2), text(pwd, R.id.mTvBoxID))

        // Twelve digits are the six-digit password typed twice, and only the first six are
        // expected as the stored key.
        typeDigits(pwd, "135790135790")
        click(pwd, R.id.tvEnt)

        val tips = nextStarted()!!
        assertEquals(TipsActivity::class.java.name, tips.component!!.className)
        assertEquals(str(R.string.text_box_open, 2), tips.getStringExtra("message_tips"))
        assertTrue(pwd.isFinishing)
        // Door state 0 is what the deposit leaves behind, while seedBoxes starts every door at 1,
        // so 0 shows the box was opened.
        assertEquals("135790", box(2).keyNum)
        assertTrue(box(2).isUse)
        assertEquals(0, device.getDoor(1, 2))
        assertEquals(0, db.countFreeBoxes("SMALL"))
        // Exactly one record must exist, and it is marked with RecordLogger.recordCode, the
        // deposit code, with the box number and size.
        val record = db.queryRecords(0, -1, -1, -1).single()
        assertEquals(2, record.boxNum)
        assertEquals(RecordLogger.recordCode, record.boxUseWay)
        assertEquals("SMALL", record.boxSize)
    }

    @Test
    fun choiceScreens_followFreeCountsAndConfig() {
        // Box 2 is the only MIDDLE box and it is held, so MIDDLE has no free box while SMALL has
        // one.
        seedBoxes("SMALL", "MIDDLE")
        hold(box(2), "135790")
        val sizes = start(SelectBoxSizeActivity::class.java)
        // No BIG box at all: hidden. A MIDDLE box that is taken: shown with 0, and a tap does nothing.
        assertEquals(View.GONE, sizes.findViewById<View>(R.id.mIvBig).visibility)
        assertEquals(View.VISIBLE, sizes.findViewById<View>(R.id.mIvMiddle).visibility)
        assertEquals(str(R.string.text_box_can_use_count, 0), text(sizes, R.id.mTvMiddleCount))
        click(sizes, R.id.mIvMiddle)
        assertNull(nextStarted())
        click(sizes, R.id.mIvSmall)
        val toWays = nextStarted()!!
        // center_type 0 marks a deposit and travels on with the chosen size to the next screen.
        assertEquals(0, toWays.getIntExtra("center_type", -1))
        assertEquals("SMALL", toWays.getStringExtra("box_size"))

        // Each setConfig stores a fresh ConfigBean, so fields not set in that call keep the bean's
        // own values; after the second call the test expects the card choice shown again.
        prefs.setConfig(ConfigBean().apply { isUseCard = false })
        val pwdOnly = start(CardOrPwdActivity::class.java, Intent(toWays))
        assertEquals(View.GONE, pwdOnly.findViewById<View>(R.id.mIvCard).visibility)
        assertEquals(View.VISIBLE, pwdOnly.findViewById<View>(R.id.mIvPwd).visibility)
        prefs.setConfig(ConfigBean().apply { isUsePwd = false })
        val cardOnly = start(CardOrPwdActivity::class.java, Intent(toWays))
        assertEquals(View.VISIBLE, cardOnly.findViewById<View>(R.id.mIvCard).visibility)
        assertEquals(View.GONE, cardOnly.findViewById<View>(R.id.mIvPwd).visibility)
        click(cardOnly, R.id.mIvCard)
        val toCard = nextStarted()!!
        assertEquals(ReadCardActivity::class.java.name, toCard.component!!.className)
        assertEquals("SMALL", toCard.getStringExtra("box_size"))

        // A size whose last box went meanwhile: the password screen says so and closes.
        val noBox = start(InputPwdActivity::class.java, depositIntent(InputPwdActivity::class.java, "MIDDLE"))
        assertEquals(str(R.string.text_no_box), lastToast())
        assertTrue(noBox.isFinishing)
    }

    @Test
    fun depositByPassword_refusesShortMismatchedWeakSameDigitAndHeldPasswords() {
        // Box 2 holds 246813 and box 1 stays free, and every case runs on the same screen.
        hold(seedBoxes("SMALL", "SMALL")[1], "246813")
        val pwd = start(InputPwdActivity::class.java, depositIntent(InputPwdActivity::class.java, "SMALL"))
        val cases = listOf(
            "13579" to R.string.text_pwd_6,
            "135790135791" to R.string.text_ip_not_same,
            "123456123456" to R.string.text_pwd_easy,
            "888888888888" to R.string.text_pwd_easy
        )
        for ((digits, message) in cases) {
            // Clearing before each case removes the previous digits, and resetting the toasts
            // keeps an earlier message from satisfying the check.
            repeat(2) { click(pwd, R.id.tvClear) }
            ShadowToast.reset()
            typeDigits(pwd, digits)
            click(pwd, R.id.tvEnt)
            assertEquals(digits, str(message), lastToast())
        }
        // A password that a box already holds is refused once it is complete: the entry starts
        // again with the digit typed next.
        repeat(2) { click(pwd, R.id.tvClear) }
        // Seven digits are the six of the held password and one more, which the screen takes as
        // the start of a new entry.
        typeDigits(pwd, "2468131")
        assertEquals(str(R.string.text_unuse_pwd), lastToast())
        assertEquals("___", text(pwd, R.id.mTv2))


        assertFalse(pwd.isFinishing)
        assertNull(nextStarted())
        // Nothing was saved: box 1 is still free and no record exists.
        assertEquals(1, db.countFreeBoxes("SMALL"))
        assertTrue(db.queryRecords(0, -1, -1, -1).isEmpty())
    }

    @Test
    fun depositByCard_refusesInvalidCard_opensBoxForValidCard_refusesCardAlreadyHolding() {
        seedBoxes("SMALL", "SMALL")
        val reader = start(ReadCardActivity::class.java, depositIntent(ReadCardActivity::class.java, "SMALL"))
        // Card numbers arrive as data on the card port that setUpHost opens, and idle lets the
        // screen handle them.
        COMSerial.instance().receive("/dev/ttyS0", "0102030405")
        idle()
        // The test expects this first number to be refused without taking a box.
        assertEquals(str(R.string.text_used_mycard), lastToast())
        assertEquals(2, db.countFreeBoxes("SMALL"))

        COMSerial.instance().receive("/dev/ttyS0", "0102030404")
        idle()
        assertEquals(str(R.string.text_box_open, 1), nextStarted()!!.getStringExtra("message_tips"))
        assertTrue(reader.isFinishing)
        assertEquals("0102030404", box(1).keyNum)
        assertEquals(0, device.getDoor(1, 1))

        // The same card on a new reader screen already holds box 1, so it is refused and that
        // screen closes.
        val again = start(ReadCardActivity::class.java, depositIntent(ReadCardActivity::class.java, "SMALL"))
        COMSerial.instance().receive("/dev/ttyS0", "0102030404")
        idle()
        assertEquals(str(R.string.text_used_card), lastToast())
        assertTrue(again.isFinishing)
        assertEquals(1, db.countFreeBoxes("SMALL"))
    }

    /**
     * Builds the Intent a screen would get from the choice screens, so a test can start that
     * screen directly.
     */
    private fun depositIntent(cls: Class<*>, size: String) =
        Intent(app, cls).putExtra("center_type", 0).putExtra("box_size", size)
}
