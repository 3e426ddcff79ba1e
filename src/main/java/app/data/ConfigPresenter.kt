/*
 * Reads and writes the config, out and network settings through preferences, and the cabinet list
 * through the Realm helper. Saving cabinets also regenerates the whole box table from them.
 */
package app.data

import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.prefs.PrefsHelper
import javax.inject.Inject
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.ConfigBean
import vi.com.quanji.model.bean.GuiBean
import vi.com.quanji.model.bean.NetSetBean
import vi.com.quanji.model.bean.OutBean

class ConfigPresenter @Inject
constructor(private val prefHelper: PrefsHelper, private val dbHelper: RealmDbHelper) : BasePresenterImpl<Any>() {

    val config: ConfigBean?
        get() = prefHelper.config

    fun setConfig(config: ConfigBean?) {
        prefHelper.setConfig(config)
    }

    val out: OutBean?
        get() = prefHelper.out

    fun setOut(out: OutBean?) {
        prefHelper.setOut(out)
    }

    val netSet: NetSetBean?
        get() = prefHelper.netSet

    fun setNetSet(netSet: NetSetBean?) {
        prefHelper.setNetSet(netSet)
    }

    val guis: List<GuiBean>
        get() = dbHelper.allGuis

    // Cabinets are saved first, then every existing box is deleted and rebuilt. Any stored box
    // state, such as keys, use flags and sizes, is lost.
    fun saveGuis(guiBeans: List<GuiBean>) {
        dbHelper.saveGuis(guiBeans)

        // Rebuild the box table from the cabinets in use
        dbHelper.deleteAllBoxes()
        val boxes = ArrayList<BoxBean>()
        // Ids run on across cabinets in list order, while openID restarts at 1 for each cabinet.
        // For example, two in-use cabinets with 3 and 2 boxes give ids 1 to 5 with openIDs 1, 2,
        // 3, 1, 2. Unused cabinets, and a boxCount below 1, add no boxes and use up no ids.
        var id = 0
        for (gui in guiBeans) {
            if (gui.isUse) {
                for (openID in 1..gui.boxCount) {
                    ++id
                    val box = BoxBean()
                    box.id = id
                    box.doorStatus = 0
                    box.lockStatus = 0
                    box.isUse = false
                    box.openID = openID
                    box.guiNum = gui.id
                    // Every new box starts as SMALL, door 0, lock 0 and free.
                    box.size = "SMALL"
                    boxes.add(box)
                }
            }
        }

        dbHelper.saveBoxes(boxes)
    }
}
