/*
 * Counts down a number of seconds for an MqttView. startTimer shows one value per second and hides
 * loading at 0. attachView also subscribes to the event bus, but every event goes to onEvent,
 * which does nothing with it.
 */
package app.presenter

import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.mqtt.MqttView
import app.prefs.PrefsHelper
import app.runtime.EventBus
import app.util2.RxSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Flowable
import vi.com.quanji.model.bean.EventBean

class CountdownPresenter @Inject constructor(
    private val prefHelper: PrefsHelper,
    private val dbHelper: RealmDbHelper
) : BasePresenterImpl<MqttView>() {

    /**
     * If the bus stream fails, the subscription is made again, so events keep arriving after a
     * failure.
     */
    private fun subscribe() {
        addDisposable(
            EventBus.observe(EventBean::class.java)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(this::onEvent, { subscribe() })
        )
    }

    private fun onEvent(event: EventBean) {}

    /**
     * Each value is seconds minus the emitted count, so 30 seconds and count 5 show "25s"; the last is 0.
     */
    override fun startTimer(seconds: Int) {
        // take(seconds + 1) stops right after the value 0, so 3 seconds shows 3s, 2s, 1s and 0s,
        // four values in all.
        addDisposable(Flowable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1L)
            .map { seconds - it.toInt() }
            .compose(RxSchedulers.schedulerTransformer())
            .subscribe(this::updateCountdown))
    }

    private fun updateCountdown(seconds: Int) {
        view?.showTime("${seconds}s")
        if (seconds <= 0) {
            view?.hideLoading()
        }
    }

    override fun attachView(view: MqttView) {
        super.attachView(view)
        subscribe()
    }
}
