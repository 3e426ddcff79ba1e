package vi.com.quanji.customer

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.db.RealmDbHelper
import app.device.DeviceController
import app.prefs.PrefsHelper
import app.runtime.MqttClient
import app.ui.ToastHelper
import com.vi.vioserial.COMSerial
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.GuiBean

/**
 * Shared set-up for the customer tests: the ports open as LaunchActivity opens them, a fresh
 * toast and MQTT client for this application, and every screen a test starts destroyed after it
 * (a screen left alive would keep polling into the next test's data).
 */
abstract class CustomerTestSupport {

    protected val app: App get() = App.instance
    protected val db: RealmDbHelper get() = app.appComponent.realmDbHelper
    protected val prefs: PrefsHelper get() = app.appComponent.prefsHelper
    protected val device: DeviceController get() = DeviceController.getInstance()

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUpHost() {
        ToastHelper.setInstance(null)
        MqttClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        App.user = null
        device.open("/dev/ttyS2", 19200)
        COMSerial.instance().addCOM("/dev/ttyS0", 9600)
    }

    @After
    fun tearDownHost() {
        controllers.reversed().forEach { runCatching { it.close() } }
        controllers.clear()
    }

    /** One cabinet (board 1) with a box per size given, ids and locks 1.., doors closed and free. */
    protected fun seedBoxes(vararg sizes: String): List<BoxBean> {
        val gui = GuiBean().apply { id = 1; isUse = true; boxCount = sizes.size; name = "1号副柜"; enName = "Cabinet 1" }
        db.saveGuis(listOf(gui))
        val boxes = sizes.mapIndexed { i, s ->
            BoxBean().apply { id = i + 1; guiNum = 1; openID = i + 1; size = s; doorStatus = 1 }
        }
        db.saveBoxes(boxes)
        boxes.forEach { device.setDoor(it.guiNum, it.openID, 1) }
        return boxes
    }

    /** Stores a box as held by key, taken `agoMs` ago. */
    protected fun hold(box: BoxBean, key: String, agoMs: Long = 60_000L, locked: Int = 0): BoxBean {
        box.keyNum = key
        box.isUse = true
        box.useTime = System.currentTimeMillis() - agoMs
        box.lockStatus = locked
        db.saveBox(box)
        return box
    }

    /** Starts a screen as the app does, and makes it the top of the running task. */
    protected fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        topIs(cls)
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(app, cls))
        controllers.add(controller)
        return controller.setup().get()
    }

    /** Starts the screen the last startActivity asked for, checking that it is of that class. */
    protected fun <T : Activity> follow(cls: Class<T>): T {
        val next = nextStarted()
        check(next != null && next.component?.className == cls.name) { "expected ${cls.simpleName}, got $next" }
        return start(cls, next)
    }

    protected fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The running-task list that AppHelper.isTopActivity reads (the host's part). */
    protected fun topIs(cls: Class<out Activity>) {
        val task = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, cls) }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(task))
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun click(activity: Activity, id: Int) {
        check(activity.findViewById<android.view.View>(id).performClick())
        idle()
    }

    /** Taps digits on the password keypad. */
    protected fun typeDigits(activity: Activity, digits: String) {
        val keys = intArrayOf(R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9)
        digits.forEach { click(activity, keys[it - '0']) }
    }

    /** Text of the latest toast (ToastHelper shows its text in a custom view). */
    protected fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvCustomToast)?.text?.toString()

    protected fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    protected fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    protected fun box(id: Int): BoxBean = db.getBoxById(id)!!

    /** Waits on real time for presenter ticks, running the main looper, until the condition holds. */
    protected fun waitUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }
}
