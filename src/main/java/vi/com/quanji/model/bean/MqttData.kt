/*
 * Builds the JSON command strings sent over the broker connection. Each getter fills a map with a
 * "cmd" code, "client_id" taken from App.token (empty when null) and its own fields, then passes
 * it through addSign as the last step so "time_stamp" and "sign" are added. The sign covers only
 * the token, a fixed salt and the time, not the other fields. getCDS also reads every box from the
 * Realm helper to report door, use, lock and size states.
 */
package vi.com.quanji.model.bean

import app.util2.DateUtils
import app.util2.Md5Util
import app.util2.RandomCodeGenerator
import com.google.gson.Gson
import vi.com.quanji.app.App

object MqttData {
    /**
     * Mutates the given map in place and returns that same map, so callers can wrap it straight
     * into Gson().toJson; a null MD5 result is sent as an empty sign.
     */
    private fun addSign(map: MutableMap<String, Any>): MutableMap<String, Any> {
        // Seconds, not milliseconds: 1234567890 ms becomes "1234567" by integer division.
        val time = (DateUtils.getCurrentTimeMillis() / 1000).toString()
        map.put("time_stamp", time)
        val sign = Md5Util.md5(App.token + "YOUR_SIGN_SALT" + time)
        map.put("sign", sign ?: "")
        return map
    }
    /**
     * Smallest message: only cmd and client_id before signing.
     */
    fun getHeart(): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "crt"
        map["client_id"] = App.token ?: ""
        return Gson().toJson(addSign(map))
    }

    /**
     * Reply with fixed content: "massage" is always "info" and err is always 0.
     */
    fun backSPR(): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "cpr"
        map["client_id"] = App.token ?: ""
        map["massage"] = "info"
        map["err"] = 0
        return Gson().toJson(addSign(map))
    }

    fun getDeviceInfo(): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "cri"
        map["client_id"] = App.token ?: ""
        return Gson().toJson(addSign(map))
    }

    fun getCP1(price: Int, boxID: Int): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "cp1"
        map["client_id"] = App.token ?: ""
        map["box_id"] = boxID
        map["price"] = price
        return Gson().toJson(addSign(map))
    }

    /**
     * open_result is always 1, and a null order id is sent as an empty string.
     */
    fun getCP4(order_id: String?, boxID: Int): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "cp4"
        map["client_id"] = App.token ?: ""
        map["box_id"] = boxID
        map["order_id"] = order_id ?: ""
        map["open_result"] = 1
        return Gson().toJson(addSign(map))
    }

    /**
     * A null box id is sent as 0.
     */
    fun getCBO(boxId: Int?,use_method:Int): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "cbo"
        map["client_id"] = App.token ?: ""
        map["box_id"] = boxId ?: 0
        map["use_method"] = use_method
        return Gson().toJson(addSign(map))
    }

    /**
     * Each per-box field is a comma list with a trailing comma, in the order allBoxes returns: two
     * boxes with door statuses 0 and 1 give "0,1,". With no boxes every list is "" and box_num is
     * 0.
     */
    fun getCDS(): String {
        val db = App.instance.appComponent.realmDbHelper
        val free = db.countFreeBoxes(null)
        val all = db.allBoxes
        var door = ""
        var infr = ""
        var used = ""
        var locked = ""
        var size = ""
        all.forEach {
            door += "${it.doorStatus},"
            infr += ""
            used += if (it.isUse) "1," else "0,"
            locked += "${it.lockStatus},"
            // Sizes map SMALL to 1, MIDDLE to 2 and BIG to 3; any other value, null included,
            // gives 0.
            size += when (it.size) {
                "SMALL" -> "1,"
                "MIDDLE" -> "2,"
                "BIG" -> "3,"
                else -> "0,"
            }
        }
        val map = HashMap<String, Any>()
        map["cmd"] = "cds"
        map["client_id"] = App.token ?: ""
        map["err"] = 0
        map["box_num"] = all.size
        map["box_available"] = free
        map["door"] = door
        map["infr"] = infr
        map["used"] = used
        map["locked"] = locked
        map["size"] = size
        return Gson().toJson(addSign(map))
    }

    /**
     * Null order id, box id, use time and fee fall back to "" or 0. The box size is coded as in
     * getCDS.
     */
    fun getCAD(
        orderId: String?,
        boxId: Int?,
        boxSize: String?,
        use_method: Int,
        useTime: Int?,
        fee: Int?,
        pay_method: Int,
        open_type: Int
    ): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "cad"
        map["client_id"] = App.token ?: ""
        map["order_id"] = orderId ?: ""
        map["box_id"] = boxId ?: 0
        val size = when (boxSize) {
            "SMALL" -> 1
            "MIDDLE" -> 2
            "BIG" -> 3
            else -> 0
        }
        map["box_size"] = size
        map["use_method"] = use_method
        map["use_time"] = useTime ?: 0
        map["fee"] = fee ?: 0
        // real_fee always repeats fee.
        map["real_fee"] = fee ?: 0
        map["pay_method"] = pay_method
        map["open_type"] = open_type
        // A new random sn on every call, so two calls with the same arguments still differ.
        map["sn"] = RandomCodeGenerator.generateCode()
        return Gson().toJson(addSign(map))
    }

    fun getCrr(type: Int, code: String, box_id: Int, err: Int, sn: String?): String {
        val map = HashMap<String, Any>()
        map["cmd"] = "crr"
        map["client_id"] = App.token ?: ""
        map["type"] = type
        map["code"] = code
        map["box_id"] = box_id
        map["err"] = err
        // A null sn is sent as an empty string.
        map["sn"] = sn ?: ""
        return Gson().toJson(addSign(map))
    }

    fun getCEB(name:String,pwd:String):String{
        val map = HashMap<String, Any>()
        map["cmd"] = "ceb"
        map["client_id"] = App.token ?: ""
        // Name and password are joined with a hyphen: "a" and "123" give "a-123".
        map["pwd"] = "$name-$pwd"
        return Gson().toJson(addSign(map))
    }
}
