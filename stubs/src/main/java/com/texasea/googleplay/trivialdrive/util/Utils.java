// Stand-in for the billing helper's Utils (com.texasea.googleplay.trivialdrive.util, outside code not
// shipped with this SDK): the encoding of the ids and signatures the SDK stores, Base64 of UTF-8.
package com.texasea.googleplay.trivialdrive.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Utils {
    private Utils() {
    }

    /** null encodes as "". */
    public static String encode(String text) {
        return text == null ? "" : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** null decodes as "". */
    public static String decode(String encoded) {
        return encoded == null ? "" : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
