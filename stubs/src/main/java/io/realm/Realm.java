// Stand-in for the Realm database (io.realm), not shipped with this SDK: a small working replacement
// for the calls DataManager makes. A realm is a file named by its configuration in its configured
// folder (the app's files folder by default) that records the schema version and the module
// classes; opening it runs the migration for a lower stored version and throws
// RealmMigrationNeededException as Realm does when the stored schema differs and no migration can
// make it match.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Realm implements Closeable {
    private static File folder;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private boolean closed;

    private Realm(File file) {
        this.file = file;
    }

    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (folder == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first");
        }
        RealmConfiguration c = defaultConfiguration;
        File file = new File(c.directory != null ? c.directory : folder, c.name);
        Properties stored = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                stored.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
            long version = Long.parseLong(stored.getProperty("version", "0"));
            boolean sameSchema = c.schema().equals(stored.getProperty("schema"));
            if (version > c.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + c.schemaVersion
                        + " is less than last set version " + version);
            }
            if (version == c.schemaVersion && !sameSchema || version < c.schemaVersion && c.migration == null) {
                throw new RealmMigrationNeededException(file.getPath(), "Migration is required for " + file.getName());
            }
            if (version < c.schemaVersion) {
                c.migration.migrate(new Realm(file), version, c.schemaVersion);
            }
        }
        stored.setProperty("version", String.valueOf(c.schemaVersion));
        stored.setProperty("schema", c.schema());
        try (OutputStream out = new FileOutputStream(file)) {
            stored.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
        return new Realm(file);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
