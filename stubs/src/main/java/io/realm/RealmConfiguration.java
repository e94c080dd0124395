// Stand-in for the Realm database (io.realm): see Realm.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.TreeSet;

public class RealmConfiguration {
    final File directory;
    final String name;
    final long schemaVersion;
    final Object[] modules;
    final RealmMigration migration;

    private RealmConfiguration(Builder b) {
        directory = b.directory;
        name = b.name;
        schemaVersion = b.schemaVersion;
        modules = b.modules;
        migration = b.migration;
    }

    /** The sorted names of the model classes the modules list. */
    String schema() {
        TreeSet<String> names = new TreeSet<>();
        for (Object module : modules) {
            RealmModule m = module.getClass().getAnnotation(RealmModule.class);
            // Realm refuses such a module in Builder.modules; this stub throws only here, on
            // opening.
            if (m == null) {
                throw new IllegalArgumentException(module.getClass() + " is not a RealmModule");
            }
            for (Class<?> c : m.classes()) {
                names.add(c.getName());
            }
        }
        return String.join(",", names);
    }

    public static class Builder {
        private File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private Object[] modules = new Object[0];
        private RealmMigration migration;

        /** The realm's folder; the app's files folder when not set. */
        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        /**
         * Realm rejects a null or empty name; this stub accepts it.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Realm rejects a negative version; this stub keeps it.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object module, Object... more) {
            modules = new Object[more.length + 1];
            modules[0] = module;
            System.arraycopy(more, 0, modules, 1, more.length);
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
