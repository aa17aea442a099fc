package es.selrorix.feriazaragoza.modelextranet.interactors

import es.selrorix.feriazaragoza.modelextranet.common.Transformer

import io.reactivex.Observable

/**
 * Subclasses build only the raw stream; observable() always composes it with the transformer, so
 * callers never get it unconfigured.
 */
abstract class UseCase<in Params, T>(private val transformer: Transformer<T>) {

	/**
	 * Builds an [Observable] which will be used when executing the current [UseCase].
	 */
	internal abstract fun createObservable(params: Params?): Observable<T>

	/**
	 * Get an [Observable] which will be composed and configured with [Transformer] implementation.
	 *
	 * @param params Parameters (Optional) used to build/execute this use case
	 */
	fun observable(params: Params? = null): Observable<T> = createObservable(params)
			.compose(transformer)
}
