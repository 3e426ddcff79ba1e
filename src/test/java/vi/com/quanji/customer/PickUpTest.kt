/*
 * Checks pick-up through the same harness, with pick-up intents carrying center_type 1. A box is
 * released only when the key matches, the box is unlocked and nothing is due. Success is read from
 * the TipsActivity message and then from assertReleased. Refusals are read from the message alone,
 * after which boxes, doors and records must stay as seeded.
 */
package vi.com.quanji.customer

import android.content.Intent
import android.view.View
import app.util2.DateUtils
import app.util2.RecordLogger
import com.vi.vioserial.COMSerial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vi.com.quanji.R
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.ui.main.CardOrPwdActivity
import vi.com.quanji.ui.main.InputPwdActivity
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.main.ReadCardActivity
import vi.com.quanji.ui.main.TipsActivity

/** Pick up by password or card; unknown, locked and unpaid boxes are refused. */
@RunWith(RobolectricTestRunner::class)
class PickUpTest : CustomerTestSupport() {

    @Test
    fun pickUpByPassword_opensAndReleasesTheBox() {
        val boxes = seedBoxes("SMALL", "SMALL")
        hold(boxes[1], "135790")

        val main = start(MainActivity::class.java)
        click(main, R.id.mLayoutQu)
        val ways = follow(CardOrPwdActivity::class.java)
        click(ways, R.id.mIvPwd)
        val pwd = follow(InputPwdActivity::class.java)
        // On pick-up mLayout2 is hidden and a single six-digit entry is enough.
        assertEquals(View.GONE, pwd.findViewById<View>(R.id.mLayout2).visibility)
        assertEquals(str(R.string.pwd_input), text(pwd, R.id.mTvHintPwd))

        typeDigits(pwd, "135790")
        click(pwd, R.id.tvEnt)

        val tips = nextStarted()!!
        assertEquals(TipsActivity::class.java.name, tips.component!!.className)
        assertEquals(str(R.string.text_box_open_back, 2), tips.getStringExtra("message_tips"))
        assertReleased(2, "135790")
    }

    @Test
    fun pickUpByCard_opensAndReleasesTheBox() {
        val boxes = seedBoxes("SMALL")
        hold(boxes[0], "0102030404")
        // Card pick-up starts the reader directly with center_type 1, and the held card number is
        // then received on the card port.
        start(ReadCardActivity::class.java, Intent(app, ReadCardActivity::class.java).putExtra("center_type", 1))

        COMSerial.instance().receive("/dev/ttyS0", "0102030404")
        idle()

        assertEquals(str(R.string.text_box_open_back, 1), nextStarted()!!.getStringExtra("message_tips"))
        assertReleased(1, "0102030404")
    }

    @Test
    fun pickUp_refusesUnknownPassword_lockedBox_andPaymentDue() {
        val boxes = seedBoxes("SMALL", "SMALL")
        hold(boxes[0], "246810", locked = 1)
        // 4 h 50 min is 14,400,000 + 3,000,000 = 17,400,000 ms.
        val usedFor = 4 * 3_600_000L + 50 * 60_000L
        val unpaid = hold(boxes[1], "357913", agoMs = usedFor)
        // Hourly: 2 free hours, then 300 fen an hour; 4 h 50 min counts as 5 hours, so 3 are due.
        prefs.setUsePrice(PriceBean().apply { timeType = 1; beginTime = 2; smallPrice = 300; smallMax = 5000 })
        val pwd = start(InputPwdActivity::class.java, Intent(app, InputPwdActivity::class.java).putExtra("center_type", 1))

        val cases = listOf(
            "999999" to str(R.string.text_box_not_found),
            "246810" to str(R.string.text_box_lock),
            "357913" to str(R.string.text_box_pay, 2, DateUtils.formatTimeAgo(unpaid.useTime, app), 900)
        )
        for ((digits, message) in cases) {
            // Clears the previous case's digits before the next entry.
            click(pwd, R.id.tvClear)
            typeDigits(pwd, digits)
            click(pwd, R.id.tvEnt)
            assertEquals(digits, message, nextStarted()!!.getStringExtra("message_tips"))
        }
        // Refusals change nothing: both keys stay, both doors stay closed at 1, and no record is
        // written.
        assertEquals("246810", box(1).keyNum)
        assertEquals("357913", box(2).keyNum)
        assertTrue(box(2).isUse)
        assertEquals(1, device.getDoor(1, 1))
        assertEquals(1, device.getDoor(1, 2))
        assertTrue(db.queryRecords(0, -1, -1, -1).isEmpty())
    }

    /**
     * A released box has an empty key, is not in use, and its door was opened (0). The single
     * record names the key as userName and carries RecordLogger.keyCode.
     */
    private fun assertReleased(id: Int, key: String) {
        val box = box(id)
        assertEquals("", box.keyNum)
        assertFalse(box.isUse)
        assertEquals(0, device.getDoor(1, id))
        val record = db.queryRecords(0, -1, -1, -1).single()
        assertEquals(id, record.boxNum)
        assertEquals(key, record.userName)
        assertEquals(RecordLogger.keyCode, record.boxUseWay)
    }
}
