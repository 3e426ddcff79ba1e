/*
 * Persists one status integer per lock in Realm, with id as primary key so each id has at most one
 * row; toString prints both fields.
 */
package vi.com.quanji.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

@RealmClass
open class LockBean : RealmObject(), Serializable {
    @PrimaryKey
    var id: Int = 0
    var status: Int = 0

    override fun toString(): String {
        return "LockBean{" +
                "id=" + id +
                ", status=" + status +
                '}'
    }
}
