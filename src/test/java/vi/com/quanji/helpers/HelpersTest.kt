/*
 * Calls the app's small helpers directly with fixed inputs and compares the results: its own
 * iterator, lambda and singleton types from kotlin.core, its range types from kotlin.ranges, and
 * the MD5, QR code and date utilities. The QR code and date tests take App.instance as a context,
 * which Robolectric provides.
 */
package vi.com.quanji.helpers

import app.collections.throwIndexOverflow
import app.util.EmptyResult
import app.util2.DateUtils
import app.util2.Md5Util
import app.util2.QrCodeGenerator
import kotlin.core.ArrayIterators
import kotlin.core.EmptySingleton
import kotlin.core.Lambda
import kotlin.ranges.IntProgressionIterator
import kotlin.ranges.IntRange
import kotlin.ranges.clampMax
import kotlin.ranges.clampMin
import kotlin.ranges.openRange
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vi.com.quanji.R
import vi.com.quanji.app.App
import java.util.Calendar
import java.util.NoSuchElementException

/** The small public helpers (iterators, lambdas, ranges, MD5, QR codes, dates) work as written. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    @Test
    fun coreIteratorsLambdasAndSingletons() {
        // Once asSequence has used up the iterator, next() throws NoSuchElementException and
        // hasNext() stays false.
        val iterator = ArrayIterators.iterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), iterator.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertFalse(iterator.hasNext())

        // A Lambda that also implements a function type prints as Function1 with its parameter
        // type. A plain Lambda prints its class name with its type argument.
        val length = object : Lambda<Int>(1), (String) -> Int {
            override fun invoke(p: String) = p.length
        }
        assertTrue(length.toString(), length.toString().startsWith("Function1<java.lang.String, "))
        assertEquals("kotlin.core.Lambda<kotlin.Unit>", (object : Lambda<Unit>(0) {}).toString())

        // The static INSTANCE field holds the same object as EmptySingleton.
        assertSame(EmptySingleton, EmptySingleton::class.java.getField("INSTANCE").get(null))
        assertEquals("kotlin.Unit", EmptyResult.toString())
        assertThrows(ArithmeticException::class.java) { throwIndexOverflow() }
    }

    @Test
    fun rangesCompareIterateAndClamp() {
        // Any range with first greater than last is empty, so empty ranges are equal whatever
        // their bounds, and all of them hash to -1.
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        assertEquals(-1, IntRange(5, 2).hashCode())
        assertTrue(IntRange.EMPTY.isEmpty())
        assertNotEquals(IntRange(1, 3), IntRange(1, 4))
        assertEquals("1..3", IntRange(1, 3).toString())
        // The upper bound is included, so 3 is inside 1..3 and 4 is not.
        assertTrue(IntRange(1, 3).contains(3) && !IntRange(1, 3).contains(4))

        fun all(iterator: IntProgressionIterator) = generateSequence { if (iterator.hasNext()) iterator.nextInt() else null }.toList()
        // A step of 3 lands exactly on 7, and a step of -2 goes down to 1. A step of 1 from 3 to 1
        // yields nothing, and nextInt then throws.
        assertEquals(listOf(1, 4, 7), all(IntProgressionIterator(1, 7, 3)))
        assertEquals(listOf(5, 3, 1), all(IntProgressionIterator(5, 1, -2)))
        val empty = IntProgressionIterator(3, 1, 1)
        assertFalse(empty.hasNext())
        assertThrows(NoSuchElementException::class.java) { empty.nextInt() }

        // clampMin raises a value that is below the bound, and clampMax lowers one that is above
        // it. openRange counts down from 5 to 2, both ends included.
        assertEquals(listOf(5, 7), listOf(3.clampMin(5), 7.clampMin(5)))
        assertEquals(listOf(3, 5), listOf(3.clampMax(5), 7.clampMax(5)))
        assertEquals(listOf(5, 4, 3, 2), (5 openRange 2).toList())
    }

    @Test
    fun md5IsThirtyTwoHexDigitsWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""))
        // This digest begins with "00", so it fails if a byte's leading zero digit is dropped when
        // the digest is turned into hex.
        assertEquals("008e153b61e4c794ddc9ec3864749070", Md5Util.md5("box117"))
    }

    @Test
    fun qrCodeIsMadeOnlyForText() {
        val app = App.instance
        // Null or empty text gives no bitmap. Any other text gives a 300 x 300 bitmap with the
        // icon resource.
        assertNull(QrCodeGenerator.createQrCode(app, null, R.mipmap.ic_alipay))
        assertNull(QrCodeGenerator.createQrCode(app, "", R.mipmap.ic_alipay))
        val code = QrCodeGenerator.createQrCode(app, "https://pay.example.org/order/42", R.mipmap.ic_alipay)!!
        assertEquals(300 to 300, code.width to code.height)
    }

    @Test
    fun dateHelpers() {
        // The day's staff code: (month + day) * 626 and month * day + 626, e.g. 5 March gives
        // "5008" and "641", so "50" + "41" + "08".
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added.
        val month = now.get(Calendar.MONTH) + 1
        val start = ((month + now.get(Calendar.DAY_OF_MONTH)) * 626).toString()
        val end = (month * now.get(Calendar.DAY_OF_MONTH) + 626).toString()
        // The expected code is worked out from today's date, so the test holds on any day. start
        // is always 1252 to 26918 and end is always 627 to 998, so take(2) and takeLast(2) never
        // run short.
        assertEquals(start.take(2) + end.takeLast(2) + start.takeLast(2), DateUtils.codeForToday)

        val app = App.instance
        val now2 = DateUtils.getCurrentTimeMillis()
        // A start time of 0 gives "0 min", not the time since the epoch.
        assertEquals("0 min", DateUtils.formatTimeAgo(0, app))
        assertEquals("2 h 5 min", DateUtils.formatTimeAgo(now2 - (2 * 3600 + 5 * 60) * 1000L, app))
        // 90,061,000 ms is 1 d 1 h 1 min 1 s. Past a day only days and hours are shown, with a
        // trailing space.
        assertEquals("1 d 1 h ", DateUtils.formatTimeAgo(now2 - 90_061_000L, app))
        // 3,723,000 ms is 1 h 2 min 3 s, and the seconds are dropped.
        assertEquals("1 h 2 min", DateUtils.formatDuration(3_723_000L, app))

        // Text that cannot be parsed gives 0 instead of throwing.
        assertEquals(0L, DateUtils.parseTime("yesterday"))
        // clear() zeroes the milliseconds, and the time is local. Parsing and formatting then
        // round-trip the year/month/day hour:minute:second form.
        val may7 = Calendar.getInstance().apply { clear(); set(2023, Calendar.MAY, 7, 9, 30, 0) }.timeInMillis
        assertEquals(may7, DateUtils.parseTime("2023/05/07 09:30:00"))
        assertEquals("2023/05/07 09:30:00", DateUtils.formatTime(may7))
    }
}
