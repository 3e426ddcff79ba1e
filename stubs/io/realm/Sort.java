/*
 * Stand-in for Realm's io.realm.Sort (Realm is not served here): the order RealmQuery.sort uses.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
