package com.lanbero.gamesdk.common.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local-notification database shared with the push service: table "messagetoshow" holds one
 * row per pending local notification, msgid being the id the SDK gave it (time * 10000 + the
 * game's msgId).
 */
public class XGHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "local_push_messages.db";
    public static final String TABLE = "messagetoshow";

    public XGHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid INTEGER,"
                + " notificationid INTEGER, title TEXT, content TEXT, date TEXT, hour TEXT, min TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
