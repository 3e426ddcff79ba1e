/*
 * Stand-in for Realm's io.realm.RealmResults (Realm is not served here): the objects a RealmQuery
 * found in the io.realm.Realm stand-in store, as a list taken when the query ran (Realm's results
 * are live; the app reads them right away).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm.Store store;
    private final List<E> objects;

    RealmResults(Realm.Store store, List<E> objects) {
        this.store = store;
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes these objects from the store, inside a write transaction; false when there were none. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : objects) {
            store.delete(object);
        }
        objects.clear();
        return true;
    }
}
