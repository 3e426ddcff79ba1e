/*
 * Runs the app's start from LaunchActivity through RobolectricHost. Each instance takes a new
 * serial, so its MQTT client id is new on the shared broker. setUp prepares the host and then
 * closes the device controller and the serial port, so the later isOpen checks can only pass if
 * launch opened them. The first test covers the locker state set up at first start, money and
 * record cleanup, the MQTT-driven start of MainActivity, and a second start. The second test
 * covers the path with no phone permission.
 */
package vi.com.quanji.mqtt

import android.widget.TextView
import app.device.DeviceController
import com.vi.vioserial.COMSerial
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.host.RobolectricHost
import vi.com.quanji.model.bean.GuiBean
import vi.com.quanji.model.bean.RecordBean
import vi.com.quanji.model.bean.RecordMoneyBean
import vi.com.quanji.ui.main.MainActivity

/** The start from LaunchActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val serial = "QJ-LAUNCH-" + System.nanoTime()
    /**
     * These are read through App.instance on each use, so each test sees the helpers of the app it
     * is running.
     */
    private val db get() = App.instance.appComponent.realmDbHelper
    private val prefs get() = App.instance.appComponent.prefsHelper

    @Before
    fun setUp() {
        RobolectricHost.setUp(serial)
        DeviceController.getInstance().close()
        COMSerial.instance().close("/dev/ttyS0")
    }

    @After
    fun tearDown() = RobolectricHost.tearDown()

    @Test
    fun launchPreparesTheLockerConnectsAndOpensMain() {
        val now = System.currentTimeMillis()
        // limitMoney must be reset to 0 by launch while totalMoney keeps 900.
        prefs.setRecordMoney(RecordMoneyBean().apply { totalMoney = 900; limitMoney = 500 })
        db.saveRecord(RecordBean().apply { time = now - 30L * 86400000; boxNum = 1 })
        db.saveRecord(RecordBean().apply { time = now - 86400000; boxNum = 2 })

        val launch = RobolectricHost.startLauncher()

        assertTrue(DeviceController.getInstance().isOpen())
        assertTrue(COMSerial.instance().isOpen("/dev/ttyS0"))
        assertEquals(serial, launch.findViewById<TextView>(R.id.mTvDevice).text.toString())
        val guis = db.allGuis
        // First start creates 8 cabinets and puts the first 4 in use. Those 4 cabinets hold 48
        // boxes, 12 each, all SMALL and free, with openID 1 to 12.
        assertEquals(8, guis.size)
        assertEquals(listOf(1, 2, 3, 4), guis.filter { it.isUse }.map { it.id })
        val boxes = db.allBoxes
        assertEquals((1..48).toList(), boxes.map { it.id }.sorted())
        assertTrue(boxes.all { it.size == "SMALL" && !it.isUse && it.guiNum in 1..4 && it.openID in 1..12 })
        assertEquals(0, prefs.recordMoney!!.limitMoney)
        assertEquals(900, prefs.recordMoney!!.totalMoney)
        assertEquals(listOf(2), db.queryRecords(0, -1, -1, -1).map { it.boxNum })

        // MQTT connects to the local broker, and that opens MainActivity before the 5 s fallback
        val started = System.currentTimeMillis()
        // The wait stops short of the 5 s fallback, so MainActivity opening inside it shows that
        // the MQTT connection started it.
        assertTrue(RobolectricHost.waitFor(4500) { shadowOf(launch).peekNextStartedActivity() != null })
        assertTrue(System.currentTimeMillis() - started < 4500)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        assertTrue(RobolectricHost.isConnected(serial))
        assertTrue(launch.isFinishing)

        // a second start keeps the cabinets it finds
        db.saveGuis(listOf(GuiBean().apply { id = 1; boxCount = 6; name = "A"; isUse = true }))
        RobolectricHost.startLauncher()
        assertEquals(6, db.allGuis.first { it.id == 1 }.boxCount)
        assertEquals(48, db.allBoxes.size)
    }

    @Test
    fun withoutPermissionsNoSerialNoMqttButMainAfterFiveSeconds() {
        // Without READ_PHONE_STATE no serial is shown and launch asks for permissions.
        shadowOf(App.instance).denyPermissions(android.Manifest.permission.READ_PHONE_STATE)
        val launch = RobolectricHost.startLauncher()

        assertEquals("", launch.findViewById<TextView>(R.id.mTvDevice).text.toString())
        val started = mutableListOf<String?>()
        // Each poll drains every started intent and records its class name, or its action when it
        // has no component.
        val mainStarted = {
            generateSequence { shadowOf(launch).nextStartedActivity }.forEach { started.add(it.component?.className ?: it.action) }
            MainActivity::class.java.name in started
        }
        // Nothing reaches MainActivity in the first 4 s, and it opens within the next 3 s, which
        // is the 5 s fallback. Before it comes only the permission request.
        assertFalse(RobolectricHost.waitFor(4000, mainStarted))
        assertTrue(RobolectricHost.waitFor(3000, mainStarted))
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS", MainActivity::class.java.name), started)
        // With no serial the app makes no MQTT connection under this id.
        assertFalse(RobolectricHost.isConnected(serial))
    }
}
