/*
 * Drives the main screen end to end. The test seeds the saved config, the device info and the door
 * states of board 1, and starts an AppServer for this serial. It then launches LaunchActivity and
 * follows it to MainActivity. The checks run in a fixed order: the title, clock and QR layout,
 * then the heartbeat and door polling, then the download events, then the deposit and pick-up
 * intents. The language switch comes last because it recreates the activity.
 */
package vi.com.quanji.mqtt

import android.view.View
import android.widget.TextView
import app.device.DeviceController
import app.util2.AppHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.host.RobolectricHost
import vi.com.quanji.model.bean.ConfigBean
import vi.com.quanji.model.bean.EventEnum
import vi.com.quanji.model.bean.MqttBean
import vi.com.quanji.ui.main.CardOrPwdActivity
import vi.com.quanji.ui.main.SelectBoxSizeActivity

/** The main screen, reached from LaunchActivity. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The nanoTime suffix gives each run its own serial, which is the client id the AppServer is
     * built for.
     */
    private val serial = "QJ-MAIN-" + System.nanoTime()
    private val db get() = App.instance.appComponent.realmDbHelper
    private val prefs get() = App.instance.appComponent.prefsHelper

    @Before
    fun setUp() = RobolectricHost.setUp(serial)

    @After
    fun tearDown() = RobolectricHost.tearDown()

    @Test
    fun mainScreenShowsTitleQrAndDownloadPollsDoorsBeatsAndOpensScreens() {
        prefs.setConfig(ConfigBean().apply { zhName = "欢迎"; enName = "Welcome" })
        prefs.setDeviceInfo(MqttBean.DeviceInfo().apply { qr = "file:///nonexistent/qr.png" })
        // Door 3 of board 1 reads 0 and every other door reads 1, so the poll check below can tell
        // the two states apart in the saved boxes.
        for (door in 1..12) DeviceController.getInstance().setDoor(1, door, if (door == 3) 0 else 1)
        val server = RobolectricHost.AppServer(serial)

        val controller = RobolectricHost.startMain(RobolectricHost.startLauncher())
        val main = controller.get()
        assertEquals("Welcome", main.findViewById<TextView>(R.id.mTvTitle).text.toString())
        // The language button names the other language, so a screen shown in English offers "中文".
        assertEquals("中文", main.findViewById<TextView>(R.id.mTvLanguage).text.toString())
        // The QR layout is expected to show once device info holds a qr value, even though that
        // file does not exist.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mLayoutQR).visibility)

        // heartbeat, and the doors of board 1 polled and saved
        assertNotNull(server.await("crt"))
        assertTrue(RobolectricHost.waitFor { db.getBoxById(3)!!.doorStatus == 0 && db.getBoxById(1)!!.doorStatus == 1 })
        // The clock must read a four-digit year and a slash-separated date, then a colon-separated
        // time with two digits each.
        assertTrue(main.findViewById<TextView>(R.id.mTvTime).text.matches(Regex("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        // download percent
        val download = main.findViewById<TextView>(R.id.mTvDownload)
        // An UPDATE_STATUS event carrying 42 should show the download line as "42%", and a value
        // of 100 should hide it with GONE.
        AppHelper.postEventWithObj(EventEnum.UPDATE_STATUS, 42)
        assertTrue(RobolectricHost.waitFor { download.visibility == View.VISIBLE && download.text.toString() == "42%" })
        AppHelper.postEventWithObj(EventEnum.UPDATE_STATUS, 100)
        assertTrue(RobolectricHost.waitFor { download.visibility == View.GONE })

        // deposit and pick up
        main.findViewById<View>(R.id.mLayoutCun).performClick()
        assertEquals(SelectBoxSizeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.mLayoutQu).performClick()
        val pickUp = shadowOf(main).nextStartedActivity
        assertEquals(CardOrPwdActivity::class.java.name, pickUp.component!!.className)
        // The pick-up intent carries center_type 1, the same extra PayQrTest passes to the payment
        // screen for a pick-up.
        assertEquals(1, pickUp.getIntExtra("center_type", 0))

        // the language switch recreates the screen in Chinese
        main.findViewById<View>(R.id.mLayoutLanguage).performClick()
        RobolectricHost.run(100)
        // The controller is read again because the recreated activity replaces main, whose views
        // would still show the old language.
        val zh = controller.get()
        assertEquals("欢迎", zh.findViewById<TextView>(R.id.mTvTitle).text.toString())
        assertEquals("English", zh.findViewById<TextView>(R.id.mTvLanguage).text.toString())
        server.close()
    }
}
