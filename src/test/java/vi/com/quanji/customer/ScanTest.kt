/*
 * Drives ScanActivity under Robolectric: center_type 0 stores a scanned code in a free SMALL box,
 * and 1 opens the box holding the code. scan() starts the screen, types the code into mEtCode and
 * runs the main looper past the delayed read. Each test then reads the outcome from the
 * message_tips extra of the next started screen or from the latest toast, the box in the database,
 * the door state from device, and the records. The countdown test swaps the Rx computation
 * scheduler for a TestScheduler so that 32 s can pass at once.
 */
package vi.com.quanji.customer

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import app.util2.RecordLogger
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.ui.main.PayQRActivity
import vi.com.quanji.ui.main.ScanActivity
import java.time.Duration
import java.util.concurrent.TimeUnit

/** A scanned code stores into a SMALL box, goes to payment first, or opens its box. */
@RunWith(RobolectricTestRunner::class)
class ScanTest : CustomerTestSupport() {

    @Test
    fun scanToStore_putsTheCodeIntoAFreeSmallBox() {
        // The MIDDLE box takes id 1, so the first SMALL box is box 2.
        seedBoxes("MIDDLE", "SMALL", "SMALL")
        // The scanner's spaces, inside the code and around it, are stripped before the code is
        // stored.
        val scan = scan(0, " PKG 001 ")

        assertEquals(str(R.string.text_box_open, 2), nextStarted()!!.getStringExtra("message_tips"))
        assertTrue(scan.isFinishing)
        assertEquals("PKG001", box(2).keyNum)
        assertTrue(box(2).isUse)
        assertEquals(0, device.getDoor(1, 2))
        // The next customer gets the other SMALL box.
        assertEquals(1, db.countFreeBoxes("SMALL"))
        assertEquals(3, db.findFreeBoxBySize("SMALL")!!.id)
        // single() also fails if the store wrote more than one record.
        val record = db.queryRecords(0, -1, -1, -1).single()
        assertEquals("PKG001", record.userName)
        assertEquals(RecordLogger.recordCode, record.boxUseWay)
    }

    @Test
    fun scanToStore_goesToPaymentFirstWhenPaidUpFront() {
        seedBoxes("SMALL")
        // Hourly pricing with a beginPrice makes the customer pay up front. The chosen box travels
        // to PayQRActivity as a Serializable extra with the code already set on it.
        prefs.setUsePrice(PriceBean().apply { timeType = 1; beginPrice = 200 })
        scan(0, "PKG002")

        val pay = nextStarted()!!
        assertEquals(PayQRActivity::class.java.name, pay.component!!.className)
        assertEquals(0, pay.getIntExtra("center_type", -1))
        val held = pay.getSerializableExtra("box_bean") as BoxBean
        assertEquals(1, held.id)
        assertEquals("PKG002", held.keyNum)
        // Nothing is taken or opened before the payment.
        assertFalse(box(1).isUse)
        assertEquals(1, device.getDoor(1, 1))
    }

    @Test
    fun scanToOpen_releasesTheBoxHoldingTheCode() {
        val boxes = seedBoxes("SMALL", "SMALL")
        // Box 2 is made to hold the code, so the test can see that pick-up finds the box by its
        // code and not by its position.
        hold(boxes[1], "PKG003")
        scan(1, "PKG003")

        assertEquals(str(R.string.text_box_open_back, 2), nextStarted()!!.getStringExtra("message_tips"))
        // Pick-up clears the code to an empty string and frees the box for the next deposit.
        assertEquals("", box(2).keyNum)
        assertFalse(box(2).isUse)
        assertEquals(0, device.getDoor(1, 2))
        val record = db.queryRecords(0, -1, -1, -1).single()
        assertEquals("PKG003", record.userName)
        // keyCode marks a pick-up record, where a deposit uses recordCode.
        assertEquals(RecordLogger.keyCode, record.boxUseWay)
    }

    @Test
    fun scan_refusesACodeAlreadyHeld_andAnUnknownCode() {
        val boxes = seedBoxes("SMALL", "SMALL")
        hold(boxes[0], "PKG004")

        // A code that is already held is refused with the code_repeat tip and the screen finishes.
        // No second box is taken, so one SMALL box stays free.
        val store = scan(0, "PKG004")
        assertEquals(str(R.string.code_repeat), nextStarted()!!.getStringExtra("message_tips"))
        assertTrue(store.isFinishing)
        assertEquals(1, db.countFreeBoxes("SMALL"))

        // An unknown code only shows a toast. The screen stays open for another scan, the held box
        // keeps its code and stays shut, and no record is written.
        val open = scan(1, "PKG999")
        assertEquals(str(R.string.text_box_error2), lastToast())
        assertNull(nextStarted())
        assertFalse(open.isFinishing)
        assertEquals("PKG004", box(1).keyNum)
        assertEquals(1, device.getDoor(1, 1))
        assertTrue(db.queryRecords(0, -1, -1, -1).isEmpty())
    }

    @Test
    fun scan_leftBeforeTheCodeIsRead_opensNothing() {
        seedBoxes("SMALL")
        // The screen is built here directly so the test can destroy it. The code is typed, Back is
        // clicked, and the screen is gone before the 600 ms read comes due.
        val screen = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup()
        screen.get().findViewById<EditText>(R.id.mEtCode).setText("PKG005")
        click(screen.get(), R.id.mBtnBack)
        screen.pause().stop().destroy()
        // Idling past the read delay shows that the pending read starts nothing and takes no box
        // after the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertNull(nextStarted())
        assertFalse(box(1).isUse)
    }

    @Test
    fun scan_countsDownToZeroAndCloses() {
        val clock = TestScheduler()
        // Every Rx computation timer now runs on the test clock. reset() in finally gives the
        // following tests the real schedulers back.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val scan = start(ScanActivity::class.java)
            // Actions are triggered on each poll so the first tick can set the starting text
            // "30s".
            assertTrue(waitUntil(3_000) { clock.triggerActions(); text(scan, R.id.mTvTime) == "30s" })
            // 32 s runs past the 30 s countdown, so it reaches 0 and the screen closes.
            clock.advanceTimeBy(32, TimeUnit.SECONDS)
            idle()
            assertEquals("0s", text(scan, R.id.mTvTime))
            assertTrue(scan.isFinishing)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /** Starts the scan screen and lets the scanner type the code; it is read 600 ms later. */
    private fun scan(centerType: Int, code: String): ScanActivity {
        val scan = start(ScanActivity::class.java, Intent(app, ScanActivity::class.java).putExtra("center_type", centerType))
        scan.findViewById<EditText>(R.id.mEtCode).setText(code)
        // 700 ms covers the 600 ms read delay with some room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        return scan
    }
}
