/*
 * Application subclass that installs MultiDex, then in onCreate stores itself as the static
 * instance, reads screen metrics, and initialises Realm and a crash handler. It keeps a set of
 * activities, filled through addActivity and removeActivity, so that exitApp and
 * finishOtherActivities can finish them. The Dagger component is built from instance, so
 * appComponent may only be read after onCreate has run. onTerminate closes the device controller
 * and the serial port.
 */
package vi.com.quanji.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Process
import android.util.DisplayMetrics
import android.view.WindowManager
import app.di.AppComponent
import app.di.DaggerAppComponent
import app.di2.AppModule
import app.runtime.CrashHandler
import com.vi.vioserial.COMSerial
import androidx.multidex.MultiDex
import app.device.DeviceController
import io.realm.Realm
import vi.com.quanji.model.bean.UserBean
import vi.com.quanji.ui.main.MainActivity

class App : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private var component: AppComponent? = null

    // Builds the Dagger component on first access
    val appComponent: AppComponent
        get() {
            if (component == null) {
                // Reading the lateinit instance before onCreate assigns it throws
                // UninitializedPropertyAccessException.
                component = DaggerAppComponent.builder().appModule(AppModule(instance)).build()
            }
            return component!!
        }
    /**
     * Stays null until the first addActivity call, and the methods below do nothing with it while
     * it is null.
     */
    private var activities: MutableSet<Activity>? = null

    private fun initScreenMetrics() {
        val mWm = getSystemService(WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        mWm.defaultDisplay.getMetrics(dm)
        App.density = dm.density
        App.densityDpi = dm.densityDpi
        shortSide = dm.widthPixels
        longSide = dm.heightPixels
        // Makes shortSide always the smaller dimension, so a 1920 by 1080 display reports
        // shortSide 1080 and longSide 1920 in either orientation.
        if (shortSide > longSide) {
            longSide = dm.widthPixels
            shortSide = dm.heightPixels
        }
    }

    fun addActivity(act: Activity) {
        if (activities == null) {
            activities = HashSet()
        }
        activities!!.add(act)
    }

    fun removeActivity(act: Activity) {
        if (activities != null) {
            activities!!.remove(act)
        }
    }

    fun exitApp() {
        if (activities != null) {
            synchronized(activities!!) {
                for (activity in activities!!) {
                    activity.finish()
                }
            }
        }
        // The process is killed right after finish is requested, so the activities' own shutdown
        // code may not run to completion.
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    fun finishOtherActivities() {
        if (activities != null) {
            synchronized(activities!!) {
                for (activity in activities!!) {
                    // Every tracked activity is finished except a MainActivity.
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that the component getter and other users of instance can rely on it
        // during the remaining setup.
        instance = this
        initScreenMetrics()
        Realm.init(getApplicationContext())
        CrashHandler.getInstance().init(applicationContext)
    }

    override fun onTerminate() {
        super.onTerminate()
        DeviceController.getInstance().close()
        COMSerial.instance().close("/dev/ttyS0")
    }

    companion object {
        var token: String? = null
        var user: UserBean? = null
        lateinit var instance: App
        /**
         * These stay at -1 until initScreenMetrics runs.
         */
        private var shortSide = -1
        private var longSide = -1
        private var density = -1f
        private var densityDpi = -1
    }
}
