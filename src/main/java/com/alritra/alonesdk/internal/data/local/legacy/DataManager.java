/*
 * Opens the one Realm database that the SDK keeps through a shared DataManager object. init must
 * run before the database is used. It picks a folder for the current app, falling back to the
 * app's internal files directory. It then installs a configuration as Realm's default and opens
 * it. release closes that instance if it is still open.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import android.content.Context;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.local.AloneDataMigration;
import com.alritra.alonesdk.internal.data.local.AloneLoginRealmModule;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;

public class DataManager {
    private final static String DB_NAME = "alone.alritra.realm";
    /**
     * Stays null until init opens the database. init checks it to refuse a second call.
     */
    private volatile Realm realm;
    /**
     * Passed as the schema version. Raising it makes Realm run AloneDataMigration on existing
     * files with a lower version.
     */
    private static final int VERSION = 0;

    private static DataManager manager;

    private DataManager() {
    }

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static DataManager get() {
        if (manager == null) {
            manager = new DataManager();
        }
        return manager;
    }

    public synchronized void init(Context context) {
        // A repeated call only logs. The first configuration and instance stay in place.
        if (realm != null) {
            SDKLog.e("DataManager Repeated Call Init");
            return;
        }
        String folder = getDBFolderPath(context);
        File file = new File(folder);
        // The folder is not created here. If it is missing, is not a directory, or cannot be both
        // read and written, the database goes into getFilesDir instead.
        if (!file.exists() || !file.isDirectory() || !file.canWrite() || !file.canRead()) {
            file = context.getFilesDir();
        }
        SDKLog.i("shared db path : " + file.getAbsolutePath());
        // Realm must be initialised with a context before the configuration is built and opened.
        Realm.init(context);
        RealmConfiguration configuration;
        configuration = new RealmConfiguration.Builder()
                .directory(file)
                .name(DB_NAME)
                .schemaVersion(VERSION)
                .modules(new AloneLoginRealmModule()) // Set  module
                .migration(new AloneDataMigration()) // Migration to run instead of throwing an  exception
                .build();
        // With this set as the default, getDefaultInstance opens this exact file.
        Realm.setDefaultConfiguration(configuration);
        // On RealmMigrationNeededException, alone.alritra.realm in the chosen folder is deleted,
        // then opening is tried once more. A second failure propagates.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            SDKLog.i("load realm error" + "  delete:" + new File(file, DB_NAME).delete());
            realm = Realm.getDefaultInstance();
        }
    }

    private String getDBFolderPath(Context context) {
        if (context == null) {
            return null;
        }
        // For appId "9999" the shared account database path is used. Any other appId gets a folder
        // keyed by that appId.
        final String currentAppId = Configs.pkg().getAppId();
        if ("9999".equals(currentAppId)) {
            return SDKBufDir.GetAccountDBFile(context);

        } else { // 多包情况下，每个包都只自己一个目录下,统一以appId命名
            return SDKBufDir.GetAccountDBFile(context, currentAppId);
        }
    }


    /**
     * The field is left set after closing, so a later init still takes the repeated-call branch
     * and does not reopen.
     */
    public void release() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
