// Stand-in for Realm Java 5's RealmList (the served Realm 10.x needs native libraries and a bytecode transformer):
// a to-many field of an entity (of entities or of strings); a plain list, copied with its owner into and out of the Realm.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
