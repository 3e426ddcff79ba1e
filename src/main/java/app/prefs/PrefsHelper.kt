/*
 * Stores settings beans as JSON strings in one private SharedPreferences file, one key per bean.
 * Each getter reads its key and parses it with Gson, falling back to a fresh default bean when the
 * key is missing or empty; deviceInfo instead returns null in that case. Each setter serializes
 * its bean, or writes an empty string for null, which makes the matching getter return its
 * fallback again. Writes use apply, so they are saved to disk in the background, while later reads
 * from this same prefs object already see the new value.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import javax.inject.Inject
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.ConfigBean
import vi.com.quanji.model.bean.MqttBean
import vi.com.quanji.model.bean.NetSetBean
import vi.com.quanji.model.bean.OutBean
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.model.bean.RecordMoneyBean

class PrefsHelper @Inject
constructor() {
    // App.instance must already be set when this helper is created, since the preferences are
    // fetched in the constructor.
    private val prefs: SharedPreferences = App.instance.getSharedPreferences("quanji_sp", Context.MODE_PRIVATE)

    val config: ConfigBean?
        get() {
            // Example: when nothing has been saved yet the read gives an empty string, so a new
            // ConfigBean with its default values is returned; stored object JSON is decoded field
            // by field instead.
            val config = prefs.getString("sp_config", "")
            return if (TextUtils.isEmpty(config)) {
                ConfigBean()
            } else {
                Gson().fromJson(config, ConfigBean::class.java)
            }
        }

    val deviceInfo: MqttBean.DeviceInfo?
        get() {
            val device = prefs.getString("sp_device", "")
            // Unlike the other getters, an unsaved device gives null, so callers can tell whether
            // device details were ever stored.
            return if (TextUtils.isEmpty(device)) {
                null
            } else {
                Gson().fromJson(device, MqttBean.DeviceInfo::class.java)
            }
        }

    val netSet: NetSetBean?
        get() {
            val net = prefs.getString("net_set", "")
            return if (TextUtils.isEmpty(net)) {
                NetSetBean()
            } else {
                Gson().fromJson(net, NetSetBean::class.java)
            }
        }

    val out: OutBean?
        get() {
            val out = prefs.getString("sp_out", "")
            return if (TextUtils.isEmpty(out)) {
                OutBean()
            } else {
                Gson().fromJson(out, OutBean::class.java)
            }
        }

    val usePrice: PriceBean?
        get() {
            val price = prefs.getString("use_price", "")
            return if (TextUtils.isEmpty(price)) {
                PriceBean()
            } else {
                Gson().fromJson(price, PriceBean::class.java)
            }
        }

    val recordMoney: RecordMoneyBean?
        get() {
            val money = prefs.getString("sp_record_money", "")
            return if (TextUtils.isEmpty(money)) {
                RecordMoneyBean()
            } else {
                Gson().fromJson(money, RecordMoneyBean::class.java)
            }
        }

    // Passing null clears the stored config rather than removing the key; the next read of config
    // then builds a default ConfigBean.
    fun setConfig(config: ConfigBean?) {
        if (config != null) {
            val configJson = Gson().toJson(config)
            prefs.edit().putString("sp_config", configJson).apply()
        } else {
            prefs.edit().putString("sp_config", "").apply()
        }
    }

    fun setDeviceInfo(deviceBean: MqttBean.DeviceInfo?) {
        if (deviceBean != null) {
            prefs.edit().putString("sp_device", Gson().toJson(deviceBean)).apply()
        } else {
            prefs.edit().putString("sp_device", "").apply()
        }
    }

    fun setNetSet(netSetBean: NetSetBean?) {
        if (netSetBean != null) {
            prefs.edit().putString("net_set", Gson().toJson(netSetBean)).apply()
        } else {
            prefs.edit().putString("net_set", "").apply()
        }
    }

    fun setOut(out: OutBean?) {
        if (out != null) {
            prefs.edit().putString("sp_out", Gson().toJson(out)).apply()
        } else {
            prefs.edit().putString("sp_out", "").apply()
        }
    }

    fun setUsePrice(usePrice: PriceBean?) {
        if (usePrice != null) {
            prefs.edit().putString("use_price", Gson().toJson(usePrice)).apply()
        } else {
            prefs.edit().putString("use_price", "").apply()
        }
    }

    fun setRecordMoney(money: RecordMoneyBean?) {
        if (money != null) {
            prefs.edit().putString("sp_record_money", Gson().toJson(money)).apply()
        } else {
            prefs.edit().putString("sp_record_money", "").apply()
        }
    }

}
