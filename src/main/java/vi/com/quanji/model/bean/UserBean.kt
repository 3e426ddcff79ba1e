package vi.com.quanji.model.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable

/**
 * 用户
 */
@RealmClass
open class UserBean : RealmObject(), Serializable {
    /**
     * The primary key allows one user per name.
     */
    @PrimaryKey
    var userName: String? = null  //用户名 默认 18-大写英文字母+数字 管理员 15-字母+数字
    /**
     * Numeric values are kept as String so leading zeros are not lost.
     */
    var passWord: String? = null   //密码 6位纯数字
    var idCard: String? = null //8位纯数字
    var phone: String? = null //电话号码 11位
    var group: String? = null//权限分组
}
