package com.alritra.alonesdk.internal.data.info;

/**
 * A login token of the alone server and the login type it was issued for.
 */
public class TokenInfo {
    public String token;
    public String type;
    /** True when the token comes from the stored login records rather than a fresh login. */
    public boolean stored;

    public TokenInfo(String token, String type, boolean stored) {
        this.token = token;
        this.type = type;
        this.stored = stored;
    }
}
