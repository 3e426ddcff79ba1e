/*
 * Checks the TipsActivity countdown in real time through waitUntil. The ad test drives
 * MainActivity's clock on a TestScheduler set as the Rx computation scheduler, then follows the
 * started ADActivity once the real schedulers are back and touches it.
 */
package vi.com.quanji.customer

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vi.com.quanji.R
import vi.com.quanji.ui.main.ADActivity
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.main.TipsActivity

/** The tips screen counts down back to the main screen; the ad screen opens on a main screen left alone and closes on touch. */
@RunWith(RobolectricTestRunner::class)
class TipsAndAdTest : CustomerTestSupport() {

    @Test
    fun tips_showsTheMessage_andCountsDownBackToTheMainScreen() {
        // MainActivity is started first so the test can show that it is still alive after the tips
        // screen closes.
        val main = start(MainActivity::class.java)
        val message = str(R.string.text_box_open, 7)
        val tips = start(TipsActivity::class.java, Intent(app, TipsActivity::class.java).putExtra("message_tips", message))
        assertEquals(message, text(tips, R.id.mTvTips))

        // The countdown starts from 7 s. The 10 s wait below is enough for it to finish.
        assertTrue(waitUntil(3_000) { text(tips, R.id.mTvTime) == "7s" })
        assertFalse(tips.isFinishing)
        assertTrue(waitUntil(10_000) { tips.isFinishing })
        assertEquals("0s", text(tips, R.id.mTvTime))
        // Waiting past one more tick shows that the countdown stops at zero and does not go on
        // below it.
        Thread.sleep(1_100)
        idle()
        assertEquals("0s", text(tips, R.id.mTvTime))           // the countdown ends at zero
        assertFalse(main.isFinishing)
    }

    @Test
    fun ad_opensAfterAMinuteAloneOnTheMainScreen_andClosesOnTouch() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val main = start(MainActivity::class.java)
            assertTrue(waitUntil(3_000) { clock.triggerActions(); text(main, R.id.mTvTime).isNotEmpty() })
            clock.advanceTimeBy(58, TimeUnit.SECONDS)      // 59 ticks of the clock
            idle()
            assertNull(nextStarted())
            // The next second makes a full minute without input on the main screen, which starts
            // ADActivity.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            idle()
        } finally {
            RxJavaPlugins.reset()
        }
        // This call is outside the try, so the ad screen is built after RxJavaPlugins.reset().
        val ad = follow(ADActivity::class.java)
        assertNotNull(ad.findViewById<ImageView>(R.id.mIvPic).drawable)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN is enough to finish the ad screen.
        ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(ad.isFinishing)
    }
}
