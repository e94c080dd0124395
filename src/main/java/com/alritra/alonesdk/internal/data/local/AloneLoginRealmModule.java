package com.alritra.alonesdk.internal.data.local;

import io.realm.annotations.RealmModule;

/**
 * The model classes of the login realm; a library module so it does not clash with the host's.
 */
@RealmModule(library = true, classes = {AloneLoginDataWrapper.class})
public class AloneLoginRealmModule {
}
