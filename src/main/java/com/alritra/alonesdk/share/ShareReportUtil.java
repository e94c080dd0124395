/*
 * Sends share outcome events to the analytics tracker as GAME events. Both report methods start
 * from the same parameters (the content's track id, the channel and the content's text form). The
 * normal report then adds the normal event type; the error report adds the error code, the message
 * and the abnormal event type.
 */
package com.alritra.alonesdk.share;

import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.internal.log.gasdk.SDKLogEventKey;
import com.alritra.alonesdk.internal.log.gasdk.SDKParamsBuilder;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;

/**
 * Tracks the share events of a content.
 */
public class ShareReportUtil {

    public static void reportNormalEvent(String event, TyShareBaseContent content, String channelType) {
        GASDKMnanger.getGASDK().track(EventType.GAME, event, params(content, channelType)
                .append(SDKLogEventKey.SDK_EVENT_TYPE, SDKLogEventKey.SDK_EVENT_TYPE_NORMAL));
    }

    public static void reportErrorEvent(String event, TyShareBaseContent content, String channelType, String code, String msg) {
        GASDKMnanger.getGASDK().track(EventType.GAME, event, params(content, channelType)
                .append(SDKLogEventKey.SDK_ERROR_CODE, code)
                .append(SDKLogEventKey.SDK_ERROR_MSG, msg)
                .append(SDKLogEventKey.SDK_EVENT_TYPE, SDKLogEventKey.SDK_EVENT_TYPE_ABNORMAL));
    }

    private static ParamsBuilder params(TyShareBaseContent content, String channelType) {
        // A null content gives an empty track id, and String.valueOf turns it into "null" for the
        // tips field instead of throwing.
        return SDKParamsBuilder.newInstance()
                .append(SDKLogEventKey.ShareEventKey.SDK_SHARE_TRACK_ID, content != null ? content.trackId : "")
                .append(SDKLogEventKey.ShareEventKey.SDK_SHARE_CHANNEL, channelType)
                .append(SDKLogEventKey.SDK_EVENT_TIPS, String.valueOf(content));
    }
}
