/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm is not served here and needs native
 * Android code). Marks the field that keys a stored object: copyToRealmOrUpdate replaces the
 * stored object with the same value of this field.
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
