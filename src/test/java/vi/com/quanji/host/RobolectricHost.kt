package vi.com.quanji.host

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.TextView
import app.runtime.MqttClient
import app.ui.ToastHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.moquette.broker.Server
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.reactivex.disposables.Disposable
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.model.bean.NetSetBean
import vi.com.quanji.ui.main.LaunchActivity
import vi.com.quanji.ui.main.MainActivity

/**
 * Test support, not app code: the host's part under Robolectric, shared by the start harness and
 * the MQTT tests. It replaces what a device and its system give the app: a local MQTT broker
 * (moquette, in-process on 127.0.0.1, a free port) with the app's network settings pointed at it,
 * the device serial, the granted permissions, Paho's MqttService bound on request, the running-task
 * list that AppHelper.isTopActivity reads, and a main looper that runs in real time while Paho's
 * and Rx's threads work.
 */
object RobolectricHost {

    private const val ANDROID_ID = "9774d56d682e549c"
    private var broker: Server? = null
    private val subscribed = CopyOnWriteArrayList<String>()
    private var mqttService: ServiceController<MqttService>? = null
    private var port = 0

    /** Starts the broker once per sandbox: nothing kept on disk, no telemetry, no websocket. */
    private fun startBroker() {
        if (broker != null) return
        port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val props = Properties()
        props.setProperty("host", "127.0.0.1")
        props.setProperty("port", port.toString())
        props.setProperty("websocket_port", "disabled")
        props.setProperty("allow_anonymous", "true")
        props.setProperty("persistence_enabled", "false")
        props.setProperty("telemetry_enabled", "false")
        props.setProperty("netty.epoll", "false")
        val server = Server()
        server.startServer(props)
        server.addInterceptHandler(object : AbstractInterceptHandler() {
            override fun getID() = "host"
            override fun onSessionLoopError(error: Throwable) {}
            override fun onSubscribe(msg: InterceptSubscribeMessage) {
                subscribed.add(msg.topicFilter)
            }
        })
        Runtime.getRuntime().addShutdownHook(Thread { server.stopServer() })
        broker = server
    }

