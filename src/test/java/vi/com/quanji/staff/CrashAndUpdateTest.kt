/*
 * Runs two process-level flows under Robolectric: the crash handler that is installed as the
 * default uncaught-exception handler, and the update download that UpdateService drives through
 * DownloadManager. The crash test turns System.exit into a catchable exception, so the JVM keeps
 * running, and then checks three results: the screen closed, the pid was killed, and one restart
 * alarm was scheduled. The update tests change a shadowed DownloadManager request by hand, from
 * running to successful or failed. After each change they pump the main looper until
 * MainActivity's label or the service's stop state reacts. Every test starts from reset(), so the
 * singletons and the user left by an earlier test in the same JVM do not carry over.
 */
package vi.com.quanji.staff

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Process
import android.view.View
import app.runtime.CrashHandler
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.service.UpdateService
import vi.com.quanji.ui.main.LaunchActivity
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.set.MenuActivity
import java.security.Permission

/** The crash handler's restart, and the update download with its progress and install. */
@RunWith(RobolectricTestRunner::class)
class CrashAndUpdateTest {

    /**
     * reset() clears the toast helper and the MQTT client singleton and logs nobody in, because
     * those and the App instance outlive a single test.
     */
    @Before
    fun setUp() = reset()

    @Test
    fun anUncaughtExceptionClosesTheScreensAndSchedulesARestart() {
        // The handler must already be the JVM default before anything crashes, so that an uncaught
        // exception on any thread reaches it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler())
        // The open MenuActivity gives the handler a screen to close, and isFinishing is checked on
        // it afterwards.
        val open = Robolectric.buildActivity(MenuActivity::class.java).setup().get()

        // App.exitApp ends with System.exit: the test JVM must survive it.
        System.setSecurityManager(object : SecurityManager() {
            // Both checkPermission overrides allow everything, so only checkExit changes
            // behaviour: it turns System.exit into a SecurityException that the catch below
            // swallows.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // Calling uncaughtException directly runs the whole crash path on this thread; if it
            // returns without trying to exit, fail() reports it.
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
            fail("the handler must end the process")
        } catch (expected: SecurityException) {
        } finally {
            // The manager is removed in finally so that no later test runs with exit blocked, even
            // when an assertion failed.
            System.setSecurityManager(null)
        }

        assertTrue(open.isFinishing)
        // ShadowProcess only records the kill of the handler's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val alarms = shadowOf(App.instance.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // single() also asserts that exactly one alarm exists, and savedIntent unwraps its
        // PendingIntent so that the target component can be compared.
        val restart = shadowOf(alarms.single().operation).savedIntent
        assertEquals(LaunchActivity::class.java.name, restart.component!!.className)
    }

    @Test
    fun updateDownloadsShowsItsProgressOnTheMainScreenAndInstalls() {
        val app = App.instance
        // External storage is reported mounted before the service starts, and the file path of the
        // download is checked further down.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The progress label checked here lives on MainActivity, so MainActivity is made the top
        // running task first, as when the main screen is in front.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(
            ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, MainActivity::class.java) }))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val start = Intent(app, UpdateService::class.java)
                .putExtra("url", "https://updates.example.org/vipro.apk").putExtra("versionNo", 7)
            // create() followed by startCommand(0, 1) delivers the start intent with url and
            // versionNo 7; the 7 shows up later in the file name vipro_v7.apk.
            val service = Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1).get()
            val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            // Exactly one request must be enqueued, and request 0 is the one whose state the test
            // then sets by hand.
            assertEquals(1, downloads.requestCount)
            val request = shadowOf(downloads.getRequest(0))
            assertEquals("https://updates.example.org/vipro.apk", request.uri.toString())

            // The status and byte counts of the shadow request are what the service's queries read
            // back, so 40 of 100 bytes should appear as "40%".
            request.status = DownloadManager.STATUS_RUNNING
            request.bytesSoFar = 40
            request.totalSize = 100
            // Up to 100 rounds of a 50 ms sleep plus a looper idle, about five seconds in all,
            // give the polling time to post the new text to the main thread; the sleeps stop once
            // the label reads 40%.
            repeat(100) { if (shown(main.get(), R.id.mTvDownload) != "40%") { Thread.sleep(50); idle() } }
            assertEquals("40%", shown(main.get(), R.id.mTvDownload))
            assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.mTvDownload).visibility)

            // The poll may see the download done before its broadcast comes: the service waits for it.
            request.status = DownloadManager.STATUS_SUCCESSFUL
            request.bytesSoFar = 100
            repeat(100) { if (main.get().findViewById<View>(R.id.mTvDownload).visibility != View.GONE) { Thread.sleep(50); idle() } }
            assertEquals(View.GONE, main.get().findViewById<View>(R.id.mTvDownload).visibility)
            // Seeing success in the poll hides the label but must not stop the service; only the
            // completion broadcast below does that.
            assertFalse(shadowOf(service).isStoppedBySelf)

            // Id 0 is the request fetched above with getRequest(0), so the broadcast names the
            // service's own download.
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
            idle()
            // Activities started from the service are recorded on the application, so the install
            // intent is read from the application.
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The file name carries the versionNo from the start intent: 7 gives vipro_v7.apk.
            assertTrue(install.data!!.path!!.endsWith("/vipro/version/vipro_v7.apk"))
            // From Android 7 on, a file:// Uri throws when the app targets that version or later.
            assertTrue(install.data!!.scheme != "file" || app.applicationInfo.targetSdkVersion < Build.VERSION_CODES.N)
            // The service stops itself only after it has started the installer.
            assertTrue(shadowOf(service).isStoppedBySelf)
        } finally {
            // The controller is taken down in finally so that MainActivity does not stay alive
            // into later tests when an assertion fails.
            main.pause().stop().destroy()
        }
    }

    @Test
    fun aFailedDownloadStopsTheService_andARestartWithoutItsIntentDownloadsNothing() {
        val app = App.instance
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // A sticky service that the system restarts gets a null intent.
        val restarted = Robolectric.buildService(UpdateService::class.java).create().get()
        // The null intent reaches onStartCommand through reflection; with no url there is nothing
        // to download, so no request may follow.
        UpdateService::class.java.getMethod("onStartCommand", Intent::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .invoke(restarted, null, 0, 1)
        assertEquals(0, downloads.requestCount)

        // No versionNo extra this time, because only the failure path is exercised.
        val start = Intent(app, UpdateService::class.java).putExtra("url", "https://updates.example.org/vipro.apk")
        val service = Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1).get()
        // The restarted instance enqueued nothing, so request 0 belongs to this service.
        shadowOf(downloads.getRequest(0)).status = DownloadManager.STATUS_FAILED
        // No broadcast is sent for a failure, so the service has to notice it by polling; the test
        // waits the same bounded five seconds as above.
        repeat(100) { if (!shadowOf(service).isStoppedBySelf) { Thread.sleep(50); idle() } }
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
