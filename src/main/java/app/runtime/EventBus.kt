/*
 * Relays each posted object to current subscribers through one serialized processor; observe
 * returns only events of the given class or its subclasses.
 */
package app.runtime

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * RxBus
 */
object EventBus {

    private val bus: FlowableProcessor<Any>

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> observe(eventType: Class<T>): Flowable<T> =
        bus.ofType(eventType)

    init {
        this.bus = PublishProcessor.create<Any>().toSerialized()
    }
}
