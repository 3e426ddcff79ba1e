/*
 * Wraps one Realm database, opened when the helper is built, for the box, cabinet, record and user
 * tables. Each write runs in its own transaction and uses copyToRealmOrUpdate, so a bean whose
 * primary key already exists replaces the stored row. Reads return detached copies made by
 * copyFromRealm, so callers can change them without a transaction and must save them back to
 * persist the change. Because a Realm instance is tied to the thread that opened it, every method
 * must be called on the thread that constructed this helper.
 */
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
    // deleteRealmIfMigrationNeeded drops the whole file, with all stored rows, whenever the model
    // schema no longer matches, instead of failing to open.
    private val realm: Realm = Realm.getInstance(RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().name("QuanJiRealm.realm").build())
    fun saveBox(bean: BoxBean?) {
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(bean)
        realm.commitTransaction()
    }

    fun saveBoxes(boxBeans: List<BoxBean>) {
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(boxBeans)
        realm.commitTransaction()
    }

    fun saveGuis(guiBeans: List<GuiBean>) {
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(guiBeans)
        realm.commitTransaction()
    }

    fun saveRecord(bean: RecordBean?) {
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(bean)
        realm.commitTransaction()
    }

    fun saveUser(userBean: UserBean?) {
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(userBean)
        realm.commitTransaction()
    }

    // Returns an unmanaged snapshot of every box; an empty table gives an empty list.
    val allBoxes: List<BoxBean>
        get() {
            val boxes = realm.where(BoxBean::class.java).findAll()
            return realm.copyFromRealm(boxes)
        }

    fun countBoxesBySize(size: String?): Int {
        return realm.where(BoxBean::class.java).equalTo("size", size).count().toInt()
    }

    // A box counts as free only when it is not in use, lockStatus is 0 and doorStatus is 1; a null
    // size leaves out the size filter, so free boxes of every size are counted.
    fun countFreeBoxes(size: String?): Int {
        var where = realm.where(BoxBean::class.java)
                .equalTo("isUse", false)
                .equalTo("lockStatus", 0)
                .equalTo("doorStatus", 1)
        if (size != null) {
            where = where.equalTo("size", size)
        }
        return where.count().toInt()
    }

    val allGuis: List<GuiBean>
        get() {
            val guis = realm.where(GuiBean::class.java).findAll()
            return realm.copyFromRealm(guis)
        }

    val allUsers: List<UserBean>
        get() {
            val users = realm.where(UserBean::class.java).findAll()
            return realm.copyFromRealm(users)
        }

    fun getBoxById(id: Int): BoxBean? {
        val boxBean = realm.where(BoxBean::class.java)
                .equalTo("id", id)
                .findFirst()
        return if (boxBean == null) null else realm.copyFromRealm(boxBean)
    }

    fun getBoxesByGui(gui: Int): List<BoxBean> {
        val boxes = realm.where(BoxBean::class.java)
                .equalTo("guiNum", gui)
                .findAll()
        return realm.copyFromRealm(boxes)
    }

    // Uses the same free-box conditions as countFreeBoxes but always filters on size, and returns
    // only the first match, or null when none is free.
    fun findFreeBoxBySize(size: String?): BoxBean? {
        val bean = realm.where(BoxBean::class.java)
                .equalTo("size", size)
                .equalTo("isUse", false)
                .equalTo("lockStatus", 0)
                .equalTo("doorStatus", 1)
                .findFirst()
        return if (bean == null) null else realm.copyFromRealm(bean)
    }

    fun getBoxByKeyNum(keyNum: String?): BoxBean? {
        val bean = realm.where(BoxBean::class.java)
                .equalTo("keyNum", keyNum)
                .findFirst()

        return if (bean == null) null else realm.copyFromRealm(bean)
    }

    fun countInUseGuis(): Int {
        return realm.where(GuiBean::class.java)
                .equalTo("isUse", true)
                .count().toInt()
    }

    fun hasBoxKey(keyNum: String?): Boolean {
        val bean = realm.where(BoxBean::class.java)
                .equalTo("keyNum", keyNum)
                .findFirst()
        return bean != null
    }

    fun hasUserCard(cardNum: String?): Boolean {
        val bean = realm.where(UserBean::class.java)
                .equalTo("idCard", cardNum)
                .findFirst()
        return bean != null
    }

    fun hasUserName(userName: String?): Boolean {
        val bean = realm.where(UserBean::class.java)
                .equalTo("userName", userName)
                .findFirst()
        return bean != null
    }

    // The query runs before the transaction opens; its live results are then deleted inside the
    // transaction.
    fun deleteAllBoxes() {
        val all = realm.where(BoxBean::class.java).findAll()
        realm.beginTransaction()
        all?.deleteAllFromRealm()
        realm.commitTransaction()
    }

    // Deletes every record whose time lies between 0 and lastTime, both ends included, so the
    // caller passes the newest timestamp to drop.
    fun deleteRecordByDay(lastTime: Long) {
        val result = realm.where(RecordBean::class.java)
                .between("time", 0L, lastTime)
                .findAll()
        realm.beginTransaction()
        result?.deleteAllFromRealm()
        realm.commitTransaction()
    }

    // An unknown user name still opens and commits an empty transaction and deletes nothing.
    fun deleteUser(userName: String?) {
        val bean = realm.where(UserBean::class.java)
                .equalTo("userName", userName)
                .findFirst()
        realm.beginTransaction()
        if (bean != null) {
            bean.deleteFromRealm()
        }
        realm.commitTransaction()
    }

    fun countBoxesByKey(keyNum: String?): Int {
        return realm.where(BoxBean::class.java).equalTo("keyNum", keyNum).findAll().size
    }

    // Each filter is added only when its argument is set: time above 0, and the other three not
    // equal to -1. For boxUsePrice, 0 keeps free records and any other set value keeps records
    // with a positive price. Results come newest first.
    fun queryRecords(time: Long, userType: Int, boxUseWay: Int, boxUsePrice: Int): List<RecordBean> {
        var query = realm.where(RecordBean::class.java)
        // 86400 * 1000 is one day in milliseconds, 86,400,000, which still fits in Int before
        // being added to the Long; for time = 1,000,000 the window runs from 1,000,000 to
        // 87,400,000 inclusive.
        val datetime = time + 86400 * 1000
        if (time > 0) {
            query = query.between("time", time, datetime)
        }
        if (userType != -1) {
            query = query.equalTo("userType", userType)
        }
        if (boxUseWay != -1) {
            query = query.equalTo("boxUseWay", boxUseWay)
        }
        if (boxUsePrice != -1) {
            query = if (boxUsePrice == 0) {
                query.equalTo("boxUsePrice", 0)
            } else {
                query
                        .greaterThan("boxUsePrice", 0)
            }
        }
        val result = query.sort("time", Sort.DESCENDING).findAll()
        return realm.copyFromRealm(result)
    }

    fun getUserByCard(idCard: String?): UserBean? {
        val bean = realm.where(UserBean::class.java)
                .equalTo("idCard", idCard)
                .findFirst()
        return if (bean == null) null else realm.copyFromRealm(bean)
    }

    fun getUserByLogin(userName: String?, password: String?): UserBean? {
        val user = realm.where(UserBean::class.java)
                .equalTo("userName", userName)
                .equalTo("passWord", password)
                .findFirst()
        return if (user == null) null else realm.copyFromRealm(user)
    }

}
