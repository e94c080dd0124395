// Stand-in for the Tencent push (TPNS) SDK's notification-click result (outside code, not shipped with
// this SDK). Its fields are public so that the SDK's object-to-map copy finds them.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
    public final long msgId;
    public final String title;
    public final String content;
    public final String customContent;
    public final int actionType = NotificationAction.clicked.getType();

    XGPushClickedResult(long msgId, String title, String content, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public int getActionType() {
        return actionType;
    }
}
