/*
 * Stand-in for Realm Java's io.realm.Realm (Realm is not served here, and it needs native Android
 * code that Robolectric cannot run). A small object store with the calls the app makes: objects are
 * kept per class, keyed by their @PrimaryKey field, changed only inside a write transaction, and
 * written to a JSON file (Gson) named by the RealmConfiguration in the files dir of the context
 * given to Realm.init, on each commitTransaction. Every Realm.getInstance of the same file shares
 * one store in the process; when the last instance of a file is closed the store is dropped, and
 * the next getInstance reads the file again.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {

    static volatile Context applicationContext;

    // One store per file path, shared by every open instance of that file.
    private static final Map<String, Store> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    private Store store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    // The file lies in the files dir of the application that Realm.init was last given; an
    // instance kept from an earlier application of the process moves to the present one's file.
    private Store store() {
        String path = configuration.getFile().getAbsolutePath();
        if (!store.file.getAbsolutePath().equals(path)) {
            synchronized (STORES) {
                store = STORES.get(path);
                if (store == null) {
                    store = new Store(configuration);
                    STORES.put(path, store);
                }
                store.instances++;
            }
        }
        return store;
    }

    /** Keeps the application context: its files dir holds the stores. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String path = configuration.getFile().getAbsolutePath();
        synchronized (STORES) {
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store(configuration);
                STORES.put(path, store);
            }
            store.instances++;
            return new Realm(configuration, store);
        }
    }

    /**
     * Closes this instance. A write transaction this thread left open ends without writing the
     * file. When no instance of the file is left open the store is dropped, and the next
     * getInstance reads the file again.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        store.releaseWriter();
        synchronized (STORES) {
            store.instances--;
            if (store.instances == 0) {
                STORES.remove(store.file.getAbsolutePath());
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        store().begin();
    }

    /** Ends the write transaction and writes the store to its file. */
    public void commitTransaction() {
        checkOpen();
        store().commit();
    }

    /**
     * Stores a copy of the object, or updates the stored object with the same primary key in
     * place. Returns the stored (managed) object.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store().checkInTransaction();
        return store().put(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        List<E> managed = new ArrayList<>();
        if (objects == null) {
            return managed;
        }
        store().checkInTransaction();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            managed.add(store().put(object));
        }
        return managed;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (clazz == null) {
            throw new IllegalArgumentException("A non-null class must be provided");
        }
        return new RealmQuery<>(store(), clazz);
    }

    /** Returns a detached deep copy of a managed object. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        checkValidObject(realmObject);
        return store().detachedCopy(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        for (E object : realmObjects) {
            checkValidObject(object);
            copies.add(store().detachedCopy(object));
        }
        return copies;
    }

    private void checkValidObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (object instanceof RealmObject && ((RealmObject) object).realmStore == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** The data of one file: the objects of each class in insertion order, keyed by primary key. */
    static final class Store {
        private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

        final File file;
        int instances;
        private final Gson gson = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();
        private final Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new LinkedHashMap<>();
        private Thread writer;

        Store(RealmConfiguration configuration) {
            file = configuration.getFile();
            if (file.exists()) {
                try {
                    load();
                } catch (Exception e) {
                    // The file no longer fits the present classes.
                    if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                        throw new IllegalStateException("Migration is required: " + file.getPath() + " does not fit the present classes", e);
                    }
                    tables.clear();
                    if (!file.delete()) {
                        throw new UncheckedIOException(new IOException("Cannot delete " + file.getPath()));
                    }
                }
            }
        }

        private void load() throws IOException, ClassNotFoundException {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    Class<?> clazz = Class.forName(entry.getKey(), false, Realm.class.getClassLoader());
                    for (JsonElement item : entry.getValue().getAsJsonArray()) {
                        RealmModel object = (RealmModel) gson.fromJson(item, clazz);
                        table(clazz).put(primaryKey(object), object);
                        manage(object);
                    }
                }
            }
        }

        private void save() {
            JsonObject root = new JsonObject();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : tables.entrySet()) {
                JsonArray items = new JsonArray();
                for (RealmModel object : entry.getValue().values()) {
                    items.add(gson.toJsonTree(object, entry.getKey()));
                }
                root.add(entry.getKey().getName(), items);
            }
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new UncheckedIOException(new IOException("Cannot create " + dir.getPath()));
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                gson.toJson(root, writer);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (!tmp.renameTo(file)) {
                throw new UncheckedIOException(new IOException("Cannot write " + file.getPath()));
            }
        }

        synchronized void begin() {
            Thread current = Thread.currentThread();
            if (writer == current) {
                throw new IllegalStateException("The Realm is already in a write transaction in " + file.getPath());
            }
            // Another thread's transaction blocks this one until it ends, as in Realm.
            while (writer != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    current.interrupt();
                    throw new IllegalStateException("Interrupted while waiting for a write transaction", e);
                }
            }
            writer = current;
        }

        synchronized void commit() {
            checkInTransaction();
            try {
                save();
            } finally {
                writer = null;
                notifyAll();
            }
        }

        synchronized void releaseWriter() {
            if (writer == Thread.currentThread()) {
                writer = null;
                notifyAll();
            }
        }

        synchronized void checkInTransaction() {
            if (writer != Thread.currentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmModel> E put(E object) {
            if (object instanceof RealmObject && ((RealmObject) object).realmStore == this) {
                return object; // already the stored object
            }
            Class<?> clazz = object.getClass();
            E copy = detachedCopy(object);
            Object key = primaryKey(copy);
            LinkedHashMap<Object, RealmModel> table = table(clazz);
            RealmModel existing = table.get(key);
            if (existing != null) {
                // Objects already handed out see the new values, as Realm's live objects do.
                for (Field field : fields(clazz)) {
                    try {
                        field.set(existing, field.get(copy));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return (E) existing;
            }
            table.put(key, copy);
            manage(copy);
            return copy;
        }

        synchronized void delete(RealmModel object) {
            LinkedHashMap<Object, RealmModel> table = tables.get(object.getClass());
            if (table != null) {
                Object key = primaryKey(object);
                if (table.get(key) == object) {
                    table.remove(key);
                }
            }
            if (object instanceof RealmObject) {
                ((RealmObject) object).realmStore = null;
            }
        }

        /** The stored objects of a class, in insertion order. */
        synchronized List<RealmModel> objects(Class<?> clazz) {
            LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
            return table == null ? Collections.<RealmModel>emptyList() : new ArrayList<>(table.values());
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmModel> E detachedCopy(E object) {
            Class<?> clazz = object.getClass();
            return (E) gson.fromJson(gson.toJsonTree(object, clazz), clazz);
        }

        private LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
            LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
            if (table == null) {
                table = new LinkedHashMap<>();
                tables.put(clazz, table);
            }
            return table;
        }

        private void manage(RealmModel object) {
            if (object instanceof RealmObject) {
                ((RealmObject) object).realmStore = this;
            }
        }

        private static Object primaryKey(RealmModel object) {
            for (Field field : fields(object.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }

        /** The stored fields of a class and its superclasses below RealmObject. */
        static List<Field> fields(Class<?> clazz) {
            synchronized (FIELDS) {
                List<Field> fields = FIELDS.get(clazz);
                if (fields == null) {
                    fields = new ArrayList<>();
                    for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            int modifiers = field.getModifiers();
                            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                                continue;
                            }
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                    FIELDS.put(clazz, fields);
                }
                return fields;
            }
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
    }
}
