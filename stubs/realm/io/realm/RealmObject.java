// Stand-in for Realm Java 5's RealmObject (the served Realm 10.x needs native libraries and a bytecode transformer):
// base class of the stored entities. An object is managed while it is the stored instance itself.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {

    /** The store holding this very instance, or null while unmanaged. Transient: Gson and the Realm copies skip it. */
    transient RealmStore realmStore;

    /** Deletes this managed object; links to it from other objects are cleared. Needs a write transaction. */
    public final void deleteFromRealm() {
        RealmStore store = realmStore;
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        store.checkWrite();
        store.remove(Collections.singletonList(this));
    }
}
