/*
 * Same-type Observable transformer that UseCase composes onto every stream it builds.
 */
package es.selrorix.feriazaragoza.model.common

import io.reactivex.ObservableTransformer

abstract class Transformer<T> : ObservableTransformer<T, T>
