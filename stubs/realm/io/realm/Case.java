// Stand-in for Realm Java 5's Case (the served Realm 10.x needs native libraries and a bytecode transformer).
package io.realm;

/** Whether string conditions tell upper from lower case. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
