// Stand-in for the Tencent push (TPNS) SDK's local notification (outside code, not shipped with this SDK).
package com.tencent.android.tpush;

public class XGLocalMessage {
    String title;
    long builderId;
    int styleId;
    String content;
    int type;
    String date;
    String hour;
    String min;
    int notificationId;
    long msgId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setStyle_id(int styleId) {
        this.styleId = styleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Day to show it on, yyyyMMdd. */
    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
