/*
 * Installs itself as the process-wide uncaught-exception handler so a crash shows a toast, saves
 * device details and stack traces to a log file on external storage, then relaunches
 * LaunchActivity through an alarm and exits the app. init must run first: it stores the Context
 * that later steps dereference and saves the previous handler. A crash flows from
 * uncaughtException into handleException, which fills the shared deviceInfo map and writes it out
 * before the restart is scheduled.
 */
package app.runtime

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.Log
import android.widget.Toast
import vi.com.quanji.app.App
import vi.com.quanji.ui.main.LaunchActivity
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    /**
     * 系统默认的UncaughtException处理类
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * 程序的Context对象
     */
    private var context: Context? = null
    /**
     * 用来存储设备信息和异常信息
     */
    private val deviceInfo = HashMap<String, String>()
    /**
     * The millisecond timestamp appended after this text keeps file names distinct within one
     * second.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Defers to the saved handler only when handleException declines the crash and a handler
        // was saved; otherwise the app restarts itself.
        if (!handleException(ex) && defaultHandler != null) {
            //如果不处理系统默认的异常处理，默认交给系统处理
            defaultHandler!!.uncaughtException(thread, ex)
        } else {
            //自己处理：重启应用
            try {
                //延迟3秒，让handler有时间吐司
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                Log.e(TAG, "error : ", e)
            }

            //启动该应用的主Activity
            val restartIntent =
                Intent(context!!.applicationContext, LaunchActivity::class.java)
            val restartPendingIntent =
                PendingIntent.getActivity(context!!.applicationContext, 0, restartIntent, Intent.FLAG_ACTIVITY_NEW_TASK)
            // Together with the 3 s wait above, the relaunch comes about 5 s after the crash,
            // because this RTC alarm fires 2000 ms from now.
            val mgr = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            //2秒后启动
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 2000] = restartPendingIntent
            //退出程序
            App.instance.exitApp()

        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        //使用Toast来显示提示信息
        object : Thread() {
            override fun run() {
                // Toast needs a Looper on its calling thread, so a fresh thread prepares one;
                // loop() keeps that thread alive while the handler sleeps.
                Looper.prepare()
                Toast.makeText(context, "很抱歉，程序将重新启动", Toast.LENGTH_LONG).show()
                Looper.loop()
            }
        }.start()
        //收集设备参数信息
        collectDeviceInfo(context)
        //保存日志文件
        saveCrashLog(ex)
        return true
    }

    /**
     * 保存错误信息到文件
     */
    private fun saveCrashLog(ex: Throwable): String? {
        val sb = StringBuffer()
        for (entry: Map.Entry<String, String> in deviceInfo.entries) {
            sb.append(entry.key + "=" + entry.value + "\n")
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        var cause: Throwable? = ex
        // Prints ex and then each nested cause in turn into one buffer, stopping at the first null
        // cause.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        sb.append(writer.toString())
        try {
            val timestamp = System.currentTimeMillis()
            val time = dateFormat.format(Date())
            val fileName = "crash-$time-$timestamp.log"
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val dir = File("/sdcard/ys/crash/")
                // The result of mkdirs is not checked; if it fails, FileOutputStream throws and
                // the catch below logs it.
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val fos = FileOutputStream("/sdcard/ys/crash/$fileName")
                val crashLog = sb.toString()
                fos.use { it.write(crashLog.toByteArray()) }
            }
            return fileName
        } catch (e: Exception) {
            Log.e(TAG, "an error occured while writing file...", e)
        }
        return null
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    fun collectDeviceInfo(ctx: Context?) {
        try {
            val pm = ctx!!.packageManager
            val pi = pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                val versionName =if (pi.versionName == null) "null" else pi.versionName
                val versionCode = pi.versionCode.toString() + ""
                deviceInfo["versionName"] = versionName
                deviceInfo["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "an error occured when collect package info", e)
        }

        // Reflects over the static fields declared on Build and stores each value as a string; a
        // field that throws, including one holding null, is logged and skipped so the rest are
        // still collected.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.setAccessible(true)
                deviceInfo[field.name] = field.get(null).toString()
                Log.d(TAG, field.name + " : " + field.get(null))
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }

        }
    }

    companion object {
        private val TAG = "CrashHandler"
        private val instance = CrashHandler()
        fun getInstance(): CrashHandler {
            return instance
        }
    }

    fun init(ctx: Context?) {
        context = ctx
        // The previous handler must be read before installing this one, or defaultHandler would
        // point back at this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }
}
