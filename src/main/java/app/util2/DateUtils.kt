/*
 * Formats and parses times with SimpleDateFormat, and each call builds a new formatter. It reads
 * today's day and month from Calendar, and from them derives a six-digit daily code. It renders an
 * elapsed time or a duration as days, hours and minutes, using labels from string resources.
 */
package app.util2

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmOverloads
import vi.com.quanji.R

object DateUtils {

    /**
     * This is the default pattern for currentDateTime, formatTime and parseTime.
     */
    private var datetimePattern = "yyyy/MM/dd HH:mm:ss"
    var datePattern = "yyyy/MM/dd"
        private set

    /**
     * 获取格式化后的 当前时间
     */
    val currentDateTime: String
        get() {
            val df = SimpleDateFormat(datetimePattern)
            return df.format(Date())
        }

    /**
     * 获取格式化后的 当前时间
     */
    fun getCurrentTime(): String {
        val df = SimpleDateFormat("HH:mm:ss")
        return df.format(Date())
    }


    fun getDayOfMonth(): Int {
        val instance = Calendar.getInstance()
        return instance.get(Calendar.DAY_OF_MONTH)
    }

    fun getMonth(): Int {
        val instance = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January returns 0.
        return instance.get(Calendar.MONTH)
    }

    /**
     * 取得当前时间
     */
    fun getCurrentTimeMillis(): Long = Date().time


    val codeForToday: String
        get() {
            val month = DateUtils.getMonth() + 1// Calendar.MONTH 从 0 开始

            val day = DateUtils.getDayOfMonth()
            // The intermediate values are written at error level.
            AppLog.error("Vi", "-1->month=$month,day=$day")
            // Example: on March 15 the start is (3+15)*626 = 11268 and the end is 3*15+626 = 671.
            val startStr = ((month + day) * 626).toString()
            val endStr = (month * day + 626).toString()
            AppLog.error("Vi", "-2->startStr=$startStr")
            AppLog.error("Vi", "-3->endStr=$endStr")
            // The smallest start, 2*626 = 1252, and the smallest end, 627, both have at least two
            // digits, so these substrings stay in range.
            val parseEnd = endStr.substring(endStr.length - 2)
            // The code is the first two digits of the start, the last two of the end and the last
            // two of the start; for March 15 that is "11"+"71"+"68" = "117168".
            val parseStart = startStr.substring(0, 2) + parseEnd + startStr.substring(startStr.length - 2)
            AppLog.error("Vi", "-5->parseEnd=$parseEnd")
            AppLog.error("Vi", "-4->parseStart=$parseStart")
            return parseStart
        }

    /**
     * 格式化日期
     *
     * @return String
     */
    fun formatTime(time: Long): String {
        val df = SimpleDateFormat(datetimePattern)
        return df.format(time)
    }

    /**
     * 转换日期
     */
    @JvmOverloads
    fun parseTime(strDate: String?, formatStr: String? = datetimePattern): Long {
        val df = SimpleDateFormat(formatStr)
        try {
            // Only ParseException is caught; a string that does not fit the pattern yields 0.
            return df.parse(strDate).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return 0
    }

    /**
     * 取得date距离当前时间的时间差
     */
    fun minutesSince(startTime: Long): Long {
        // A start of 0 means no start time and yields 0 minutes.
        if (startTime == 0L) {
            return 0
        }
        // The result is whole minutes, truncated: 119 seconds ago gives 1.
        return (getCurrentTimeMillis() - startTime) / 60000
    }


    /**
     * 格式化时间
     */
    fun formatTimeAgo(time: Long, context: Context): String {
        if (time == 0L) {
            return "0" + context.resources.getString(R.string.minutes)
        }
        // abs makes a future time read the same as a past one. Example: 90061 seconds gives day 1,
        // hour 1 and min 1, and the output is "1", the day label, "1" and the hour label, with
        // minutes dropped.
        val seconds = Math.abs((getCurrentTimeMillis() - time) / 1000)
        val day = Math.abs(seconds / 86400)
        val hour = Math.abs((seconds - day * 24 * 60 * 60) / 3600)
        val min = Math.abs((seconds - day * 24 * 60 * 60 - hour * 60 * 60) / 60)

        val sb = StringBuilder()
        // Once the span reaches a day, only days and hours are shown.
        if (day > 0) {
            sb.append(day).append(context.resources.getString(R.string.d)).append(hour).append(context.resources.getString(R.string.hour))
        } else {
            if (hour > 0) {
                sb.append(hour).append(context.resources.getString(R.string.hour))
            }
            // Under a day, minutes are always appended, even when they are 0.
            sb.append(min).append(context.resources.getString(R.string.minutes))
        }

        return sb.toString()
    }

    /**
     * 格式化时间
     */
    fun formatDuration(time: Long, context: Context): String {
        // Unlike formatTimeAgo, time is a length in milliseconds and is not compared with the
        // clock, so 0 gives "0" and the minutes label.
        val seconds = time / 1000
        val day = Math.abs(seconds / 86400)
        val hour = Math.abs((seconds - day * 24 * 60 * 60) / 3600)
        val min = Math.abs((seconds - day * 24 * 60 * 60 - hour * 60 * 60) / 60)

        val sb = StringBuilder()
        if (day > 0) {
            sb.append(day).append(context.resources.getString(R.string.d)).append(hour).append(context.resources.getString(R.string.hour))
        } else {
            if (hour > 0) {
                sb.append(hour).append(context.resources.getString(R.string.hour))
            }
            sb.append(min).append(context.resources.getString(R.string.minutes))
        }

        return sb.toString()
    }


}
