package app.data

import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.prefs.PrefsHelper
import app.runtime.EventBus
import app.util2.RxSchedulers
import app.view.PayView
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.ConfigBean
import vi.com.quanji.model.bean.EventBean
import vi.com.quanji.model.bean.EventEnum

/**
 * Presenter for PayView. Lock events are subscribed to as soon as a view attaches.
 */
class BoxPresenter @Inject
constructor(
        private val prefHelper: PrefsHelper,
        private val dbHelper: RealmDbHelper
) : BasePresenterImpl<PayView>() {

    override fun attachView(view: PayView) {
        super.attachView(view)
        subscribeLockEvents()
    }

    override fun startTimer(payTime: Int) {
        super.startTimer(payTime)
        // Emits once right away, then once per second. With payTime 30 the shown values are "30s",
        // "29s", and so on, ending with "0s" at tick 30.
        addDisposable(Flowable.interval(0, 1, TimeUnit.SECONDS).take(payTime + 1L).compose(RxSchedulers.schedulerTransformer()).map { tick ->
            val time = payTime - tick

            // payTime - tick is a Long, so it is narrowed to Int for the view.
            time.toInt()
        }.subscribe { time ->
            view?.showTime(time.toString() + "s")
            // Loading is hidden on the last tick, where the remaining time is zero (or below, for a
            // payTime below zero).
            if (time <= 0) {
                view?.hideLoading()
            }
        })
    }

    fun getBoxes(): List<BoxBean> {
        return dbHelper.allBoxes
    }

    fun saveBox(boxBean: BoxBean) {
        dbHelper.saveBox(boxBean)
    }

    // Every box is freed: its key is cleared to an empty string, its start time to 0 and it is
    // marked not in use. All boxes are written back in one save.
    fun resetBoxes() {
        val boxes = dbHelper.allBoxes
        for (sBox in boxes) {
            sBox.keyNum = ""
            sBox.isUse = false
            sBox.useTime = 0
        }

        dbHelper.saveBoxes(boxes)
    }

    fun resetDoorStatus() {
        val boxes = dbHelper.allBoxes
        for (sBox in boxes) {
            // Door status 0 is shown as open in BoxAdapter, which treats only 1 as closed.
            sBox.doorStatus = 0
        }
        dbHelper.saveBoxes(boxes)
    }

    val config: ConfigBean?
        get() = prefHelper.config

    fun findBoxByType(type: String): BoxBean? {
        return dbHelper.findFreeBoxBySize(type)
    }

    // Returns countFreeBoxes for "BIG". The size strings must match those in BoxAdapter and
    // ConfigPresenter.
    fun countFreeBig(): Int {
        return dbHelper.countFreeBoxes("BIG")
    }

    fun countFreeMiddle(): Int {
        return dbHelper.countFreeBoxes("MIDDLE")
    }

    fun countFreeSmall(): Int {
        return dbHelper.countFreeBoxes("SMALL")
    }

    // Returns the count of all boxes with size "BIG", whatever their state.
    fun countAllBig(): Int {
        return dbHelper.countBoxesBySize("BIG")
    }

    fun countAllMiddle(): Int {
        return dbHelper.countBoxesBySize("MIDDLE")
    }

    fun countAllSmall(): Int {
        return dbHelper.countBoxesBySize("SMALL")
    }

    fun findBoxByPassword(pwdStr: String): BoxBean? {
        return dbHelper.getBoxByKeyNum(pwdStr)
    }

    fun hasKeyNum(keyNum: String): Boolean {
        return dbHelper.hasBoxKey(keyNum)
    }

    // This runs on attach and again after every error, and each call adds a new disposable.
    private fun subscribeLockEvents() {
        addDisposable(
                EventBus.observe(EventBean::class.java)
                        .compose(RxSchedulers.schedulerTransformer())
                        .subscribe(
                                { eventBean -> onLockEvent(eventBean) },
                                { throwable -> onLockError(throwable) }
                        )
        )
    }

    private fun onLockEvent(eventBean: EventBean) {
        // Identity comparison; for enum constants this matches ==.
        if (eventBean.eventId === EventEnum.UPDATE_LOCK) {
            view?.onBoxesChanged()
        }
    }

    // Resubscribe so lock events keep arriving after an error
    private fun onLockError(throwable: Throwable) {
        subscribeLockEvents()
    }

}
