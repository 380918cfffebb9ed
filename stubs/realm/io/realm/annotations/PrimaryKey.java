/*
 * Stand-in for Realm (io.realm.annotations.PrimaryKey, Realm Java 2.x): marks the field that
 * identifies a stored object; copyToRealmOrUpdate replaces the object stored under the same key.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
