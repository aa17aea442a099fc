/*
 * Narrows RxJava's ObservableTransformer so input and output element types match.
 */
package es.selrorix.feriazaragoza.modelextranet.common

import io.reactivex.ObservableTransformer

abstract class Transformer<T> : ObservableTransformer<T, T>
