/*
 * Drives a CardView. startTimer shows a countdown each second and hides loading once it reaches
 * zero or below. attachView subscribes to the event bus, so MQTT payloads tagged cp2 or cp3 are
 * parsed from JSON with Gson and passed to the view. saveBox hands a box straight to the database
 * helper.
 */
package app.presenter

import app.base.BasePresenterImpl
import app.db.RealmDbHelper
import app.mqtt.CardView
import app.prefs.PrefsHelper
import app.runtime.EventBus
import app.util2.RxSchedulers
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Flowable
import vi.com.quanji.model.bean.BoxBean
import vi.com.quanji.model.bean.EventBean
import vi.com.quanji.model.bean.EventEnum
import vi.com.quanji.model.bean.MqttBean

class CpPresenter @Inject constructor(
    private val prefHelper: PrefsHelper,
    private val dbHelper: RealmDbHelper
) : BasePresenterImpl<CardView>() {

    override fun startTimer(seconds: Int) {
        super.startTimer(seconds)
        // Each value is seconds minus the emitted count; 60 seconds and count 10 show "50s".
        addDisposable(Flowable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .map { seconds - it.toInt() }
            .compose(RxSchedulers.schedulerTransformer())
            .subscribe(this::updateCountdown))
    }

    private fun updateCountdown(seconds: Int) {
        view?.showTime("${seconds}s")
        // Zero or below hides loading, so the view still ends loading even if the zero tick itself
        // was dropped.
        if (seconds <= 0) {
            view?.hideLoading()
        }
    }

    private fun subscribe() {
        // An error on the bus stream subscribes again, so one bad event does not end event
        // handling.
        addDisposable(
            EventBus.observe(EventBean::class.java)
                .compose(RxSchedulers.schedulerTransformer())
                .subscribe(this::onEvent, { subscribe() })
        )
    }

    override fun attachView(view: CardView) {
        super.attachView(view)
        subscribe()
    }

    private fun onEvent(event: EventBean) {
        when (event.eventId) {

            EventEnum.UPDATE_STATUS -> {}

            EventEnum.MQTT_DATA -> {
                // For MQTT_DATA the payload is the raw JSON string. The tag picks the class it is
                // parsed into, and other tags are ignored.
                val json = event.obj as String
                when (event.tag) {

                    "cp2" -> {
                        val cp2 = Gson().fromJson(json, MqttBean.CP2::class.java)
                        view?.showCp2Info(cp2)
                    }

                    "cp3" -> {
                        val cp3 = Gson().fromJson(json, MqttBean.CP3::class.java)
                        view?.showCp3Info(cp3)
                    }
                }
            }
        }
    }

    fun saveBox(boxBean: BoxBean) {
        dbHelper.saveBox(boxBean)
    }
}
