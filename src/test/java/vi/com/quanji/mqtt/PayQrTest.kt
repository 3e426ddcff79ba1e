/*
 * Tests QR payment on PayQRActivity against a local AppServer that plays the payment server. setUp
 * starts the app and waits for it to connect. pay() opens the payment screen for a box and a
 * center_type. Each test then reads the cp1 price request and answers with cp2 and cp3 messages.
 * It checks the tips screen, the saved box, the lock board, the record, the takings and the cp4
 * and cad reports.
 */
package vi.com.quanji.mqtt

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.device.DeviceController
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.app.App
import vi.com.quanji.host.RobolectricHost
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.ui.main.MainActivity
import vi.com.quanji.ui.main.PayQRActivity
import vi.com.quanji.ui.main.TipsActivity

/** QR payment, with the server's cp2/cp3 sent over the local broker. */
@RunWith(RobolectricTestRunner::class)
class PayQrTest {
    private val serial = "QJ-PAY-" + System.nanoTime()
    private val db get() = App.instance.appComponent.realmDbHelper
    private val prefs get() = App.instance.appComponent.prefsHelper
    /**
     * Both lateinit fields are set in setUp, which runs before each test.
     */
    private lateinit var server: RobolectricHost.AppServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        RobolectricHost.setUp(serial)
        server = RobolectricHost.AppServer(serial)
        main = RobolectricHost.startMain(RobolectricHost.startLauncher()).get()
        // Each test starts only after awaitApp reports true for the server built above.
        assertTrue(server.awaitApp())
    }

    @After
    fun tearDown() {
        // The server is closed before the host is torn down.
        server.close()
        RobolectricHost.tearDown()
    }

    private fun pay(box: BoxBean, centerType: Int): PayQRActivity {
        // The box travels as the box_bean extra, so a change made to it in a test reaches the
        // screen without being saved first. center_type 0 is used for a deposit and 1 for a
        // pick-up.
        val intent = Intent(main, PayQRActivity::class.java).putExtra("box_bean", box).putExtra("center_type", centerType)
        val pay = Robolectric.buildActivity(PayQRActivity::class.java, intent).setup().get()
        RobolectricHost.setTopActivity(pay)
        return pay
    }

    private fun decode(image: ImageView): Result {
        // The cast holds only once a bitmap has replaced the logo, which is why decode is called
        // after the drawable changes.
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Pixels are copied row by row with a stride of the bitmap width; HybridBinarizer
        // thresholds them, and QRCodeReader throws if no code is found.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
    }

    private fun tipsOf(pay: PayQRActivity): String? {
        // The screen finishes after the payment result; the TipsActivity it started is then taken
        // from the shadow's queue of started intents.
        RobolectricHost.waitFor { pay.isFinishing }
        val next = shadowOf(pay).nextStartedActivity
        assertEquals(TipsActivity::class.java.name, next.component!!.className)
        return next.getStringExtra("message_tips")
    }

    @Test
    fun depositPaidUpFrontShowsQrCodesThenOpensAndRecordsTheBox() {
        // With beginPrice 300 and a deposit, cp1 is expected to ask 300 up front for box 5.
        prefs.setUsePrice(PriceBean().apply { timeType = 1; beginPrice = 300 })
        // keyNum is set only on the loaded copy, so finding CODE-5 in the database later shows the
        // payment screen saved the box it received.
        val box = db.getBoxById(5)!!.apply { keyNum = "CODE-5" }
        val pay = pay(box, 0)

        val cp1 = server.await("cp1")!!
        assertEquals(300, cp1.get("price").asInt)
        assertEquals(5, cp1.get("box_id").asInt)

        val alipay = pay.findViewById<ImageView>(R.id.mIvAlipay)
        // The logo is kept so the wait below can detect, by identity, the moment the generated QR
        // replaces it.
        val logo = alipay.drawable
        server.send("""{"cmd":"cp2","client_id":"$serial","order_id":"O1","zfb_qr":"alipay://pay/O1","wx_qr":""}""")
        assertTrue(RobolectricHost.waitFor { alipay.drawable !== logo })
        val shown = decode(alipay)
        // The pair checks the decoded text and error correction level "H" in one assert.
        assertEquals("alipay://pay/O1" to "H", shown.text to shown.resultMetadata[ResultMetadataType.ERROR_CORRECTION_LEVEL])
        // An empty wx_qr leaves mIvWechat on the drawable created from its resource id.
        assertEquals(2131558434, shadowOf(pay.findViewById<ImageView>(R.id.mIvWechat).drawable).createdFromResId)

        // A cp3 with pay_result 1 for the order named in cp2 completes the deposit.
        server.send("""{"cmd":"cp3","client_id":"$serial","order_id":"O1","pay_method":2,"pay_result":1}""")
        assertEquals("Box 5 is open. Please put your luggage in and close the door.", tipsOf(pay))
        val cp4 = server.await("cp4")!!
        assertEquals("O1" to 5, cp4.get("order_id").asString to cp4.get("box_id").asInt)
        val saved = db.getBoxById(5)!!
        assertTrue(saved.isUse && saved.useTime > 0 && saved.keyNum == "CODE-5")
        // A 0 on the box's cabinet and lock means the payment opened that lock.
        assertEquals(0, DeviceController.getInstance().getDoor(saved.guiNum, saved.openID))
        val record = db.queryRecords(0, -1, -1, -1).single()
        // userType 1 with boxUseWay 0 marks the paid deposit; the pick-up test expects boxUseWay
        // 1.
        assertEquals(listOf(5, 1, 0, 300), listOf(record.boxNum, record.userType, record.boxUseWay, record.boxUsePrice))
        assertEquals("CODE-5", record.userName)
        assertEquals(300, prefs.recordMoney!!.totalMoney)
        val cad = server.await("cad")!!
        // The cad report uses use_method 1 for this deposit and 2 for the pick-up below.
        assertEquals(listOf(5, 1, 300), listOf("box_id", "use_method", "fee").map { cad.get(it).asInt })
        assertEquals("O1" to "O1", record.orderID to cad.get("order_id").asString)
    }

    @Test
    fun pickUpPaidReleasesTheBox() {
        // This is the hourly pricing also used in ServerCommandsTest: 150 minutes begins 3 hours,
        // beginTime makes 1 free, and 2 hours at 100 give the 200 expected below.
        prefs.setUsePrice(PriceBean().apply { timeType = 1; beginTime = 1; smallPrice = 100; smallMax = 1000 })
        val box = db.getBoxById(6)!!.apply { isUse = true; keyNum = "CODE-6"; useTime = System.currentTimeMillis() - 150 * 60000 }
        db.saveBox(box)
        val pay = pay(box, 1)

        // For a pick-up, the cp1 price is the fee due from useTime rather than a fixed price.
        assertEquals(200, server.await("cp1")!!.get("price").asInt)
        // No cp2 is sent here: cp3 alone, with pay_method 4, completes the payment.
        server.send("""{"cmd":"cp3","client_id":"$serial","order_id":"O2","pay_method":4,"pay_result":1}""")
        assertEquals("Box 6 is open. Please take your luggage and close the door.", tipsOf(pay))
        val saved = db.getBoxById(6)!!
        // A released box is not in use, has an empty keyNum and has a useTime of 0.
        assertTrue(!saved.isUse && saved.keyNum == "" && saved.useTime == 0L)
        val record = db.queryRecords(0, -1, -1, -1).single()
        assertEquals(listOf(6, 1, 1, 200), listOf(record.boxNum, record.userType, record.boxUseWay, record.boxUsePrice))
        // The pick-up record has no userName, whereas the deposit record kept the box code.
        assertNull(record.userName)
        assertEquals("O2", record.orderID)
        // The cad report carries use_time 150, the minutes the box was held.
        assertNotNull(server.await("cad") { it.get("use_method").asInt == 2 && it.get("fee").asInt == 200 && it.get("use_time").asInt == 150 })
    }
}
