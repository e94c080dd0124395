// Stand-in for the Realm database (io.realm): see Realm. Runs when a realm stored with an older
// schema version is opened.
package io.realm;

public interface RealmMigration {
    void migrate(Realm realm, long oldVersion, long newVersion);
}
