/*
 * Loads the bundled lang.json, picks the object for the device's first locale language and falls
 * back to "en". jsonToMap flattens such an object into a map. The file is read and parsed again on
 * each getLanguageContent call; nothing is cached.
 */
package com.alritra.gamesdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own texts (lang.json beside this class, one object per language; English when the
 * locale's language has none).
 */
public class LanguageUtil {

    public static String getLocaleLanguage(Context ctx) {
        // getLocales() returns the user's ordered locale list; only the first, primary one is
        // used.
        Locale locale = ctx.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** The JSON object of texts for the context's language. */
    public static String getLanguageContent(Context ctx) throws JSONException {
        JSONObject all = new JSONObject(read());
        JSONObject texts = all.optJSONObject(getLocaleLanguage(ctx));
        // A language such as "fr" with no entry gets the "en" object. If "en" is also missing,
        // getJSONObject throws JSONException.
        return (texts != null ? texts : all.getJSONObject("en")).toString();
    }

    public static HashMap<String, String> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString converts non-string values to their text form, so a number 3 is stored as
            // "3".
            map.put(key, object.getString(key));
        }
        return map;
    }

    private static String read() {
        // The name is resolved relative to this class's package, so lang.json must sit beside the
        // class in its resource folder.
        try (InputStream in = LanguageUtil.class.getResourceAsStream("lang.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new IllegalStateException("lang.json missing", e);
        }
    }
}
