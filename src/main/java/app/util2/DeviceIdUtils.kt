/*
 * Collects device identifiers and picks one of them as the serial. The telephony IMEI comes first,
 * then the ro.serialno system property read by reflection, then ANDROID_ID, and an empty string if
 * all are empty. The same object also converts dp to pixels.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import vi.com.quanji.app.App

object DeviceIdUtils {
    /**
     * Dp 转 Px
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5, which gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    val androidId: String
        get() = Settings.System.getString(App.instance.contentResolver,
                Settings.Secure.ANDROID_ID)

    val deviceSerial: String
        get() {
            // All three sources are read up front, even when the IMEI alone would do.
            var serialno: String? = imei
            val systemSerial = systemSerial
            val androidId = androidId
            // A fallback is used only when the IMEI is null or empty.
            if (TextUtils.isEmpty(serialno)) {
                serialno = if (!TextUtils.isEmpty(systemSerial)) systemSerial else if (!TextUtils.isEmpty(
                                androidId)) androidId else ""
            }
            AppLog.error("Vii", "SN=$serialno")
            return serialno ?: ""
        }

    @get:SuppressLint("MissingPermission")
    val imei: String
        get() {
            var imei: String
            val service = App.instance.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
            val tm = service as TelephonyManager
            try {
                // Any exception from the telephony call, such as a missing phone permission,
                // yields "".
                imei = tm.deviceId
            } catch (e: Exception) {
                imei = ""
            }

            return imei
        }

    val systemSerial: String?
        get() {
            try {
                // SystemProperties is not public API, so it is reached by reflection.
                val systemProperties = Class.forName("android.os.SystemProperties")
                val getMethod = systemProperties.getMethod("get", String::class.java)
                val value = getMethod.invoke(systemProperties, "ro.serialno")
                return value as String
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the stack trace is printed and null is returned, which deviceSerial
                // treats as empty.
                return null
            }

        }
}
