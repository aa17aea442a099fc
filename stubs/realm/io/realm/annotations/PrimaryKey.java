// Stand-in for Realm Java 5's @PrimaryKey (the served Realm 10.x needs native libraries and a bytecode transformer):
// marks the field copyToRealmOrUpdate/insertOrUpdate match stored objects by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
