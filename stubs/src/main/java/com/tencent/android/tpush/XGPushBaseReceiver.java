// Stand-in for the Tencent push (TPNS) SDK's receiver base (outside code, not shipped with this SDK).
// The stand-in service (XGPushManager) sends its results as a broadcast with ACTION to the app's own
// package; the app declares its subclass in the manifest with an intent filter for ACTION.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.PUSH_MESSAGE";
    static final int REGISTER = 1;
    static final int UNREGISTER = 2;
    static final int TEXT = 3;
    static final int CLICK = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra("payload");
        switch (intent.getIntExtra("type", 0)) {
            case REGISTER:
                onRegisterResult(context, 0, (XGPushRegisterResult) payload);
                break;
            case UNREGISTER:
                onUnregisterResult(context, 0);
                break;
            case TEXT:
                onTextMessage(context, (XGPushTextMessage) payload);
                break;
            case CLICK:
                onNotificationClickedResult(context, (XGPushClickedResult) payload);
                break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attribute);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);
}
