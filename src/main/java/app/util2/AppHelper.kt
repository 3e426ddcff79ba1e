/*
 * Holds app-wide helpers that need no state of their own. It reads the installed version name from
 * the package manager, hit-tests a touch against a view's window bounds, and checks the class name
 * of the foreground activity. It also wraps an event id with an optional tag and payload into an
 * EventBean and posts it on the app EventBus.
 */
package app.util2

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.view.MotionEvent
import android.view.View
import app.runtime.EventBus
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.EventBean
import vi.com.quanji.model.bean.EventEnum

object AppHelper {

    /**
     * 获取版本号
     */
    val versionName: String?
        get() {
            val context = App.instance.applicationContext
            var version: String? = null
            try {
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                version = pi.versionName
                // A null or empty version name returns ""; if the package lookup throws, version
                // stays null and null is returned.
                if (version == null || version.isEmpty()) {
                    return ""
                }
            } catch (e: Exception) {
            }

            return version
        }

    /**
     * 判断触摸的点是不是在view的外部
     */
    fun isOutsideView(v: View?, event: MotionEvent): Boolean {
        if (v != null) {
            val location = intArrayOf(0, 0)
            // getLocationInWindow fills the array with the view's top-left corner in window
            // coordinates.
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // Bounds are exclusive, so a touch exactly on an edge counts as outside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        } else {
            // A null view is reported as not outside.
            return false
        }
    }

    fun isTopActivity(context: Context, activityName: String?): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the single most recent task is requested, and the code expects it to exist and have
        // a top activity.
        val tasks: List<ActivityManager.RunningTaskInfo>? = activityManager.getRunningTasks(1)
        val topActivity: ComponentName? = tasks!![0].topActivity
        // This is a substring match, so "Main" also matches "MainSettingsActivity".
        return topActivity!!.className.contains(activityName!!)
    }

    /**
     * The three post helpers differ only in which EventBean fields they fill; the other fields
     * keep the bean's defaults.
     */
    fun postEvent(eventType: EventEnum?) {
        val eventBean = EventBean()
        eventBean.eventId = eventType
        EventBus.post(eventBean)
    }

    fun postEventWithObj(eventEnum: EventEnum?, obj: Any?) {
        val eventBean = EventBean()
        eventBean.eventId = eventEnum
        eventBean.obj = obj
        EventBus.post(eventBean)
    }

    fun postEventWithTag(eventEnum: EventEnum?, tag: String?, obj: Any?) {
        val eventBean = EventBean()
        eventBean.eventId = eventEnum
        eventBean.tag = tag
        eventBean.obj = obj
        EventBus.post(eventBean)
    }
}
