package com.alritra.alonesdk.internal.data.local;

import io.realm.Realm;
import io.realm.RealmMigration;

/**
 * Schema steps of the login realm. Version 0 is the first schema, so no step exists yet.
 */
public class AloneDataMigration implements RealmMigration {
    @Override
    public void migrate(Realm realm, long oldVersion, long newVersion) {
    }
}
