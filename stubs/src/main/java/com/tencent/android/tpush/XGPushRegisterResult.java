// Stand-in for the Tencent push (TPNS) SDK's registration result (outside code, not shipped with this SDK).
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushRegisterResult implements Serializable {
    private final String token;
    private final long accessId;

    XGPushRegisterResult(String token, long accessId) {
        this.token = token;
        this.accessId = accessId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult{token=" + token + ", accessId=" + accessId + "}";
    }
}
