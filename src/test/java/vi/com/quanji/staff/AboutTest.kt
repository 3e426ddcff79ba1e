/*
 * Tests AboutActivity with a granted phone-state permission, a fixed device id and an android_id.
 * It then follows the floating log window that its test button adds. FloatLogWindow is dismissed
 * first so no window from earlier code remains. floatingLogs() finds the window in the window
 * manager shadow by its mTvContent view.
 */
package vi.com.quanji.staff

import android.Manifest
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import app.ui.FloatLogWindow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.ui.set.AboutActivity

/** The about screen and the floating log window its test button shows. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    // The log windows shown over the app.
    private fun floatingLogs() = Shadow.extract<ShadowWindowManagerImpl>(App.instance.getSystemService(Context.WINDOW_SERVICE))
        .views.filter { it.findViewById<View>(R.id.mTvContent) != null }

    @Test
    fun aboutShowsTheSerialAndItsTestButtonOpensTheFloatingLog() {
        reset(staff("tom", "V1"))
        val app = App.instance
        // The permission is granted before the device id is set, so the screen can read the id it
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setDeviceId("860000000000017")
        // A device answers android_id from its secure table; Robolectric's System table must hold it.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        FloatLogWindow.dismissWindow()

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The version line starts with the device id followed by "-V".
        assertTrue(shown(about, R.id.mTvVersion).startsWith("860000000000017-V"))
        tap(about, R.id.mBtnTest)
        // The test button finishes the about screen and leaves exactly one log window.
        assertTrue(about.isFinishing)
        val window = floatingLogs().single()
        FloatLogWindow.appendLog("<font color=#43adff>[12:00:00] door <b>3</b> open<font/>")
        // The markup is rendered rather than shown, so the text ends in plain words without tags.
        assertTrue(window.findViewById<TextView>(R.id.mTvContent).text.endsWith("[12:00:00] door 3 open"))

        window.findViewById<View>(R.id.mTvClose).performClick()
        // The close button removes the window from the window manager.
        assertTrue(floatingLogs().isEmpty())
    }
}
