/*
 * Stores the record money summary in preferences and fetches records from the database with filter
 * values.
 */
package app.data

import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.prefs.PrefsHelper
import javax.inject.Inject
import vi.com.quanji.model.bean.RecordBean
import vi.com.quanji.model.bean.RecordMoneyBean

class RecordPresenter @Inject
constructor(private val prefHelper: PrefsHelper, private val dbHelper: RealmDbHelper) : BasePresenterImpl<Any>() {

    fun saveRecordMoney(recordMoney: RecordMoneyBean?) {
        prefHelper.setRecordMoney(recordMoney)
    }

    // checkNotNull throws IllegalStateException when no record money has been saved.
    fun getRecordMoney(): RecordMoneyBean {
        return checkNotNull(prefHelper.recordMoney)
    }

    fun getRecords(startTime: Long, userType: Int, boxUseWay: Int, price: Int): List<RecordBean> {
        return dbHelper.queryRecords(startTime, userType, boxUseWay, price)
    }

}
