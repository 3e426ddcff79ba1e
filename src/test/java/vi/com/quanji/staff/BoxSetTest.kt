/*
 * Tests BoxSetActivity over the 12 default boxes of cabinet 1. Every lock on the board starts at
 * 1, so a 0 shows that an action opened that lock. occupy() puts a box in use some hours back, and
 * newest() reads the box and use way of the latest record. Each test taps row or screen buttons
 * and then checks the saved box, the board, the takings, the record and the row text.
 */
package vi.com.quanji.staff

import app.device.DeviceController
import app.presenter.MainPresenter
import app.util2.DateUtils
import app.util2.RecordLogger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vi.com.quanji.R
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.ui.set.BoxSetActivity

/** Box management (BoxSetActivity): each row action and the two whole-cabinet actions. */
@RunWith(RobolectricTestRunner::class)
class BoxSetTest {

    /**
     * A single DeviceController instance is shared by the app and these checks.
     */
    private val lockBoard = DeviceController.getInstance()

    @Before
    fun setUp() {
        reset(staff("tom", "V1"))
        MainPresenter(prefs, db).initDefaultData()     // boxes 1..12 are locks 1..12 of cabinet 1
        lockBoard.open("/dev/ttyS2", 19200)
        for (openID in 1..12) lockBoard.setDoor(1, openID, 1)
    }

    // The newest record's box and use way.
    private fun newest(): Pair<Int, Int> {
        Thread.sleep(5)                                 // records are keyed by their millisecond
        // Records are listed newest first, so first() is the last action's record.
        return db.queryRecords(0, -1, -1, -1).first().let { it.boxNum to it.boxUseWay }
    }

    /**
     * Puts a box in use with key "13579" plus its id and a useTime the given hours back.
     */
    private fun occupy(id: Int, hours: Double = 0.0) = db.saveBox(db.getBoxById(id)!!.apply {
        isUse = true; keyNum = "13579$id"; useTime = DateUtils.getCurrentTimeMillis() - (hours * 3600_000).toLong()
    })

    @Test
    fun staffTakesTheFeeOfABoxThatOwesAndFreesIt() {
        prefs.setUsePrice(PriceBean().apply { timeType = 1; beginTime = 1; smallPrice = 150; smallMax = 1000 })
        occupy(2, hours = 2.5)                             // 3 hours begun, 1 free: 2 x 1.50
        val screen = Robolectric.buildActivity(BoxSetActivity::class.java).setup().get()
        // Row n shows box n+1: box 1 is free, so it has nothing to close, while box 2 owes a fee.
        assertFalse(rowChild(screen, 0, R.id.bt_close).isEnabled)
        assertTrue(rowChild(screen, 1, R.id.bt_close).isEnabled)
        tapRow(screen, 1, R.id.bt_close)
        // The fee of 300 appears in the dialog as 3.00.
        assertTrue((messageDialog(screen)!!.findView(R.id.mTvMessage) as android.widget.TextView).text.contains("3.00"))
        confirm(screen)

        val record = db.queryRecords(0, -1, -1, -1).first()
        // The record carries the fee and the staff name set in setUp.
        assertEquals(listOf(2, RecordLogger.boxOpenCode, RecordLogger.countCode, 300, "tom"),
            listOf(record.boxNum, record.userType, record.boxUseWay, record.boxUsePrice, record.userName))
        assertEquals(false to "", db.getBoxById(2)!!.let { it.isUse to it.keyNum })
        assertEquals(300, prefs.recordMoney!!.totalMoney)
        assertEquals(0, lockBoard.getDoor(1, 2))              // unlocked for the owner
        assertEquals(text(R.string.text_do_success), toast())
        assertEquals(text(R.string.s_box_setting_free), rowText(screen, 1, R.id.tv_status))
    }

    @Test
    fun rowActionsChangeTheBoxAndWriteTheirRecords() {
        occupy(3)
        val screen = Robolectric.buildActivity(BoxSetActivity::class.java).setup().get()
        tapRow(screen, 0, R.id.tv_size)
        // The first size choice is BIG, and the change is recorded with cardCode.
        pickItem(0)
        assertEquals("BIG", db.getBoxById(1)!!.size)
        assertEquals(text(R.string.s_box_size_big), rowText(screen, 0, R.id.tv_size))
        assertEquals(1 to RecordLogger.cardCode, newest())

        // The fix button opens lock 2 and also writes a cardCode record.
        tapRow(screen, 1, R.id.bt_fix)
        assertEquals(0, lockBoard.getDoor(1, 2))
        assertEquals(2 to RecordLogger.cardCode, newest())

        // Locking box 4 disables its open button and records timeCode; unlocking it records
        // patCode.
        tapRow(screen, 3, R.id.bt_lock)
        assertEquals(1, db.getBoxById(4)!!.lockStatus)
        assertEquals(text(R.string.s_unlock), rowText(screen, 3, R.id.bt_lock))
        assertFalse(rowChild(screen, 3, R.id.bt_open).isEnabled)
        assertEquals(4 to RecordLogger.timeCode, newest())
        tapRow(screen, 3, R.id.bt_lock)
        assertEquals(0, db.getBoxById(4)!!.lockStatus)
        assertEquals(4 to RecordLogger.patCode, newest())

        tapRow(screen, 2, R.id.bt_open)                      // release the box in use
        assertEquals(false to "", db.getBoxById(3)!!.let { it.isUse to it.keyNum })
        assertEquals(0, lockBoard.getDoor(1, 3))
        assertEquals(3 to RecordLogger.freeCode, newest())
    }

    @Test
    fun openAllAndClearAllAskFirstAndLeaveLockedBoxesShut() {
        occupy(5)
        occupy(6)
        // Box 6 is locked with a door at 1, so the open-all action below can be seen leaving it
        // shut.
        db.saveBox(db.getBoxById(6)!!.apply { lockStatus = 1; doorStatus = 1 })
        val screen = Robolectric.buildActivity(BoxSetActivity::class.java).setup().get()
        assertEquals(text(R.string.s_close), rowText(screen, 5, R.id.tv_lock_status))
        tap(screen, R.id.mBtnOpenAll)
        confirm(screen)
        // Open all sets doorStatus 0 on every saved box, the locked box 6 included, and keeps box
        // 5 in use.
        assertTrue(db.allBoxes.all { it.doorStatus == 0 } && db.getBoxById(5)!!.isUse)
        assertEquals(text(R.string.s_open), rowText(screen, 5, R.id.tv_lock_status))
        // On the board lock 5 opens, but lock 6 stays at 1.
        assertEquals(0 to 1, lockBoard.getDoor(1, 5) to lockBoard.getDoor(1, 6))
        // The whole-cabinet actions record box 0.
        assertEquals(0 to RecordLogger.lockCode, newest())

        tap(screen, R.id.mBtnClearAll)
        confirm(screen)
        // Clear all leaves no box in use or with a useTime, and records limitCode.
        assertTrue(db.allBoxes.none { it.isUse || it.useTime != 0L })
        assertEquals(0 to RecordLogger.limitCode, newest())
        assertEquals(text(R.string.s_box_setting_free), rowText(screen, 4, R.id.tv_status))
    }
}
