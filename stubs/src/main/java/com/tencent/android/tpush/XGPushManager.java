// Stand-in for the Tencent push (TPNS) SDK's push service (outside code, not shipped with this SDK).
// A plain push service: registerPush makes one token per install and keeps it, answers the callback
// and delivers the result to the app's XGPushBaseReceiver (a broadcast with XGPushBaseReceiver.ACTION
// to the app's own package); unregisterPush likewise. Accounts, attributes and tags are kept in the
// app's preferences; callbacks are answered on the main thread. Local notifications are stored in the
// messagetoshow table of LOCAL_DB, the database file that the SDK's XGHelper opens.
// deliverTextMessage / deliverNotificationClick do what the service does when a pass-through message
// arrives or the user taps one of its notifications.
package com.tencent.android.tpush;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class XGPushManager {
    /** Database file shared with the SDK's XGHelper. */
    public static final String LOCAL_DB = "local_push_messages.db";
    /** The local-notification table, created here when XGHelper has not created it yet. */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS messagetoshow (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " msgid INTEGER, title TEXT, content TEXT, date TEXT, hour TEXT, min TEXT, notificationid INTEGER)";

    public static class AccountInfo {
        public final int accountType;
        public final String account;

        public AccountInfo(int accountType, String account) {
            this.accountType = accountType;
            this.account = account;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putBoolean("registered", true).apply();
        answer(callback, token);
        deliver(context, XGPushBaseReceiver.REGISTER, new XGPushRegisterResult(token, prefs.getLong("accessId", 0)));
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        XGPushConfig.prefs(context).edit().putBoolean("registered", false).apply();
        answer(callback, null);
        deliver(context, XGPushBaseReceiver.UNREGISTER, null);
    }

    /** Binds each account under its type, replacing the account bound before under that type. */
    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        SharedPreferences.Editor editor = XGPushConfig.prefs(context).edit();
        for (AccountInfo info : accounts) {
            editor.putString("account." + info.accountType, info.account);
        }
        editor.apply();
        answer(callback, kept(context, "account.").toString());
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        remove(context, "account.", account);
        answer(callback, kept(context, "account.").toString());
    }

    public static void clearAccounts(Context context) {
        remove(context, "account.", null);
    }

    public static void upsertAttributes(Context context, String operateName, Map<String, String> attributes, XGIOperateCallback callback) {
        SharedPreferences.Editor editor = XGPushConfig.prefs(context).edit();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            editor.putString("attr." + entry.getKey(), entry.getValue());
        }
        editor.apply();
        answer(callback, kept(context, "attr.").toString());
    }

    /** Answers {"total": n, "tags": [...]} with at most limit of the device's tags from offset, by name. */
    public static void queryTags(Context context, String operateName, int offset, int limit, XGIOperateCallback callback) {
        JSONArray names = kept(context, "tag.").names();
        JSONArray page = new JSONArray();
        int total = names == null ? 0 : names.length();
        for (int i = offset; i < total && i < offset + limit; i++) {
            page.put(names.opt(i));
        }
        Map<String, Object> data = new TreeMap<>();
        data.put("total", total);
        data.put("tags", page);
        answer(callback, new JSONObject(data).toString());
    }

    public static long addLocalNotification(Context context, XGLocalMessage message) {
        SQLiteDatabase db = context.openOrCreateDatabase(LOCAL_DB, Context.MODE_PRIVATE, null);
        try {
            db.execSQL(CREATE_TABLE);
            ContentValues values = new ContentValues();
            values.put("msgid", message.msgId);
            values.put("title", message.title);
            values.put("content", message.content);
            values.put("date", message.date);
            values.put("hour", message.hour);
            values.put("min", message.min);
            values.put("notificationid", message.notificationId);
            return db.insert("messagetoshow", null, values);
        } finally {
            db.close();
        }
    }

    /** A pass-through message for this device arrives; dropped (false) while the device is not registered. */
    public static boolean deliverTextMessage(Context context, String title, String content, String customContent) {
        if (XGPushConfig.getToken(context) == null) {
            return false;
        }
        deliver(context, XGPushBaseReceiver.TEXT, new XGPushTextMessage(System.currentTimeMillis(), title, content, customContent));
        return true;
    }

    /** The user taps the shown notification of message msgId. */
    public static void deliverNotificationClick(Context context, long msgId, String title, String content, String customContent) {
        deliver(context, XGPushBaseReceiver.CLICK, new XGPushClickedResult(msgId, title, content, customContent));
    }

    private static void deliver(Context context, int type, Serializable payload) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("payload", payload));
    }

    private static void answer(XGIOperateCallback callback, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(data, 0));
    }

    /** The kept entries under prefix, without it, sorted by name. */
    private static JSONObject kept(Context context, String prefix) {
        Map<String, Object> found = new TreeMap<>();
        for (Map.Entry<String, ?> entry : XGPushConfig.prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                found.put(entry.getKey().substring(prefix.length()), entry.getValue());
            }
        }
        return new JSONObject(found);
    }

    /** Removes the entries under prefix holding value, or all of them when value is null. */
    private static void remove(Context context, String prefix, String value) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && (value == null || value.equals(entry.getValue()))) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
