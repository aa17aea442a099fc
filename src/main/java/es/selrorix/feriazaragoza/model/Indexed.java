/*
 * Immutable holder that pairs a stream element with its position, so later operators keep both
 * without extra state.
 */
package es.selrorix.feriazaragoza.model;

/**
 * A value paired with its position, as built by zipWith(Observable.range(..), Indexed::new).
 */
public class Indexed<T> {

    public final T value;
    public final int index;

    public Indexed(T value, int index) {
        this.value = value;
        this.index = index;
    }
}
