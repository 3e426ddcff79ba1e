/*
 * Checks the rules behind deposit and pick-up by calling them directly, with state from
 * CustomerTestSupport. Password and card checks are static validators that take fixed strings. Box
 * choice seeds boxes with seedBoxes, changes them with db.saveBox, and then asks the database
 * which box is free. Pricing stores a PriceBean in prefs and asks a BoxBean made by used() what it
 * owes. Money totals write records through RecordLogger and read the sums back from
 * prefs.recordMoney.
 */
package vi.com.quanji.customer

import app.image.IdCardValidator
import app.util2.PasswordChecker
import app.util2.RecordLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.PriceBean

/** The rules deposit and pick-up rest on: passwords, cards, box choice, pricing and money totals. */
@RunWith(RobolectricTestRunner::class)
class RulesTest : CustomerTestSupport() {

    /**
     * Milliseconds in an hour, so day works out to 86,400,000 ms.
     */
    private val hour = 3_600_000L
    private val day = 24 * hour

    @Test
    fun passwordRules_refuseTheWeakListAndSameDigits() {
        // Each listed value must be reported weak, and it is passed as the assertion message so a
        // failure names the value.
        for (weak in listOf("123456", "654321", "112233", "123123", "123321", "456789", "987654", "147258", "258369")) {
            assertTrue(weak, PasswordChecker.isWeakPassword(weak))
        }
        assertFalse(PasswordChecker.isWeakPassword("135790"))
        // "1234567" begins with the weak "123456" but is not weak, so the check does not match a
        // weak run inside a longer value.
        assertFalse(PasswordChecker.isWeakPassword("1234567"))
        // Only an all-equal value counts; a differing last digit or first digit is enough to fail.
        assertTrue(PasswordChecker.isSameCharSequence("000000"))
        assertFalse(PasswordChecker.isSameCharSequence("000001"))
        assertFalse(PasswordChecker.isSameCharSequence("100000"))
    }

    @Test
    fun cardValidation_checksLengthHexAndCheckByte() {
        assertTrue(IdCardValidator.isValidIdCard("0102030404"))          // XOR of 01 02 03 04
        assertTrue(IdCardValidator.isValidIdCard("010203040A"))          // their sum
        assertFalse(IdCardValidator.isValidIdCard("0102030405"))
        assertTrue(IdCardValidator.isValidIdCard("010203040506070808"))  // XOR of eight bytes
        assertTrue(IdCardValidator.isValidIdCard("010203040506070824"))  // their sum, 0x24
        assertFalse(IdCardValidator.isValidIdCard("0102030405060708FF"))
        assertTrue(IdCardValidator.isValidIdCard("1002000A1234567803"))  // the reader's framed form
        // Four bytes and six bytes are refused, and non-hex "ZZ" is refused even at an accepted
        // length.
        assertFalse(IdCardValidator.isValidIdCard("01020304"))
        assertFalse(IdCardValidator.isValidIdCard("010203040404"))
        assertFalse(IdCardValidator.isValidIdCard("01020304ZZ"))
    }

    @Test
    fun boxChoice_takesTheFirstFreeBoxOfTheSize_skippingUsedLockedAndOpenBoxes() {
        // Boxes get ids 1 to 5 in seed order. Box 1 is then taken, box 2 is locked and box 3 has
        // its door open, which leaves box 5 as the only free SMALL box.
        seedBoxes("SMALL", "SMALL", "SMALL", "MIDDLE", "SMALL")
        db.saveBox(box(1).apply { isUse = true; keyNum = "135790" })
        db.saveBox(box(2).apply { lockStatus = 1 })
        db.saveBox(box(3).apply { doorStatus = 0 })

        // Box 5 is both the first free box and the whole count, because boxes 1, 2 and 3 each fail
        // one check.
        assertEquals(5, db.findFreeBoxBySize("SMALL")!!.id)
        assertEquals(1, db.countFreeBoxes("SMALL"))
        assertEquals(4, db.findFreeBoxBySize("MIDDLE")!!.id)
        // A size with no boxes gives null rather than an error.
        assertNull(db.findFreeBoxBySize("BIG"))
        // Once box 5 is taken no SMALL box is free, so the lookup returns null and the count is 0.
        db.saveBox(box(5).apply { isUse = true })
        assertNull(db.findFreeBoxBySize("SMALL"))
        assertEquals(0, db.countFreeBoxes("SMALL"))
    }

