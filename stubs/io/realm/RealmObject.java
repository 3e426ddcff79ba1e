/*
 * Stand-in for Realm's io.realm.RealmObject (Realm is not served here and needs native Android
 * code). The app's beans extend it. An object returned by a query or by copyToRealmOrUpdate is
 * managed: it is the stored object itself, and deleteFromRealm removes it from its store.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    // The store that holds this object, null while unmanaged or after it was deleted. Transient,
    // so neither Gson nor Java serialization carries it.
    transient Realm.Store realmStore;

    public RealmObject() {
    }

    /** Removes this managed object from its store; only inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.Store store = realmStore;
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.delete(this);
    }
}
