/*
 * Stand-in for Realm's io.realm.RealmConfiguration (Realm is not served here). Names the file,
 * in the files dir of the context given to Realm.init, that holds the data of io.realm.Realm.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File directory;
    private final String name;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(File directory, String name, boolean deleteRealmIfMigrationNeeded) {
        this.directory = directory;
        this.name = name;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    File getFile() {
        return new File(Realm.applicationContext != null ? Realm.applicationContext.getFilesDir() : directory, name);
    }

    String getName() {
        return name;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        /** A file that cannot be read back with the present classes is deleted and started anew. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory, name, deleteRealmIfMigrationNeeded);
        }
    }
}
