// Stand-in for Realm Java 5's @Ignore (the served Realm 10.x needs native libraries and a bytecode transformer):
// marks a field that is not stored (not copied into or out of the Realm).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
