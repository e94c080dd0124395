package com.alritra.alonesdk.internal.data.local;

/**
 * One stored login record: the login type and the token the server issued for it.
 */
public class AloneLoginDataWrapper {
    private String type;
    private String token;

    public AloneLoginDataWrapper(String type, String token) {
        this.type = type;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
