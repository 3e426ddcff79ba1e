/*
 * Realm-stored cabinet record keyed by id, holding its type, two names, a use flag and the number
 * of boxes it has.
 */
package vi.com.quanji.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/**
 * 柜子表
 */
@RealmClass
open class GuiBean : RealmObject(), Serializable {
    @PrimaryKey
    var id: Int = 0
    var type: String? = null
    var isUse: Boolean = false
    var name: String? = null
    var enName: String? = null
    var boxCount: Int = 0
}
