package app.db

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import javax.inject.Inject
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.GuiBean
import vi.com.quanji.model.bean.RecordBean
import vi.com.quanji.model.bean.UserBean

class RealmDbHelper @Inject
constructor() {
    private val realm: Realm = Realm.getInstance(RealmConfiguration.Builder().b().d("QuanJiRealm.realm").build())
    fun saveBox(bean: BoxBean?) {
        realm.beginTransaction()
        realm.x(bean)
        realm.commitTransaction()
    }

    fun saveBoxes(boxBeans: List<BoxBean>) {
        realm.beginTransaction()
        realm.y(boxBeans)
        realm.commitTransaction()
    }

    fun saveGuis(guiBeans: List<GuiBean>) {
        realm.beginTransaction()
        realm.y(guiBeans)
        realm.commitTransaction()
    }

    fun saveRecord(bean: RecordBean?) {
        realm.beginTransaction()
        realm.x(bean)
        realm.commitTransaction()
    }

    fun saveUser(userBean: UserBean?) {
        realm.beginTransaction()
        realm.x(userBean)
        realm.commitTransaction()
    }

    val allBoxes: List<BoxBean>
        get() {
            val boxs = realm.where(BoxBean::class.java).n()
            return realm.copyFromRealm(boxs)
        }

    fun getCountBoxes(size: String?): Int {
        return realm.where(BoxBean::class.java).i("size", size).count().toInt()
    }

    fun getCurrentCount(size: String?): Int {
        var where = realm.where(BoxBean::class.java)
                .g("isUse", false)
                .h("lockStatus", 0)
                .h("doorStatus", 1)
        if (size != null) {
            where = where.i("size", size)
        }
        return where.count().toInt()
    }

    val allGuis: List<GuiBean>
        get() {
            val guis = realm.where(GuiBean::class.java).n()
            return realm.copyFromRealm(guis)
        }

    val allUsers: List<UserBean>
        get() {
            val users = realm.where(UserBean::class.java).n()
            return realm.copyFromRealm(users)
        }

    fun getBox(id: Int): BoxBean? {
        val boxBean = realm.where(BoxBean::class.java)
                .h("id", id)
                .p()
        return if (boxBean == null) null else realm.s(boxBean)
    }

    fun getBoxesByGui(gui: Int): List<BoxBean> {
        val boxes = realm.where(BoxBean::class.java)
                .h("guiNum", gui)
                .n()
        return realm.copyFromRealm(boxes)
    }

    fun findFreeBox(size: String?): BoxBean? {
        val bean = realm.where(BoxBean::class.java)
                .i("size", size)
                .g("isUse", false)
                .h("lockStatus", 0)
                .h("doorStatus", 1)
                .p()
        return if (bean == null) null else realm.s(bean)
    }

    fun findBoxByKey(keyNum: String?): BoxBean? {
        val bean = realm.where(BoxBean::class.java)
                .i("keyNum", keyNum)
                .p()

        return if (bean == null) null else realm.s(bean)
    }

    fun getAllUseGuiCount(): Int {
        return realm.where(GuiBean::class.java)
                .g("isUse", true)
                .count().toInt()
    }

    fun hasBoxKey(keyNum: String?): Boolean {
        val bean = realm.where(BoxBean::class.java)
                .a("keyNum", keyNum)
                .p()
        return bean != null
    }

    fun hasUserCard(cardNum: String?): Boolean {
        val bean = realm.where(UserBean::class.java)
                .i("idCard", cardNum)
                .p()
        return bean != null
    }

    fun hasUserName(userName: String?): Boolean {
        val bean = realm.where(UserBean::class.java)
                .i("userName", userName)
                .p()
        return bean != null
    }

    fun deleteAllBoxes() {
        val all = realm.where(BoxBean::class.java).n()
        realm.beginTransaction()
        all?.b()
        realm.commitTransaction()
    }

    fun deleteRecordByDay(lastTime: Long) {
        val result = realm.where(RecordBean::class.java)
                .between("time", 0L, lastTime)
                .n()
        realm.beginTransaction()
        result?.b()
        realm.commitTransaction()
    }

    fun deleteUserByName(userName: String?) {
        val bean = realm.where(UserBean::class.java)
                .i("userName", userName)
                .p()
        realm.beginTransaction()
        if (bean != null) {
            bean.deleteFromRealm()
        }
        realm.commitTransaction()
    }

    fun getSameKeyCount(keyNum: String?): Int {
        return realm.where(BoxBean::class.java).i("keyNum", keyNum).n().size
    }

    fun getRecordByTime(time: Long, userType: Int, boxUseWay: Int, boxUsePrice: Int): List<RecordBean> {
        var query = realm.where(RecordBean::class.java)
        val datetime = time + 86400 * 1000
        if (time > 0) {
            query = query.between("time", time, datetime)
        }
        if (userType != -1) {
            query = query.h("userType", userType)
        }
        if (boxUseWay != -1) {
            query = query.h("boxUseWay", boxUseWay)
        }
        if (boxUsePrice != -1) {
            query = if (boxUsePrice == 0) {
                query.h("boxUsePrice", 0)
            } else {
                query
                        .s("boxUsePrice", 0)
            }
        }
        val result = query.o("time", Sort.DESCENDING)
        return realm.copyFromRealm(result)
    }

    fun getUserByIdCard(idCard: String?): UserBean? {
        val bean = realm.where(UserBean::class.java)
                .i("idCard", idCard)
                .p()
        return if (bean == null) null else realm.s(bean)
    }

    fun getUserByLogin(userName: String?, passWoard: String?): UserBean? {
        val user = realm.where(UserBean::class.java)
                .i("userName", userName)
                .i("passWord", passWoard)
                .p()
        return if (user == null) null else realm.s(user)
    }

    companion object {
    }
}
