/*
 * Runs the upstream Observable's subscription on the io scheduler and delivers its emissions on
 * the Android main thread.
 */
package es.selrorix.feriazaragoza.utils

import es.selrorix.feriazaragoza.model.common.Transformer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AsyncTransformer<T> : Transformer<T>() {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
