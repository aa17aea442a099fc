// Stand-in for Realm Java 5's RealmResults (the served Realm 10.x needs native libraries and a bytecode transformer):
// only the members this app calls. A live list, as in Realm: its query runs again after each change of the store, so
// deleted objects leave it and changed ones join or leave it; an iterator walks the list as it was when it started.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmStore store, Supplier<List<E>> query) {
        this.store = store;
        this.query = query;
    }

    /**
     * Unlike Realm's results, which throw IllegalStateException once their Realm is closed or when
     * read from another thread, these keep answering, because nothing here looks at the Realm
     * instance.
     */
    private List<E> rows() {
        synchronized (store) {
            if (rows == null || version != store.version) {
                version = store.version;
                rows = Collections.unmodifiableList(query.get());
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    /** A query on the objects of these results. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, this::rows);
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmResults<E> sort(String[] fields, Sort[] orders) {
        return new RealmResults<>(store, () -> RealmQuery.sorted(rows(), fields, orders));
    }

    /** Deletes these objects from the Realm; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        store.checkWrite();
        List<E> doomed = rows();
        if (doomed.isEmpty()) return false;
        @SuppressWarnings("unchecked") List<RealmObject> objects = (List<RealmObject>) doomed;
        store.remove(objects);
        return true;
    }
}
