/*
 * Each test logs a user in with reset(), fills a settings screen, taps OK and reads back what was
 * saved: through prefs, or for the serial port through what DeviceController was opened with. A
 * refusal is checked by its toast and by the saved value staying unchanged; a success by its toast
 * and by the screen finishing. Each test calls reset() itself, because the price test logs in a
 * different group on every pass of its loop. The prefs are not cleared by reset(), which is why a
 * value set once holds across that loop.
 */
package vi.com.quanji.staff

import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import app.device.DeviceController
import app.presenter.MainPresenter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import vi.com.quanji.R
import vi.com.quanji.model.bean.PriceBean
import vi.com.quanji.ui.set.*

/** Function, price, network and serial settings, each saved where the app reads it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun functionSettingsSaveNamesTogglesAndDoorStatusButNeedATitle() {
        reset(staff("tom", "V1"))
        val refused = Robolectric.buildActivity(FuncSetActivity::class.java).setup().get()
        // An empty English title makes OK refuse, and the card toggle tapped on this screen is not
        // saved, so isUseCard keeps its value.
        type(refused, R.id.mEtENName, "")
        tap(refused, R.id.mIvCard)
        tap(refused, R.id.mBtnOK)
        assertEquals(text(R.string.text_f_notnone), toast())
        assertTrue(prefs.config!!.isUseCard)

        // A fresh screen is used, so the refused screen's card tap does not carry over and the
        // card stays on.
        val screen = Robolectric.buildActivity(FuncSetActivity::class.java).setup().get()
        type(screen, R.id.mEtZHName, "湖景寄存")
        type(screen, R.id.mEtENName, "Lakeview lockers")
        type(screen, R.id.mEtENNameLocker, "Hall")
        tap(screen, R.id.mIvPWD)                             // password access off
        tap(screen, R.id.mRb2)                               // door status 1
        tap(screen, R.id.mBtnOK)
        val config = prefs.config!!
        assertEquals(listOf("湖景寄存", "Lakeview lockers", "Hall"), listOf(config.zhName, config.enName, config.enNameLocker))
        // Password access is off after its one tap, and the card is still on because this screen
        // never touched it.
        assertEquals(listOf(false, true, 1), listOf(config.isUsePwd, config.isUseCard, config.doorStatus))
        assertEquals(text(R.string.text_do_success), toast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pricesAreSavedInFen() {
        reset(staff("tom", "V1"))
        val screen = Robolectric.buildActivity(PriceSetActivity::class.java).setup().get()
        // The hour option saves timeType 1; the next test shows that timeType 2 checks the day
        // option.
        tap(screen, R.id.mRbHour)
        type(screen, R.id.mEtBeginTime, "2")
        type(screen, R.id.mEtBeginMoney, "2.5")
        type(screen, R.id.mEtSmallPrice, "1.2")
        type(screen, R.id.mEtSmallMaxPrice, "20")
        type(screen, R.id.mEtMidPrice, "1.05")              // 104.99999 as a float times 100
        tap(screen, R.id.mBtnOK)
        val price = prefs.usePrice!!
        // Amounts are stored in fen: 2.5 gives 250 and 20 gives 2000, and 1.05 gives 105, not 104,
        // so the value is rounded rather than cut off.
        assertEquals(listOf(1, 2, 250, 120, 2000, 105), listOf(price.timeType, price.beginTime, price.beginPrice, price.smallPrice, price.smallMax, price.midPrice))
        assertEquals(text(R.string.text_save_success), toast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pricesAreReadOnlyForV2AndV3AndABadNumberSavesNothing() {
        // Set once before the loop; reset() leaves prefs alone, so every group sees timeType 2 and
        // a smallPrice of 500.
        prefs.setUsePrice(PriceBean().apply { timeType = 2; smallPrice = 500 })
        for (group in listOf("V2", "V3", "TOP")) {
            reset(staff("mia", group))
            val screen = Robolectric.buildActivity(PriceSetActivity::class.java).setup().get()
            // Only TOP gets an enabled OK button, and the group is the failure message.
            assertEquals(group, group == "TOP", screen.findViewById<View>(R.id.mBtnOK).isEnabled)
            assertTrue(screen.findViewById<RadioButton>(R.id.mRbDay).isChecked)
            if (group == "TOP") {
                // "1,5" does not parse as a number, so saving fails and smallPrice keeps 500.
                type(screen, R.id.mEtSmallPrice, "1,5")
                tap(screen, R.id.mBtnOK)
                assertEquals(text(R.string.text_save_fail), toast())
            }
        }
        assertEquals(500, prefs.usePrice!!.smallPrice)
    }

    @Test
    fun networkSettingsSaveTheBrokerButNeedAnAddress() {
        reset(staff("tom", "V1"))
        val screen = Robolectric.buildActivity(NetSetActivity::class.java).setup().get()
        // An address of blanks counts as empty, and the screen stays open.
        type(screen, R.id.mEtIP, "  ")
        tap(screen, R.id.mBtnOK)
        assertEquals(text(R.string.staff_net_ip_empty), toast())
        assertFalse(screen.isFinishing)

        type(screen, R.id.mEtIP, "tcp://broker.example.org:1883")
        type(screen, R.id.mEtPublic, "lockers/up/")
        type(screen, R.id.mEtSubscribe, "lockers/down/")
        type(screen, R.id.mEtClientID, "kiosk")
        type(screen, R.id.mEtPWD, "s3cret")
        tap(screen, R.id.mBtnOK)
        val net = prefs.netSet!!
        // The client ID field is saved as username and the password field as password.
        assertEquals(listOf("tcp://broker.example.org:1883", "lockers/up/", "lockers/down/", "kiosk", "s3cret"),
            listOf(net.ip, net.topicPublic, net.topicSubscribe, net.username, net.password))
        assertEquals(text(R.string.staff_save_success), toast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun serialSettingsSaveThePortTheNextStartOpensButRefuseAnEmptyPortOrABadBaudRate() {
        reset(staff("tom", "V1"))
        // DeviceController is a singleton that keeps the port and baud rate of its last open(), so
        // it shows what initSerialPorts opened.
        val lockBoard = DeviceController.getInstance()
        MainPresenter(prefs, db).initSerialPorts()
        // With no port saved yet, initSerialPorts opens /dev/ttyS2 at 19200.
        assertEquals("/dev/ttyS2" to 19200, lockBoard.port to lockBoard.baudRate)
        val screen = Robolectric.buildActivity(OutSetActivity::class.java).setup().get()
        // An empty port, a baud rate that is not a number, and a rate of 0 are each refused, and
        // none of them saves a port.
        for ((port, baud, refusal) in listOf(Triple("", "9600", R.string.staff_out_port_empty),
                Triple("/dev/ttyS3", "fast", R.string.staff_out_baud_bad), Triple("/dev/ttyS3", "0", R.string.staff_out_baud_bad))) {
            type(screen, R.id.mEtLockerCK, port)
            type(screen, R.id.mEtLockerBtl, baud)
            tap(screen, R.id.mBtnOK)
            assertEquals(text(refusal), toast())
            assertNull(prefs.out!!.lockerCK)
        }
        // The port field still holds /dev/ttyS3 from the last attempt, so only the baud rate
        // changes.
        type(screen, R.id.mEtLockerBtl, "115200")
        tap(screen, R.id.mBtnOK)
        assertEquals("/dev/ttyS3" to 115200, prefs.out!!.let { it.lockerCK to it.lockerBtl })
        assertTrue(screen.isFinishing)
        // Running initSerialPorts again, as a new start would, opens the saved port and rate.
        MainPresenter(prefs, db).initSerialPorts()
        assertEquals("/dev/ttyS3" to 115200, lockBoard.port to lockBoard.baudRate)
    }
}
