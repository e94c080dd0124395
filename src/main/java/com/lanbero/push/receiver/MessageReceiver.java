/*
 * Receives the push SDK's callbacks and turns them into replies through the PushActionResponse
 * singleton, keyed by action names such as "register-token" and "on-notification-message-clicked".
 * Registration and unregistration results are replied as success or error. Pass-through messages
 * and notification clicks are copied into maps before they are replied, and a click is replied
 * only after a 10-second delay on the main thread. Tag, account and attribute results are only
 * logged. The one piece of shared state is the static token, which is written on each successful
 * registration.
 */
package com.lanbero.push.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.push.PushActionResponse;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MessageReceiver extends XGPushBaseReceiver {

    public static final String TAG = "MessageReceiver";
    /**
     * Holds the token from the most recent successful registration; each later success overwrites
     * it, and a failure leaves the old value in place.
     */
    private static String token;

    // 透传消息回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Every message field is copied under its own key and replied with tag 0; requireNonNull
        // turns a missing PushActionResponse instance into a NullPointerException instead of a
        // silent skip.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgId", message.getMsgId());
        params.put("title", message.getTitle());
        params.put("content", message.getContent());
        params.put("customContent", message.getCustomContent());
        params.put("pushChannel", message.getPushChannel());
        params.put("templateId", message.getTemplateId());
        params.put("traceId", message.getTraceId());
        Objects.requireNonNull(PushActionResponse.getInstance()).replyActionSuccess("on-transparent-message-arrived", 0, params);
    }

    /**
     * Shown-notification results are ignored, so nothing is replied when a notification is
     * displayed.
     */
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {

    }

    // 通知点击回调，延迟后把点击结果回传
    @Override
    public void onNotificationClickedResult(Context context, final XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        // Only the clicked action type is reported; any other action type on the result is dropped
        // without a reply.
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            // The reply runs 10000 ms (10 s) after the click, on the main looper whatever thread
            // delivered the callback; the message is captured as final for the runnable.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from mapping or replying is swallowed so the posted runnable
                    // cannot throw on the main looper; a failure then sends no reply and no
                    // "sdk_push_click" event.
                    try {
                        Map<String, Object> params = Utils.objectToMap(message);
                        // The launch state is added under the key "isLauch", and the whole map is
                        // replied with tag 2.
                        params.put("isLauch", Objects.requireNonNull(PushActionResponse.getInstance()).getLaunchState());
                        Objects.requireNonNull(PushActionResponse.getInstance()).replyActionSuccess("on-notification-message-clicked", 2, params);
                        HTLogUtils.htLogEvent("sdk_push_click", new HashMap<>(), null);
                    } catch (Exception ignored) {
                    }
                }
            }, 10000);
        }
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; for any other code the message gets the code appended, e.g.
        // 10004 gives "<error text>: 错误码=10004".
        if (errorCode == 0) {
            text = "反注册成功";
            Objects.requireNonNull(PushActionResponse.getInstance()).replyActionSuccess("unregister-token", 0);
        } else {
            text = "反注册失败" + errorCode;
            Objects.requireNonNull(PushActionResponse.getInstance()).replyActionError("unregister-token", 0, StrConst.ERROR_UNREGISTER_TOKEN, StrUtils.getString(StrConst.ERROR_UNREGISTER_TOKEN) + ": 错误码=" + errorCode);
        }
        Log.d(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Tag results are only logged; nothing is replied for either outcome.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
        // Only the account is logged; errorCode is not checked, so success and failure look the
        // same in the log.
        Log.d(TAG, account);
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
        Log.d(TAG, account);
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attribute) {
        Log.d(TAG, attribute);
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {
        Log.d(TAG, attribute);
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {
        Log.i(TAG, "onQueryTagsResult, errorCode:" + errorCode + ", operateName:" + operateName + ", data: " + data);
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // On success the token is stored statically and replied under "token"; on failure no token
        // is touched and the error reply carries the code.
        if (errorCode == 0) {
            // 在这里拿到token
            token = message.getToken();
            text = "注册成功 token：" + token;
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            Objects.requireNonNull(PushActionResponse.getInstance()).replyActionSuccess("register-token", 0, params);
        } else {
            Objects.requireNonNull(PushActionResponse.getInstance()).replyActionError("register-token", 0, StrConst.ERROR_REGISTER_TOKEN, StrUtils.getString(StrConst.ERROR_REGISTER_TOKEN) + ": 错误码=" + errorCode);
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(TAG, text);
    }
}
