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

    private fun subscribe() {
        addDisposable(
            EventBus.observe(EventBean::class.java)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(this::onEvent, { subscribe() })
        )
    }

    private fun onEvent(event: EventBean) {}

    /**
     * Each value is state minus the emitted count, so state 30 and count 5 show "25s"; the last is 0.
     */
    override fun onStateChanged(state: Int) {
        addDisposable(Flowable.interval(0, 1, TimeUnit.SECONDS).take(state + 1L)
            .map { state - it.toInt() }
            .compose(RxSchedulers.schedulerTransformer())
            .subscribe(this::updateCountdown))
    }

    /**
     * Any value of zero or below hides the loading view again.
     */
    private fun updateCountdown(it: Int) {
        view?.showError("${it}s")
        if (it <= 0) {
            view?.hideLoading()
        }
    }

    override fun attachView(view: MqttView) {
        super.attachView(view)
        subscribe()
    }
}