    @Test
    fun hourlyPricing_chargesAfterTheFreeHours_capsPerSize() {
        // timeType 1 charges by the hour after beginTime free hours, with a price and a cap for
        // each size. beginPrice is what needPayBefore asks for up front.
        prefs.setUsePrice(PriceBean().apply {
            timeType = 1; beginTime = 2; beginPrice = 100
            smallPrice = 300; midPrice = 400; bigPrice = 500; smallMax = 5000; midMax = 1000; bigMax = 20000
        })
        // 1 h 59 min falls inside the 2 free hours, so nothing is owed.
        val inFree = used("SMALL", 2 * hour - 60_000)
        assertFalse(inFree.needPay())
        assertEquals(0, inFree.payMoney())
        // 4 h 50 min counts as 5 hours: 3 charged hours.
        assertTrue(used("SMALL", 4 * hour + 50 * 60_000).needPay())
        // 5 counted hours minus 2 free hours gives 3 x 300 = 900, which is under the SMALL cap of
        // 5000.
        assertEquals(900, used("SMALL", 4 * hour + 50 * 60_000).payMoney())
        // 9 h 59 min counts as 10 hours, so 8 hours are charged; 3200 is over midMax, which gives
        // 1000.
        assertEquals(1000, used("MIDDLE", 10 * hour - 60_000).payMoney())   // 8 x 400, capped
        // The same 8 hours at the BIG price give 4000, under bigMax of 20000, so no cap applies.
        assertEquals(4000, used("BIG", 10 * hour - 60_000).payMoney())
        // The up-front charge is beginPrice. Here it is asked of a box that used() marks as never
        // taken.
        assertEquals(100, used("SMALL", 0).needPayBefore())
        assertFalse(BoxBean().apply { size = "SMALL" }.needPay())           // never taken
    }

    @Test
    fun dailyPricing_countsStartedDays_andTimeTypeZeroIsFree() {
        // timeType 2 charges by started day after beginTime free days.
        prefs.setUsePrice(PriceBean().apply { timeType = 2; beginTime = 1; bigPrice = 1500; bigMax = 2000 })
        assertFalse(used("BIG", 20 * hour).needPay())
        // 1 day 12 h counts as 2 days: 1 charged day.
        assertTrue(used("BIG", day + 12 * hour).needPay())
        assertEquals(1500, used("BIG", day + 12 * hour).payMoney())
        // 3 days 1 h counts as 4 days, so 3 days are charged: 4500 is capped at bigMax of 2000.
        assertEquals(2000, used("BIG", 3 * day + hour).payMoney())
        // No beginPrice is set in this PriceBean, and nothing is asked up front.
        assertEquals(0, used("BIG", 0).needPayBefore())

        // With timeType 0 nothing is charged at any time, and even beginPrice 100 is not asked up
        // front.
        prefs.setUsePrice(PriceBean().apply { timeType = 0; beginPrice = 100; bigPrice = 1500; bigMax = 2000 })
        assertFalse(used("BIG", 3 * day).needPay())
        assertEquals(0, used("BIG", 3 * day).payMoney())
        assertEquals(0, used("BIG", 0).needPayBefore())
    }

    @Test
    fun moneyTotals_countFreeOwnerUses_andAddPaidOnes() {
        // An owner deposit and a guest deposit cost 0, while an owner pick-up costs 900 and a
        // guest pick-up with no code costs 250. Only the owner's free deposit adds to freeCount,
        // the two charged pick-ups make patCount 2, and both money totals come to 900 + 250 =
        // 1150.
        RecordLogger.saveRecord(1, RecordLogger.ownerCode, "135790", 1, RecordLogger.recordCode, 0, 0, "SMALL")
        RecordLogger.saveRecord(2, RecordLogger.getGuestUserType(), "246810", 1, RecordLogger.recordCode, 0, 0, "SMALL")
        RecordLogger.saveRecord(3, RecordLogger.ownerCode, "357913", 1, RecordLogger.keyCode, 0, 900, "SMALL")
        RecordLogger.saveRecord(4, RecordLogger.getGuestUserType(), null, 1, RecordLogger.keyCode, 0, 250, "BIG")

        val money = prefs.recordMoney!!
        assertEquals(1, money.freeCount)
        assertEquals(2, money.patCount)
        assertEquals(1150, money.totalMoney)
        assertEquals(1150, money.limitMoney)
    }

    /**
     * Builds a box of this size taken agoMs before now. An agoMs of 0 leaves useTime at 0, which
     * marks the box as never taken rather than taken just now.
     */
    private fun used(size: String, agoMs: Long) = BoxBean().apply {
        this.size = size
        useTime = if (agoMs == 0L) 0 else System.currentTimeMillis() - agoMs
    }
}
