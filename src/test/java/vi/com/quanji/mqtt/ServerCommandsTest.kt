/*
 * Sends server commands through an AppServer to a running MainActivity and checks both the app's
 * effects and its replies. setUp marks every door of board 1 as 1, starts the app and waits for it
 * to connect. sro() sends a box operation and waits for the cbo reply with the same use_method.
 * srr() sends a request and returns the box id and error from the crr reply with the same sn. The
 * tests cover box operations and their records, deposit and pick-up by code, and the sri, spr and
 * sds commands.
 */
package vi.com.quanji.mqtt

import android.view.View
import app.device.DeviceController
import app.util2.RecordLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.host.RobolectricHost
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.main.TipsActivity

/** The server's commands, sent over the local broker to the running main screen. */
@RunWith(RobolectricTestRunner::class)
class ServerCommandsTest {
    private val serial = "QJ-SERVER-" + System.nanoTime()
    private val db get() = App.instance.appComponent.realmDbHelper
    private lateinit var server: RobolectricHost.AppServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        RobolectricHost.setUp(serial)
        // All twelve doors start at 1, so a 0 read later shows that an sro opened that lock.
        for (door in 1..12) DeviceController.getInstance().setDoor(1, door, 1)
        server = RobolectricHost.AppServer(serial)
        main = RobolectricHost.startMain(RobolectricHost.startLauncher()).get()
        assertTrue(server.awaitApp())
    }

    @After
    fun tearDown() {
        server.close()
        RobolectricHost.tearDown()
    }

    /**
     * Loads the box, applies the change to it and saves it back.
     */
    private fun box(id: Int, change: BoxBean.() -> Unit) = db.saveBox(db.getBoxById(id)!!.apply(change))

    private fun sro(boxId: Int, method: Int) {
        server.send("""{"cmd":"sro","client_id":"$serial","box_id":$boxId,"use_method":$method}""")
        // The checks that follow a call to sro run only after this cbo reply has arrived.
        assertNotNull(server.await("cbo") { it.get("use_method").asInt == method })
    }

    private fun srr(type: Int, code: String, size: Int, sn: String): List<Int> {
        server.send("""{"cmd":"srr","sn":"$sn","type":$type,"code":"$code","size":$size}""")
        // The reply is matched by sn because one test sends several srr requests; type and code
        // come back as strings.
        val crr = server.await("crr") { it.get("sn").asString == sn }!!
        assertEquals(listOf(type.toString(), code), listOf(crr.get("type").asString, crr.get("code").asString))
        // Returns a list of box_id then err, so callers can compare it with listOf.
        return listOf(crr.get("box_id").asInt, crr.get("err").asInt)
    }

    @Test
    fun sroOpensReleasesLocksResetsAndReportsEachRecord() {
        // an unknown box: the toast only
        server.send("""{"cmd":"sro","client_id":"$serial","box_id":999,"use_method":3}""")
        // An unknown box gets the success toast and nothing else: no record is written.
        assertTrue(RobolectricHost.waitFor { RobolectricHost.latestToast() == "Server operation successful" })
        assertTrue(db.queryRecords(0, -1, -1, -1).isEmpty())

        // useTime 1 on box 6 lets the release below show its reset to 0.
        box(6) { isUse = true; keyNum = "K6"; useTime = 1 }
        box(7) { isUse = true; keyNum = "K7" }
        box(8) { isUse = true; keyNum = "K8"; doorStatus = 1 }

        // use_method 1 opens lock 5 of board 1.
        sro(5, 1)
        assertEquals(0, DeviceController.getInstance().getDoor(1, 5))
        sro(6, 2)
        assertTrue(db.getBoxById(6)!!.run { !isUse && keyNum == "" && useTime == 0L })
        // Method 3 locks box 7; method 4 unlocks it at the end of the test.
        sro(7, 3)
        assertEquals(1, db.getBoxById(7)!!.lockStatus)
        // Method 5 sets doorStatus 0 on every box except 7; lock 7 on the board stays at 1 while
        // box 7 is locked.
        sro(7, 5)
        assertTrue(db.allBoxes.filter { it.id != 7 }.all { it.doorStatus == 0 })
        assertEquals(1, DeviceController.getInstance().getDoor(1, 7))
        sro(0, 6)                                            // a reset of all boxes needs no box
        // The reset frees box 8 but leaves the locked box 7 in use with its key.
        assertTrue(db.getBoxById(8)!!.run { !isUse && keyNum == "" })
        assertTrue(db.getBoxById(7)!!.run { isUse && keyNum == "K7" })
        sro(7, 4)
        assertEquals(0, db.getBoxById(7)!!.lockStatus)

        // Records are listed newest first, so reversing them puts them in command order.
        val records = db.queryRecords(0, -1, -1, -1).reversed()
        assertEquals(listOf(5, 6, 7, 0, 0, 7), records.map { it.boxNum })
        // Methods 1, 2, 3, 5, 6 and 4, in that order, are recorded as use ways 4, 5, 2, 6, 7 and
        // 3.
        assertEquals(listOf(4, 5, 2, 6, 7, 3), records.map { it.boxUseWay })
        assertTrue(records.all { it.userType == RecordLogger.boxOpenCode && it.userName == "SERVER" })
        // The cbo reply for each method is read again, and for methods 5 and 6 it carries box_id
        // 0.
        assertEquals(listOf(5, 6, 7, 0, 0, 7), listOf(1, 2, 3, 5, 6, 4).map { m -> server.await("cbo") { it.get("use_method").asInt == m }!!.get("box_id").asInt })
    }

    @Test
    fun srrDepositsAndPicksUpForTheMiniProgramAnsweringCrr() {
        // all doors closed, so a box is free whichever board the door polling reads meanwhile
        for (board in 1..4) for (door in 1..12) DeviceController.getInstance().setDoor(board, door, 1)
        // The saved doorStatus is set to 1 as well, matching the board.
        db.saveBoxes(db.allBoxes.onEach { it.doorStatus = 1 })

        // Type 1 is a deposit of code MP01 into a box of size 1; the reply gives the chosen box
        // and err 0.
        val (id, err) = srr(1, "MP01", 1, "S1")
        assertEquals(0, err)
        assertTrue(db.getBoxById(id)!!.run { isUse && keyNum == "MP01" })
        val tips = shadowOf(main).nextStartedActivity
        assertEquals(TipsActivity::class.java.name, tips.component!!.className)
        assertEquals("Box $id is open. Please put your luggage in and close the door.", tips.getStringExtra("message_tips"))
        val cad = server.await("cad")!!
        // The cad report for this deposit carries open_type 4.
        assertEquals(listOf(id, 1, 4), listOf("box_id", "use_method", "open_type").map { cad.get(it).asInt })

        // Type 2 picks up by the same code and gets the same box back with err 0, which frees it.
        assertEquals(listOf(id, 0), srr(2, "MP01", 0, "S2"))
        assertTrue(db.getBoxById(id)!!.run { !isUse && keyNum == "" })
        assertNotNull(server.await("cad") { it.get("use_method").asInt == 2 })

        // refused: no BIG box, no code, an unknown code
        assertEquals(listOf(-1, 1), srr(1, "MP02", 3, "S3"))
        assertEquals("No free box", RobolectricHost.latestToast())
        assertEquals(listOf(-1, 1), srr(2, "", 0, "S4"))
        assertEquals(listOf(-1, 1), srr(2, "NOPE", 0, "S5"))
        // The only records are the accepted pick-up and deposit, newest first; the refusals add
        // none.
        assertEquals(listOf(RecordLogger.keyCode, RecordLogger.recordCode), db.queryRecords(0, -1, -1, -1).map { it.boxUseWay })
    }

    @Test
    fun sriShowsTheDeviceQrSprSetsThePricesAndSdsIsAnsweredWithTheBoxes() {
        val qr = main.findViewById<View>(R.id.mLayoutQR)
        // No device info is saved yet, so the QR layout starts hidden.
        assertEquals(View.GONE, qr.visibility)
        server.send("""{"cmd":"sri","client_id":"$serial","qr":"file:///nonexistent/device-qr.png"}""")
        assertTrue(RobolectricHost.waitFor { qr.visibility == View.VISIBLE })
        assertEquals("file:///nonexistent/device-qr.png", App.instance.appComponent.prefsHelper.deviceInfo!!.qr)

        // Box 2, held for 150 minutes, gives payMoney its input, and the locked box 3 gives the
        // sds report a locked entry.
        box(2) { isUse = true; keyNum = "K2"; useTime = System.currentTimeMillis() - 150 * 60000 }
        box(3) { lockStatus = 1 }
        server.send("""{"cmd":"spr","client_id":"$serial","timeType":1,"payType":0,"beginTime":1,"beginPrice":50,""" +
            """"bigPrice":300,"bigMax":2000,"midPrice":200,"midMax":1500,"smallPrice":100,"smallMax":1000}""")
        // The app answers spr with cpr.
        assertNotNull(server.await("cpr"))
        val price = App.instance.appComponent.prefsHelper.usePrice!!
        assertEquals(listOf(1, 1, 50, 100, 1000, 200, 1500, 300, 2000), with(price) { listOf(timeType, beginTime, beginPrice, smallPrice, smallMax, midPrice, midMax, bigPrice, bigMax) })
        assertEquals(200, db.getBoxById(2)!!.payMoney())      // 3 hours begun, 1 free, 1.00 an hour
        server.send("""{"cmd":"sds","client_id":"$serial"}""")
        val cds = server.await("cds")!!
        // The default setup has 48 boxes.
        assertEquals(48, cds.get("box_num").asInt)
        val used = cds.get("used").asString.split(",")
        val locked = cds.get("locked").asString.split(",")
        val door = cds.get("door").asString.split(",")
        // The lists are comma-separated with one entry per box in id order, so box 2 is used and
        // box 3 is locked.
        assertEquals(listOf("0", "1", "0"), used.take(3))
        assertEquals(listOf("0", "0", "1"), locked.take(3))
        assertEquals(List(48) { "1" }, cds.get("size").asString.split(",").take(48))
        // box_available counts the boxes that are free, unlocked and have door 1.
        assertEquals((0 until 48).count { used[it] == "0" && locked[it] == "0" && door[it] == "1" }, cds.get("box_available").asInt)
    }
}
