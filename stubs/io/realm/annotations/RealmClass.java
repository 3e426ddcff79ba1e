/*
 * Stand-in for Realm's io.realm.annotations.RealmClass (Realm is not served here). Marks a class
 * whose objects the stand-in store in io.realm keeps; the store itself needs only @PrimaryKey.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
}
