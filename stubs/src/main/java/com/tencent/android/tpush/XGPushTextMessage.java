// Stand-in for the Tencent push (TPNS) SDK's pass-through message (outside code, not shipped with this SDK).
package com.tencent.android.tpush;

import java.io.Serializable;
import java.util.UUID;

public class XGPushTextMessage implements Serializable {
    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final String traceId = UUID.randomUUID().toString();

    XGPushTextMessage(long msgId, String title, String content, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    /** 0: the push service's own channel (the stand-in has no vendor channels). */
    public int getPushChannel() {
        return 0;
    }

    /** Messages sent to one device carry no template. */
    public String getTemplateId() {
        return "";
    }

    public String getTraceId() {
        return traceId;
    }
}
