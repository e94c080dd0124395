package com.alritra.gamesdk.util;

import android.content.Context;

import java.io.File;

/**
 * Account database folders in the shared external files area: one shared by the SDK's own apps,
 * one per app id for the others. The folders are not created here.
 */
public class SDKBufDir {
    public static String GetAccountDBFile(Context ctx) {
        return new File(root(ctx), "account").getAbsolutePath();
    }

    public static String GetAccountDBFile(Context ctx, String appId) {
        return new File(root(ctx), "account_" + appId).getAbsolutePath();
    }

    private static File root(Context ctx) {
        File ext = ctx.getExternalFilesDir(null);
        return new File(ext != null ? ext : ctx.getFilesDir(), "alritra");
    }
}
