/*
 * Keeps one MQTT connection for the app, reading broker address, credentials and topic prefixes
 * from saved network settings and appending App.token to both topics. connect starts an
 * asynchronous attempt: success cancels any retry timer, posts MQTT_CONNECT and subscribes, while
 * a failed attempt or a lost connection starts a timer that calls connect every 20 s until one
 * succeeds. Incoming messages are parsed into MsgBase and reposted as MQTT_DATA events tagged with
 * their cmd, and publish sends text only while connected.
 */
package app.runtime

import app.ui.FloatLogWindow
import app.util2.AppHelper
import app.util2.AppLog
import app.util2.DateUtils
import app.util2.RxSchedulers
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.concurrent.TimeUnit
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.EventEnum
import vi.com.quanji.model.bean.MsgBase
import vi.com.quanji.model.bean.NetSetBean

/**
 * MQTT工具类，发布话题，消息回调接受订阅话题，自动重连机制
 */
class MqttClient private constructor() {
    /**
     * Stays null if creating the client throws in init; every use goes through ?., so connect then
     * does nothing and publish only logs a failure.
     */
    private var client: MqttAndroidClient? = null
    private val options: MqttConnectOptions = MqttConnectOptions()
    private var connecting: Boolean = false
    private var netSettings: NetSetBean? = null
    // 订阅主题
    private var subscribeTopic: String? = null
    // 发布主题
    private var publishTopic: String? = null
    /**
     * Non-null while a retry loop runs; callers check it for null before starting one, so loops do
     * not stack.
     */
    private var reconnectTimer: Disposable? = null

    private fun startReconnectTimer() {
        // The first tick comes after 20 s, then one every 20 s; ticks that arrive before the
        // previous one is consumed are dropped, not queued.
        reconnectTimer = Flowable.interval(20, 20, TimeUnit.SECONDS).onBackpressureDrop()
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe { onReconnectTick(it) }
    }

    private fun onReconnectTick(tick: Long) {
        connect()
    }

    /**
     * 2.连接方法
     */
    fun connect() {
        connecting = false

        try {
            client?.connect(options, this, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    // Clearing the field after disposing lets a later failure or loss start a
                    // fresh loop.
                    if (null != this@MqttClient.reconnectTimer) {
                        this@MqttClient.reconnectTimer!!.dispose()
                        this@MqttClient.reconnectTimer = null
                    }

                    AppLog.info(TAG, "【MQTT】连接成功 订阅主题：" + subscribeTopic)
                    AppHelper.postEvent(EventEnum.MQTT_CONNECT)
                    try {
                        // The QoS 1 subscription is renewed on each successful connect, giving
                        // at-least-once delivery.
                        client?.subscribe(subscribeTopic, 1)
                    } catch (e: MqttException) {
                        e.printStackTrace()
                    }

                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    AppLog.error(TAG, "【MQTT】连接失败 error:$exception")
                    FloatLogWindow.appendLog("<font color=#ffff00>[" + DateUtils.getCurrentTime() + "]【MQTT】连接失败 error:" + exception + "<font/>")
                    if (null == this@MqttClient.reconnectTimer) {
                        this@MqttClient.startReconnectTimer()
                    }
                }
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }

    }

    /**
     * 3.发布消息
     */
    fun publish(msg: String) {
        AppLog.info(TAG, "【MQTT】发送>>>>>>$msg")
        FloatLogWindow.appendLog("<font color=#43adff>[" + DateUtils.getCurrentTime() + "]【MQTT】发送[" + publishTopic + "] --> <br>" + msg + "<font/>")
        // A null client also yields false here, so it takes the failure branch.
        if (client?.isConnected == true) {
            val payload = msg.toByteArray(Charsets.UTF_8)
            val message = MqttMessage()
            message.setPayload(payload)
            // The broker keeps a retained message as the topic's latest for later subscribers; QoS
            // 0 sends it at most once without acknowledgement.
            message.setRetained(true)
            message.setQos(0)
            try {
                client?.publish(publishTopic, message)
            } catch (e: MqttException) {
                e.printStackTrace()
            }

        } else {
            FloatLogWindow.appendLog("<font color=#E95A4A>[" + DateUtils.getCurrentTime() + "]【MQTT】发送失败 --> <br>" + msg + "<font/>")

        }
    }

    companion object {
        private val TAG = MqttClient::class.java.simpleName

        /**
         * Volatile plus the second check inside the lock lets only one thread construct the
         * instance.
         */
        @Volatile
        private var instance: MqttClient? = null

        fun getInstance(): MqttClient? {
            if (instance == null) {
                synchronized(MqttClient::class.java) {
                    if (instance == null) instance = MqttClient()
                }
            }
            return instance
        }
    }

    init {
        netSettings = App.instance.appComponent.prefsHelper.netSet
        publishTopic = netSettings?.topicPublic + App.token
        subscribeTopic = netSettings?.topicSubscribe + App.token
        // With clean session off, the broker keeps this client's subscriptions across reconnects;
        // the timeout is 10 s and the keep-alive 20 s.
        options.setCleanSession(false)
        options.setUserName(netSettings?.username)
        options.setPassword(netSettings?.password?.toCharArray())
        options.setConnectionTimeout(10)
        options.setKeepAliveInterval(20)
        try {
            // App.token doubles as the client id; MemoryPersistence holds in-flight message state
            // only in memory.
            client = MqttAndroidClient(App.instance, netSettings?.ip, App.token, MemoryPersistence())
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.info(TAG, "【MQTT】连接出错")
        }

        client?.setCallback(object : MqttCallback {
            override fun messageArrived(topic: String, mqttMessage: MqttMessage) {
                try {
                    val json = String(mqttMessage.getPayload(), Charsets.UTF_8)
                    AppLog.info(TAG, "【MQTT】接收1<<<<<<$json")
                    // Malformed JSON, or a payload that parses to null and then fails at
                    // msgBase.cmd, throws inside this try, and the message is dropped.
                    val msgBase = Gson().fromJson(json, MsgBase::class.java)
                    FloatLogWindow.appendLog("<font color=#51b555>[" + DateUtils.getCurrentTime() + "]【MQTT】接收 " + "(TYPE=" + msgBase.cmd + ") DATA --><br>" + json + "<font/>")
                    AppHelper.postEventWithTag(EventEnum.MQTT_DATA, msgBase.cmd, json)
                } catch (e: Exception) {
                    // 解析失败时忽略该消息
                }

            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                AppLog.info(TAG, "【MQTT】发送成功")
            }

            override fun connectionLost(cause: Throwable) {
                AppLog.error(TAG, "【MQTT】失去连接" + cause)
                FloatLogWindow.appendLog("<font color=#ffff00>[" + DateUtils.getCurrentTime() + "]【MQTT】失去连接 error:" + cause + "<font/>")
                // A lost connection starts a loop only when none is running and connecting is
                // false.
                if (!this@MqttClient.connecting && null == this@MqttClient.reconnectTimer) {
                    this@MqttClient.startReconnectTimer()
                }
            }
        })
    }
}
