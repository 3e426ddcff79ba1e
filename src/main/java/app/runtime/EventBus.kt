package app.runtime

import n1.c_2

/**
 * RxBus
 */
object EventBus {

    private val bus: h2.a_2<Any>

    /**
     * Every event goes to one process-wide bus shared by all observers.
     */
    fun post(event: Any) {
        bus.a(event)
    }

    fun <T> observe(eventType: Class<T>): c_2<T> =
        bus.v(eventType)

    init {
        this.bus = h2.b_2.G<Any>().E()
    }
}