    /**
     * Before the launcher starts: the device serial (also the MQTT client id and topic suffix, so
     * one per test), the broker and the app's settings pointing at it, the permissions, MqttService
     * bindable, and LaunchActivity on top. Resets the singletons a previous test left.
     */
    fun setUp(serial: String) {
        tearDown()
        ToastHelper.setInstance(null)
        App.token = null
        App.user = null
        startBroker()
        val app = App.instance
        app.appComponent.prefsHelper.setNetSet(NetSetBean().apply { ip = "tcp://127.0.0.1:$port" })
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDeviceId(serial)
        // A device answers ANDROID_ID from Settings.System too (moved to Secure); Robolectric keeps them apart
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val service = Robolectric.buildService(MqttService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MqttService::class.java), service.get().onBind(Intent()))
        mqttService = service
        setTopActivity(ComponentName(app, LaunchActivity::class.java))
    }

    /**
     * Closes the screens still open (their presenters would stay on the process-wide EventBus and
     * their timers would run into the next test), disconnects the app's MQTT connection and forgets
     * the client, so the next test builds its own.
     */
    fun tearDown() {
        @Suppress("UNCHECKED_CAST")
        val open = privateField(App.instance, "activities") as MutableSet<Activity>?
        open?.toList()?.forEach { (privateField(shadowOf(it), "controller") as ActivityController<*>?)?.close() }
        val field = MqttClient::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val client = field.get(null)
        if (client != null) {
            (privateField(client, "reconnectTimer") as Disposable?)?.dispose()
            // Unhooked first: Paho reports its own disconnect as connectionLost(null)
            (privateField(client, "client") as MqttAndroidClient?)?.unregisterResources()
            mqttService?.destroy()
        }
        mqttService = null
        field.set(null, null)
    }

    private fun privateField(owner: Any, name: String): Any? {
        var type: Class<*> = owner.javaClass
        while (type.declaredFields.none { it.name == name }) type = type.superclass
        return type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
    }

    /** The running-task list that AppHelper.isTopActivity reads. */
    fun setTopActivity(activity: Activity) = setTopActivity(activity.componentName)

    private fun setTopActivity(component: ComponentName) {
        val task = ActivityManager.RunningTaskInfo()
        task.topActivity = component
        shadowOf(App.instance.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
    }

    /** Starts the app from its launcher entry, as a device does. */
    fun startLauncher(): LaunchActivity {
        val app = App.instance
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(LaunchActivity::class.java, launcher).setup().get()
    }

    /**
     * Waits until LaunchActivity opens MainActivity (on MQTT connect, or after 5 s), starts it
     * with that intent and puts it on top of the running tasks.
     */
    fun startMain(launch: LaunchActivity, timeoutMs: Long = 8000): ActivityController<MainActivity> {
        waitFor(timeoutMs) { shadowOf(launch).peekNextStartedActivity() != null }
        val intent = shadowOf(launch).nextStartedActivity
        check(intent?.component?.className == MainActivity::class.java.name) { "LaunchActivity opened $intent" }
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        setTopActivity(main.get())
        return main
    }

    /** The text of the latest toast (ToastHelper shows it in its own view). */
    fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvCustomToast)?.text?.toString()

    /** True when the broker has a connected client with this id. */
    fun isConnected(clientId: String?): Boolean =
        broker?.listConnectedClients()?.any { it.clientID == clientId } == true

    /**
     * Runs the main looper in real time (its clock kept in step) until the condition holds or the
     * time is up; returns the condition's last value.
     */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            if (condition()) return true
            if (now >= end) return false
            Thread.sleep(20)
        }
    }

    /** Runs the main looper in real time for this long. */
    fun run(ms: Long) {
        waitFor(ms) { false }
    }

    /**
     * The server's side for tests: a plain Paho client on the broker that sends to the app's
     * subscribe topic and keeps what the app publishes, as JSON objects.
     */
    class AppServer(token: String) : AutoCloseable {
        private val netSet = App.instance.appComponent.prefsHelper.netSet!!
        private val toApp = netSet.topicSubscribe + token
        // Paho's threads run here, not as plain threads: an exception on one stays in its task
        // instead of reaching the app's CrashHandler, which would end the test JVM.
        private val threads = Executors.newScheduledThreadPool(10)
        private val client = org.eclipse.paho.client.mqttv3.MqttClient(
            "tcp://127.0.0.1:$port", "server-$token", MemoryPersistence(), threads)
        private val received = CopyOnWriteArrayList<JsonObject>()

        init {
            client.connect(MqttConnectOptions().apply { isCleanSession = true })
            // The broker takes a connection as open only once it has seen its CONNACK written, and
            // drops one whose SUBSCRIBE comes in before that: the subscribe waits until then.
            waitFor { isConnected(client.clientId) }
            client.subscribe(netSet.topicPublic + token, 1) { _, message ->
                received.add(JsonParser.parseString(String(message.payload, Charsets.UTF_8)).asJsonObject)
            }
        }

        /** Waits until the app subscribes to its topic, so nothing sent is lost. */
        fun awaitApp(): Boolean = waitFor { toApp in subscribed }

        fun send(json: String) {
            client.publish(toApp, json.toByteArray(Charsets.UTF_8), 1, false)
        }

        /** The messages with this cmd the app published so far. */
        fun sent(cmd: String): List<JsonObject> = received.filter { it.get("cmd")?.asString == cmd }

        /** Waits for the first message with this cmd (and matching test) the app publishes. */
        fun await(cmd: String, timeoutMs: Long = 10000, test: (JsonObject) -> Boolean = { true }): JsonObject? {
            waitFor(timeoutMs) { sent(cmd).any(test) }
            return sent(cmd).firstOrNull(test)
        }

        /**
         * Paho's receiver may still be reading when disconnect returns, and close clears the state
         * it reads: its threads end first.
         */
        override fun close() {
            client.disconnect()
            threads.shutdownNow()
            threads.awaitTermination(5, TimeUnit.SECONDS)
            client.close()
        }
    }
}
