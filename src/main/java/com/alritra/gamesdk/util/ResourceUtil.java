package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * String resources looked up by name.
 */
public class ResourceUtil {
    /** Throws Resources.NotFoundException when the app has no string of that name. */
    public static String getString(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException("string " + name);
        }
        return ctx.getString(id);
    }
}
