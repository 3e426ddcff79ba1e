/*
 * Writes log lines under one shared tag, prefixing each message with its caller's tag in brackets;
 * debug and info print only when debugEnabled is true, while error always prints.
 */
package app.util2

import android.util.Log

object AppLog {
    // 是否输出调试和信息日志
    private val debugEnabled = false
    private val TAG = "Vii"
    fun debug(tag: String, msg: String?) {
        if (debugEnabled) {
            Log.d(TAG, "[" + tag + "] " + msg)
        }
    }

    fun info(tag: String, msg: String?) {
        if (debugEnabled) {
            Log.i(TAG, "[" + tag + "] " + msg)
        }
    }

    fun error(tag: String, msg: String?) {
        Log.e(TAG, "[" + tag + "] " + msg)
    }
}
