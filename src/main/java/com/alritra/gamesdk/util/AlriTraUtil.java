package com.alritra.gamesdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wire and storage encoding of the alone SDK: Base64 of the UTF-8 text; empty stays empty.
 */
public class AlriTraUtil {
    public static String encode(String text) {
        return TextUtils.isEmpty(text) ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return TextUtils.isEmpty(text) ? "" : new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
