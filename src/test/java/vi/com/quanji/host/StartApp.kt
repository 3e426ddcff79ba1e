package vi.com.quanji.host

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vi.com.quanji.R
import vi.com.quanji.app.App

/**
 * The start (README, "Start"; run only by the Maven profile `start`): runs the app from its
 * launcher under Robolectric with the stand-ins and the local broker, doing the host's part
 * (RobolectricHost) and no more, and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        RobolectricHost.setUp("QJ-ROBOLECTRIC-01")
        val launch = RobolectricHost.startLauncher()
        println("[LaunchActivity] device: " + launch.findViewById<TextView>(R.id.mTvDevice).text)
        // LaunchActivity opens MainActivity once MQTT connects, or after 5 s
        val main = RobolectricHost.startMain(launch).get()
        println("[LaunchActivity] MQTT connected to the local broker: " + RobolectricHost.isConnected(App.token))
        RobolectricHost.run(2500)
        println("[MainActivity] title: " + main.findViewById<TextView>(R.id.mTvTitle).text)
        println("[MainActivity] clock: " + main.findViewById<TextView>(R.id.mTvTime).text)
        RobolectricHost.tearDown()
    }
}
