/*
 * Tests FuguiSetActivity over the cabinets seeded by initDefaultData: cabinets 1 to 4 in use with
 * 12 boxes each. Row taps change a cabinet's use, box count and names on screen only. mBtnOK
 * checks the choice, then asks to confirm, saves and rebuilds the boxes. A refused choice shows a
 * toast, opens no dialog and saves nothing.
 */
package vi.com.quanji.staff

import app.presenter.MainPresenter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vi.com.quanji.R
import vi.com.quanji.ui.set.*

/** Cabinet setup (FuguiSetActivity) over the cabinets the first start seeds. */
@RunWith(RobolectricTestRunner::class)
class CabinetSetTest {

    @Before
    fun setUp() {
        reset(staff("tom", "V1"))
        MainPresenter(prefs, db).initDefaultData()
    }

    @Test
    fun editedCabinetsRebuildTheBoxesAndOpenBoxManagement() {
        val screen = Robolectric.buildActivity(FuguiSetActivity::class.java).setup().get()
        tapRow(screen, 4, R.id.iv_status)                 // cabinet 5 joins the four in use
        assertEquals(text(R.string.s_inuse), rowText(screen, 4, R.id.tv_use))
        // The count and both names are edited on row 0, which is cabinet 1.
        tapRow(screen, 0, R.id.tv_box_count)
        pickItem(0)                                        // the first choice is 2 boxes
        tapRow(screen, 0, R.id.tv_gui_name)
        confirm(screen, "Front")
        tapRow(screen, 0, R.id.tv_en_name)
        confirm(screen, "Front EN")
        assertEquals("2" to "Front", rowText(screen, 0, R.id.tv_box_count) to rowText(screen, 0, R.id.tv_gui_name))

        // OK asks first, and only confirm saves the cabinets and rebuilds the boxes.
        tap(screen, R.id.mBtnOK)
        confirm(screen)
        val first = db.allGuis.first { it.id == 1 }
        assertEquals(listOf("Front", "Front EN", 2), listOf(first.name, first.enName, first.boxCount))
        val boxes = db.allBoxes.sortedBy { it.id }
        assertEquals((1..50).toList(), boxes.map { it.id })          // 2 + 4 x 12 boxes
        // Box ids run on across cabinets: cabinet 1 keeps its two boxes, so box 3 is lock 1 of
        // cabinet 2.
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 1), boxes.take(3).map { it.guiNum to it.openID })
        assertEquals(5 to 12, boxes.last().guiNum to boxes.last().openID)
        assertEquals(text(R.string.text_fg_set_suc), toast())
        // After a save the screen opens box management and finishes.
        assertEquals(BoxSetActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnusedFirstCabinetOrAGapIsRefusedAndNothingIsSaved() {
        val screen = Robolectric.buildActivity(FuguiSetActivity::class.java).setup().get()
        // Taking cabinet 1 out of use is refused with text_fg_fail_1.
        tapRow(screen, 0, R.id.iv_status)
        tap(screen, R.id.mBtnOK)
        assertEquals(text(R.string.text_fg_fail_1), toast())
        assertNull(messageDialog(screen))

        // Cabinet 1 is restored and cabinet 3 taken out, leaving a gap that is refused with
        // text_fg_fail.
        tapRow(screen, 0, R.id.iv_status)
        tapRow(screen, 2, R.id.iv_status)                 // 1, 2 and 4 in use
        tap(screen, R.id.mBtnOK)
        assertEquals(text(R.string.text_fg_fail), toast())
        assertNull(messageDialog(screen))
        // Nothing was saved: cabinets 1 to 4 are still in use and all 48 boxes remain.
        assertEquals(listOf(1, 2, 3, 4), db.allGuis.filter { it.isUse }.map { it.id }.sorted())
        assertEquals(48, db.allBoxes.size)
    }
}
