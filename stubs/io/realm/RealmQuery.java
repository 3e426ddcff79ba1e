/*
 * Stand-in for Realm's io.realm.RealmQuery (Realm is not served here). Filters the objects of one
 * class in the io.realm.Realm stand-in store by the JVM fields of the class (its superclasses'
 * too), then sorts them. Conditions are joined with AND, as chained Realm conditions are. The
 * results are the stored (managed) objects.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filters the stored objects of one class by reading their field values through reflection,
 * keeping an object only when every added condition passes (checked in the order added, stopping
 * at the first that fails), then sorts the kept objects by the sort fields in the order they were
 * added.
 */
public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Field> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        Field field = field(fieldName, "String", String.class);
        return add(field, new Condition() {
            @Override
            public boolean matches(Object v) {
                return value == null ? v == null : value.equals(v);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        Field field = field(fieldName, "Boolean", boolean.class, Boolean.class);
        return add(field, new Condition() {
            @Override
            public boolean matches(Object v) {
                return value == null ? v == null : value.equals(v);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        Field field = integralField(fieldName);
        return add(field, new Condition() {
            @Override
            public boolean matches(Object v) {
                return value == null ? v == null : v != null && ((Number) v).longValue() == value.longValue();
            }
        });
    }

    /** Both ends are included. */
    public RealmQuery<E> between(String fieldName, final long from, final long to) {
        Field field = integralField(fieldName);
        return add(field, new Condition() {
            @Override
            public boolean matches(Object v) {
                return v != null && ((Number) v).longValue() >= from && ((Number) v).longValue() <= to;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final int value) {
        Field field = integralField(fieldName);
        return add(field, new Condition() {
            @Override
            public boolean matches(Object v) {
                return v != null && ((Number) v).longValue() > value;
            }
        });
    }

    /** Sorts by this field; a later sort call orders the objects that are equal by the earlier ones. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.Store.field(clazz, fieldName);
        Class<?> type = field.getType();
        if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted: " + type.getSimpleName());
        }
        sortFields.add(field);
        sortOrders.add(sortOrder == null ? Sort.ASCENDING : sortOrder);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmModel object : store.objects(clazz)) {
            if (matches(object)) {
                found.add((E) object);
            }
        }
        if (!sortFields.isEmpty()) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.size(); i++) {
                        int c = compareValues(get(sortFields.get(i), a), get(sortFields.get(i), b));
                        if (c != 0) {
                            return sortOrders.get(i) == Sort.DESCENDING ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        // Unlike Realm, whose results update live as the store changes, this list is fixed when
        // findAll runs, so objects stored or deleted later are not reflected in it.
        return new RealmResults<>(store, found);
    }

    /** The first object found (after sorting), or null when none matches. */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        long count = 0;
        for (RealmModel object : store.objects(clazz)) {
            if (matches(object)) {
                count++;
            }
        }
        return count;
    }

    private RealmQuery<E> add(Field field, Condition condition) {
        conditionFields.add(field);
        conditions.add(condition);
        return this;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < conditions.size(); i++) {
            if (!conditions.get(i).matches(get(conditionFields.get(i), object))) {
                return false;
            }
        }
        return true;
    }

    private Field field(String fieldName, String typeName, Class<?>... types) {
        Field field = Realm.Store.field(clazz, fieldName);
        for (Class<?> type : types) {
            if (field.getType() == type) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + typeName
                + ", expected " + field.getType().getSimpleName() + ".");
    }

    private Field integralField(String fieldName) {
        return field(fieldName, "an integer", byte.class, short.class, int.class, long.class,
                Byte.class, Short.class, Integer.class, Long.class);
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // Nulls come first in ascending order.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
