/*
 * Stand-in for Realm's io.realm.RealmModel (Realm is not served here): the marker type of the
 * objects that io.realm.Realm stores.
 */
package io.realm;

public interface RealmModel {
}
