/*
 * Generic Realm data access for one RealmObject type, which each subclass picks through
 * getClassName. Every read starts from newQuery, which goes through getRealm and so throws
 * RepositoryException when no Realm was given. Each write method opens its own transaction on the
 * held Realm and commits it. On any exception it cancels the transaction if one is still open and
 * rethrows, so writes made before the failure are rolled back. The Realm passed to the constructor
 * is kept for the repository's lifetime and is never opened or closed here.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.common.Utils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

abstract class Repository<T extends RealmObject> {

    private Realm realm;

    /**
     * Subclasses return their entity class; newQuery, sync and clear use it to choose the Realm
     * table they work on.
     */
    public abstract Class<T> getClassName();

    public Repository(Realm realm) {
        this.realm = realm;
    }

    /**
     * Rows with id 0 are left out and the rest come back in ascending id order; subclasses may
     * sort again on top of this, as SectorRepository does by name.
     */
    public RealmResults<T> getAll() {
        return newQuery()
                .notEqualTo("id", 0)    // Skip records with id 0
                .findAll()
                .sort("id");
    }

    /**
     * findFirst gives null when no stored row has this id, and callers such as delete and
     * StandRepository.sync rely on that.
     */
    public T findById(int id) {
        return newQuery()
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * copyToRealm throws on a duplicate primary key; that, like any error here, cancels the
     * transaction and is passed on to the caller.
     */
    public void create(T item) {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.copyToRealm(item);
            realm.commitTransaction();
        } catch (Exception e) {
            // The cancel is guarded because the failure may come from beginTransaction itself, in
            // which case no transaction was opened; the original exception is always rethrown.
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * The whole list is copied in one transaction, so a single duplicate primary key rolls back
     * every item in the list.
     */
    public void create(List<T> items) {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.copyToRealm(items);
            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * copyToRealmOrUpdate overwrites the row with the same primary key or inserts a new one, so
     * unlike create a duplicate id does not throw.
     */
    public void update(T item) {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(item);
            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    public void update(List<T> items) {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(items);
            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * The id is read by field name and cast to Integer; a null id, or one with no stored row,
     * deletes nothing.
     */
    public void delete(T item) {
        try {
            Integer id = (Integer) Utils.getField(item, "id");
            if (id != null) {
                // The stored row is looked up again because deleteFromRealm works on a managed
                // object, while the item passed in may be an unmanaged copy.
                T result = findById(id);
                Realm realm = getRealm();
                realm.beginTransaction();
                if (result != null) result.deleteFromRealm();
                // The transaction is committed even when no row was found, which makes it an empty
                // write.
                realm.commitTransaction();
            }
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    public void delete(List<T> items) {
        try {
            // Matches the stored rows whose id is among the ids of the items; items with no stored
            // row are ignored.
            RealmResults<T> results = newQuery()
                    .in("id", Utils.getFieldArray(Integer.class, items, "id"))
                    .findAll();
            // No transaction is opened when nothing matched.
            if (results.size() > 0) {
                Realm realm = getRealm();
                realm.beginTransaction();
                results.deleteAllFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * Replaces the whole table in one transaction: every row of this class is deleted and then the
     * items are written. For example, a table holding ids 1, 2 and 3 synced with items 2 and 4
     * ends up with exactly 2 and 4; a failure restores the previous rows.
     */
    public void sync(List<T> items) {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.delete(getClassName());
            realm.insertOrUpdate(items);
            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * Deletes only the rows of this repository's class; other classes in the same Realm are
     * untouched.
     */
    public void clear() {
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            realm.delete(getClassName());
            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * Unlike getAll, this count includes rows with id 0.
     */
    public long count() {
        return newQuery().count();
    }

    /**
     * A missing Realm surfaces as this exception from the read and write methods.
     */
    protected Realm getRealm() {
        if (realm == null)
            throw new RepositoryException("You must provide a realm object");
        return realm;
    }

    /**
     * Base query for every read; subclasses add their own conditions to it, as
     * StandRepository.findByExhibitor does.
     */
    public RealmQuery<T> newQuery() {
        return getRealm().where(getClassName());
    }

}
