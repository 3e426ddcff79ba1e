/*
 * Supplies a FlowableTransformer that makes an upstream Flowable subscribe on the RxJava io
 * scheduler and deliver its items on the Android main thread.
 */
package app.util2

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * 封装线程调度操作。
 */
object RxSchedulers {
    /**
     * 在io线程订阅，在主线程接收。
     */
    private fun <T> applySchedulers(observable: Flowable<T>): Publisher<T> {
        return observable
                .subscribeOn(Schedulers.io()) //定义上游执行的线程
                .observeOn(AndroidSchedulers.mainThread()) //定义返回到主线程时执行的线程
    }

    /**
     * 创建线程调度转换器。
     *
     * @param <T> 上游的类型，转换后原样下发
     */
    fun <T> schedulerTransformer(): FlowableTransformer<T, T> {
        // A new transformer is built on each call, typed to the caller's T, and returns the stream
        // unchanged apart from threading.
        return FlowableTransformer<T, T> { upstream ->
            applySchedulers(upstream)
        }
    }
}
