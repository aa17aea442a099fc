// Stand-in for Realm Java 5's Realm (the served Realm 10.x needs native libraries and a bytecode transformer): only the
// members this app calls, on an in-memory store per Realm file. As in Realm, each thread gets one instance per file,
// counted by getDefaultInstance and close; one thread at a time writes. cancelTransaction puts back what the transaction
// started from. Unlike Realm, a write transaction ended by close keeps the changes it made, and objects read from the
// store are the stored instances, so their setters change the stored data directly (callers still do so inside
// transactions).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private final Map<String, Realm> threadInstances;
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Map<String, Realm> threadInstances) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration.path);
        this.threadInstances = threadInstances;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Needed before any configuration; sets the default configuration to "default.realm". A new application context starts afresh. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Realm.context != application) {
            Realm.context = application;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized File filesDir() {
        if (context == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    /** This thread's instance for the default configuration. */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        Map<String, Realm> mine = INSTANCES.get();
        // Unlike Realm, which throws IllegalArgumentException when a file already open on this
        // thread is asked for with a different configuration (a different schema version, for
        // example), this returns the open instance, which keeps its first configuration.
        Realm realm = mine.get(configuration.path);
        if (realm == null) {
            realm = new Realm(configuration, mine);
            mine.put(configuration.path, realm);
        }
        realm.references++;
        return realm;
    }

    /** The schema version of this Realm. */
    public long getVersion() {
        checkOpen();
        return configuration.schemaVersion;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.path);
        store.writeLock.lock();
        store.save();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changes cannot be committed if the Realm is not in a write transaction.");
        endTransaction();
    }

    /** Ends the write transaction, putting back the stored objects as they were when it began. */
    public void cancelTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Can't cancel a non-existing write transaction");
        store.restore();
        endTransaction();
    }

    /** Runs the transaction and commits it; if it throws, the transaction is cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    private void endTransaction() {
        store.changed();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Decrements this thread's count of opens; the last close ends the instance (and any transaction left open). */
    public void close() {
        if (references <= 0) return;
        if (--references == 0) {
            if (inTransaction) endTransaction();
            threadInstances.remove(configuration.path);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, () -> store.rows(clazz));
    }

    /** Stores a copy of the object (and the objects it links to); a primary key already stored is refused. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    /** Stores a copy of the object, or updates the stored object with its primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkPrimaryKey(object);
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        for (E object : objects) checkPrimaryKey(object);
        return copyAll(objects, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        copyAll(objects, true);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkWriting();
        store.remove(store.rows(clazz));
    }

    public void deleteAll() {
        checkWriting();
        store.clear();
    }

    /** An unmanaged deep copy of a stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        checkStored(object);
        return (E) RealmStore.copyOut(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        Map<Object, RealmObject> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            checkStored(object);
            list.add((E) RealmStore.copyOut(object, copies));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update, Map<Object, RealmObject> copies) {
        checkWriting();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return (E) store.copyIn(object, update, copies);
    }

    private <E extends RealmObject> List<E> copyAll(Iterable<E> objects, boolean update) {
        if (objects == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Map<Object, RealmObject> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) list.add(copy(object, update, copies));
        return list;
    }

    private void checkPrimaryKey(RealmObject object) {
        if (object != null && RealmStore.primaryKey(object.getClass()) == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
    }

    private void checkStored(RealmObject object) {
        if (object == null || object.realmStore != store)
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
    }

    private void checkWriting() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    /**
     * Only the open count is checked here. Realm throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it, but nothing in this stub checks the
     * calling thread, close included.
     */
    private void checkOpen() {
        if (references <= 0) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
}
