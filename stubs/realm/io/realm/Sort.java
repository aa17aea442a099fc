// Stand-in for Realm Java 5's Sort (the served Realm 10.x needs native libraries and a bytecode transformer).
package io.realm;

/**
 * Unlike Realm's Sort, these constants carry no boolean value and there is no getValue().
 */
public enum Sort {
    ASCENDING, DESCENDING
}
