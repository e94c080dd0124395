/*
 * Bridges action-center events to the AppsFlyer SDK. registerAction subscribes the singleton to
 * three action names. onNativeAction starts the SDK on "native-game-init", and for
 * "native-htlog-appsFlyer" converts the action's "log" entry to an HTLog and logs it. onAction
 * handles "report_af_log_post" by building an HTLog from the action's extras. Both log paths end
 * in logEvent, which skips entries without an event name; the ActivityCallback lifecycle hooks do
 * nothing.
 */
package com.lanbero.appsflyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerActionResponse extends ActionResponse implements ActivityCallback {

    public AppsFlyerActionResponse() throws SingletonException {
    }

    @Override
    public void registerAction() {
        // The shared instance from getInstance is registered rather than this object, so every
        // action goes to the singleton.
        AppsFlyerActionResponse response = AppsFlyerActionResponse.getInstance();
        //游戏初始化Appflyer 事件
        ActionCenter.getInstance().addAction("native-game-init", response);
        // htlog appflyer
        ActionCenter.getInstance().addAction("native-htlog-appsFlyer", response);
        //游戏自定义Appflyer 事件
        ActionCenter.getInstance().addAction("report_af_log_post", response);
    }

    /**
     * Any exception from the ActionResponse singleton lookup is caught and turned into a null
     * return.
     */
    public static AppsFlyerActionResponse getInstance() {
        try {
            return (AppsFlyerActionResponse) ActionResponse.getInstance(
                    AppsFlyerActionResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onNativeAction(Action act) {
        String action = act.action;
        switch (action) {
            case "native-game-init": {
                //调用 appsFlyer 的 Sdk 初始化
                AppsFlyerLib.getInstance().start(AppSDK.getInstance().getActContext().getApplicationContext());
            }
            break;
            case "native-htlog-appsFlyer": {
                // The action's "log" entry is converted to an HTLog, with a fresh HTLog passed as
                // the default.
                HTLog log = SafeMap.transformTo(act.extra, "log", new HTLog());
                if ("af_login".equals(log.eventName)) {
                    // On "af_login" the "uniqueId" value from the log's extra, default "", becomes
                    // the AppsFlyer customer user id before the event itself is logged.
                    String userId = SafeMap.transformTo(log.extra, "uniqueId", "");
                    AppsFlyerLib.getInstance().setCustomerUserId(userId);
                }
                logEvent(log);
            }
            default:
                //Ignore
                break;
        }
    }

    @Override
    public void onAction(Action act) {
        String action = act.action;
        switch (action) {
            case "report_af_log_post": {
                handleReport(act);
            }
            default:
                break;
        }
    }

    private void logEvent(HTLog htLog) {
        // A null log or an empty event name is dropped silently; otherwise the name and extra map
        // go to AppsFlyer with the current activity.
        if (htLog == null || TextUtils.isEmpty(htLog.eventName)) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(AppSDK.getInstance().getActContext(), htLog.eventName, htLog.extra);
    }

    /**
     * Null action extras log nothing; missing "eventName" and "extra" default to "" and an empty
     * map.
     */
    private void handleReport(Action act) {
        Map<String, Object> map = act.extra;
        HTLog log = new HTLog();
        if (map != null) {
            String eventName = SafeMap.transformTo(map, "eventName", "");
            log.eventName = eventName;
            Map<String, Object> extra = SafeMap.transformTo(map, "extra", new HashMap<>());
            log.extra = extra;
            // 名称含 once 的事件只上报一次
            if (eventName.contains("once")) {
                // Names containing "once" are sent at most once per stored flag, e.g.
                // "tutorial_once": the first call finds false, stores true and logs, and later
                // calls return here.
                if (Utils.getAFBoolean(eventName, false)) {
                    return;
                }
                Utils.putAFBoolean(eventName, true);
            }
            logEvent(log);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns false, so this callback never handles key presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
