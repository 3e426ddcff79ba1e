/*
 * Inflates every layout file under src/main/res/layout with AppTheme, then checks one string to
 * confirm which locale is active. The Chinese run also compares the string names in values and
 * values-zh.
 */
package vi.com.quanji.resources

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vi.com.quanji.R
import vi.com.quanji.app.App
import java.io.File

/** Every layout of the app inflates with the app's theme, in English and in Chinese. */
@RunWith(RobolectricTestRunner::class)
class ScreensInflateTest {

    /**
     * This relative path resolves against the working directory, so the tests must run from the
     * module directory.
     */
    private val res = File("src/main/res")

    @Test
    fun everyLayoutInflatesInEnglish() = inflateAll("Box %d is open")

    @Test
    @Config(qualifiers = "zh")
    fun everyLayoutInflatesInChineseWithEveryStringTranslated() {
        inflateAll("%d号")
        assertEquals(stringNames("values"), stringNames("values-zh"))
    }

    private fun inflateAll(boxOpenStart: String) {
        val context = ContextThemeWrapper(App.instance, R.style.AppTheme)
        // Each file name without ".xml" is the name of its R.layout field, which is then read by
        // reflection.
        val layouts = res.resolve("layout").list()!!.map { it.removeSuffix(".xml") }
        // Fails on a listing that finds few or no layouts, so the loop cannot pass on nothing.
        assertTrue(layouts.size >= 30)
        for (name in layouts) {
            val id = R.layout::class.java.getField(name).getInt(null)
            LayoutInflater.from(context).inflate(id, FrameLayout(context), false)
        }
        assertTrue(context.getString(R.string.text_box_open).startsWith(boxOpenStart))
    }

    /**
     * Collects each string name from files starting with "strings". Equal sets mean every string
     * has a translation and no extra one exists.
     */
    private fun stringNames(dir: String): Set<String> =
        res.resolve(dir).listFiles { f -> f.name.startsWith("strings") }!!
            .flatMap { Regex("<string name=\"(\\w+)\"").findAll(it.readText()).map { m -> m.groupValues[1] }.toList() }
            .toSet()
}
