/*
 * Checks RecordActivity's list and its filters, and the money totals on PayRecordActivity. setUp
 * writes two records for today through RecordLogger and one dated record directly through the
 * database. pick() taps a filter button, picks an item from its list dialog and returns the
 * "Size:n" hint. pickDay() chooses a date with the date picker and returns the date button text
 * plus the hint. Each filter stays in force after the next pick, so every expected count follows
 * from all the picks made before it.
 */
package vi.com.quanji.staff

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import app.util2.DateUtils
import app.util2.RecordLogger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.RecordBean
import vi.com.quanji.ui.set.*

/** The record list with its filters, and the money totals. */
@RunWith(RobolectricTestRunner::class)
class RecordsTest {

    @Before
    fun setUp() {
        // V1 is logged in; the totals test clears the money as this user, and a V3 user cannot.
        reset(staff("tom", "V1"))
        // Today: a customer's free use of two hours and a staff member's paid one, written as the app writes them.
        RecordLogger.saveRecord(1, RecordLogger.ownerCode, "135790", 2, RecordLogger.keyCode, DateUtils.getCurrentTimeMillis() - 2 * 3600_000, 0, "SMALL")
        // The pause gives the staff settle, saved last, a later time than the free use, so the
        // settle is row 0 and the free use row 1.
        Thread.sleep(5)
        RecordLogger.saveRecord(2, RecordLogger.boxOpenCode, "tom", 0, RecordLogger.countCode, 0, 300, "SMALL")
        // A paid customer record of 7 May 2023.
        db.saveRecord(RecordBean().apply {
            // Month 05 and a price of 500 make this the only paid customer record, and the only
            // record dated 2023/05/07.
            time = DateUtils.parseTime("2023/05/07 09:30:00"); boxNum = 3; userType = RecordLogger.ownerCode; boxUsePrice = 500
        })
    }

    private fun pick(screen: RecordActivity, button: Int, item: Int): String {
        tap(screen, button)
        pickItem(item)
        return shown(screen, R.id.mTvHint)
    }

    private fun pickDay(screen: RecordActivity, year: Int, month: Int, day: Int): String {
        tap(screen, R.id.mBtnTime)
        pickItem(1)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // For example, updateDate(2023, 4, 7) yields "2023/05/07 Size:1", because DatePicker
        // months count from 0 and the button takes the chosen date.
        return shown(screen, R.id.mBtnTime) + " " + shown(screen, R.id.mTvHint)
    }

    @Test
    fun recordsAreFilteredByDayUserAndPrice() {
        val screen = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        // With no filter set, all three records are listed.
        assertEquals("Size:3", shown(screen, R.id.mTvHint))
        // The free use began two hours before it was saved, so it is stored as 120 minutes.
        assertEquals(120L, db.queryRecords(0, -1, -1, -1)[1].boxUseTime)     // minutes
        assertTrue(rowText(screen, 1, R.id.tv_note).contains(", 2 h 0 min, "))
        assertEquals("Staff: Settle Fee 3.00", rowText(screen, 0, R.id.tv_note))   // a settle shows its fee
        // Customers leaves 2 records: the free use and the dated paid one.
        assertEquals("Size:2", pick(screen, R.id.mBtnUser, 1))          // customers
        // Paid leaves 1, the dated record, which also survives its own day on the next line.
        assertEquals("Size:1", pick(screen, R.id.mBtnPay, 2))           // paid
        assertEquals("2023/05/07 Size:1", pickDay(screen, 2023, 4, 7))
        // The one record of that day is paid, so free leaves none.
        assertEquals("Size:0", pick(screen, R.id.mBtnPay, 1))           // free
        assertEquals("2023/11/08 Size:0", pickDay(screen, 2023, 10, 8))
        pick(screen, R.id.mBtnTime, 0)                                  // every day
        // Filtering by customers and free still holds after every day is picked again; with the
        // user filter set back, 1 record remains.
        assertEquals("Size:1", pick(screen, R.id.mBtnUser, 0))          // today's free use
    }

    @Test
    fun totalsAreShownAndClearedButNotByV3() {
        val records = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        tap(records, R.id.mBtnRecordPay)
        val screen = Robolectric.buildActivity(PayRecordActivity::class.java, shadowOf(records).nextStartedActivity).setup().get()
        // The dated record saved straight to the database is not counted: one paid and one free
        // record, and 3.0 where its 500 would have made 8.0.
        assertEquals(listOf("3.0", "3.0", "1", "1"), listOf(R.id.mTvTotal, R.id.mTvLimit, R.id.mTvPayCount, R.id.mTvFreeCount).map { shown(screen, it) })

        tap(screen, R.id.mBtnClear)
        // confirm() presses the positive button of the MessageDialog, and clearing resets both the
        // labels and prefs.recordMoney.
        confirm(screen)
        assertEquals("0.0" to "0", shown(screen, R.id.mTvTotal) to shown(screen, R.id.mTvPayCount))
        assertEquals(0 to 0, prefs.recordMoney!!.let { it.totalMoney to it.freeCount })
        assertEquals(text(R.string.text_do_success), toast())

        // The rights are checked on a newly built screen, after the user has been switched to V3.
        App.user = staff("ole", "V3")
        val v3 = Robolectric.buildActivity(PayRecordActivity::class.java).setup().get()
        assertFalse(v3.findViewById<View>(R.id.mBtnClear).isEnabled)
    }
}
