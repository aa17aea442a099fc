/*
 * Base for interactors. Subclasses build the stream in createObservable, and observable applies
 * the injected Transformer to it.
 */
package es.selrorix.feriazaragoza.model.interactors

import es.selrorix.feriazaragoza.model.common.Transformer
import io.reactivex.Observable

abstract class UseCase<Params, T>(private val transformer: Transformer<T>) {

    /**
     * Params defaults to null, so createObservable must handle a null argument.
     */
    fun observable(params: Params? = null): Observable<T> {
        return createObservable(params)
                .compose(transformer)
    }

    abstract fun createObservable(params: Params?): Observable<T>
}
