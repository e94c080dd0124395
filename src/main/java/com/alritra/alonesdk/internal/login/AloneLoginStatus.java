/*
 * Keeps the current user id in memory and the login records in preferences, encoded with
 * AlriTraUtil. onLogin rewrites the list and getLoginData reads it. Both are synchronized, so
 * their read-modify-write cycles do not interleave. Reading preferences needs Configs.ctx(), which
 * stays null until the app injector has run.
 */
package com.alritra.alonesdk.internal.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account of this process and the stored login records (one per login type, newest
 * first), kept encoded in the SDK's preferences.
 */
public class AloneLoginStatus {
    private static final String PREFS = "alone_login_data";
    private static final String KEY_RECORDS = "records";
    private static final AloneLoginStatus INSTANCE = new AloneLoginStatus();
    /**
     * Held only in memory, so it is "" again after a process restart even though records persist.
     */
    private String uid = "";

    public static AloneLoginStatus get() {
        return INSTANCE;
    }

    /** The current login's user id, "" before any login. */
    public String getUid() {
        return uid;
    }

    public synchronized void onLogin(String type, LoginInfo info) {
        uid = info.userId;
        // A login without a token still sets the uid, but it stores no record and leaves the
        // existing records untouched.
        if (TextUtils.isEmpty(info.token)) {
            return;
        }
        List<AloneLoginDataWrapper> records = records();
        // Walks backwards so a removal never shifts an index still to be visited. It drops every
        // record of this type, for example [google, tyGuest] followed by a google login gives
        // [google(new), tyGuest].
        for (int i = records.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(type, records.get(i).getType())) {
                records.remove(i);
            }
        }
        records.add(0, new AloneLoginDataWrapper(type, info.token));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getLoginData already sees the new list.
        prefs().edit().putString(KEY_RECORDS, AlriTraUtil.encode(new Gson().toJson(records))).apply();
    }

    /** JSON list of the records ("" when none); all false keeps only the newest. */
    public synchronized String getLoginData(boolean all) {
        List<AloneLoginDataWrapper> records = records();
        if (records.isEmpty()) {
            return "";
        }
        // Index 0 is the newest because onLogin always inserts there.
        return new Gson().toJson(all ? records : records.subList(0, 1));
    }

    private List<AloneLoginDataWrapper> records() {
        String json = AlriTraUtil.decode(prefs().getString(KEY_RECORDS, ""));
        List<AloneLoginDataWrapper> records = TextUtils.isEmpty(json) ? null
                : new Gson().<List<AloneLoginDataWrapper>>fromJson(json, new TypeToken<List<AloneLoginDataWrapper>>() {
        }.getType());
        // A missing or empty stored value yields an empty list, which getLoginData turns into "".
        return records == null ? new ArrayList<>() : records;
    }

    private SharedPreferences prefs() {
        return Configs.ctx().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
