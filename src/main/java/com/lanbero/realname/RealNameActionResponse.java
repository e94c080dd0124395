/*
 * Handles real-name verification and anti-addiction actions that come through ActionCenter.
 * registerAction binds eight action names to the singleton, and onAction and onNativeAction split
 * the handling between them. The heartbeat is a chain. A start call posts the stored user's info
 * to the server. A successful answer then either shows the anti-addiction dialog or reposts
 * heartBeatRunnable after the delay the server returned, and that runnable calls start again with
 * the saved heartBeatAction. A stop call removes the pending run and clears heartBeatAction, which
 * ends the chain. User info is read from the stored "sdk_last_info" entry first and the "sdk_info"
 * entry second.
 */
package com.lanbero.realname;

import android.os.Handler;
import android.os.Looper;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.AlertInfo;
import com.lanbero.gamesdk.common.beans.CheckRealNameData;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.EnvCombSdkInfo;
import com.lanbero.gamesdk.common.beans.HeartBeatData;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.EasyHttp;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.network.request.GetRequest;
import com.lanbero.gamesdk.common.network.request.PostRequest;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.realname.dialog.AntiAddictionDialog;
import com.lanbero.realname.dialog.RealNameAuthDialog;
import com.lanbero.realname.request.CheckRealNameApi;
import com.lanbero.realname.request.HeartBeatApi;
import com.lanbero.realname.request.RecordVerifyApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameActionResponse extends ActionResponse {

    private static final String TAG = "RealNameActionResponse";

    private HeartBeatData heartBeatData = null;
    private Action heartBeatAction = null;

    /**
     * Wraps the base class's per-class instance lookup; any exception becomes null, so callers
     * must handle a null instance instead of a throw.
     */
    public static RealNameActionResponse getInstance() {
        try {
            return ActionResponse.getInstance(RealNameActionResponse.class);
        } catch (Exception ex) {
            return null;
        }
    }

    public RealNameActionResponse() throws SingletonException {

    }

    @Override
    public void registerAction() {
        // The same singleton is registered for all eight names, so every dispatch lands on this
        // one object and its heartbeat state.
        RealNameActionResponse inst = RealNameActionResponse.getInstance();

        ActionCenter.getInstance().addAction("real_name_show_auth", inst);
        ActionCenter.getInstance().addAction("get_real_name_info", inst);
        ActionCenter.getInstance().addAction("native-show-real-name-auth", inst);
        ActionCenter.getInstance().addAction("native-shwo-anti-addiction-dialog", inst);
        ActionCenter.getInstance().addAction("native-user-login", inst);
        ActionCenter.getInstance().addAction("native-start-heart-beat", inst);
        ActionCenter.getInstance().addAction("native-stop-heart-beat", inst);
        ActionCenter.getInstance().addAction("native-user-logout", inst);
    }

    @Override
    public void onAction(Action act) {
        // Only the two non-native names are handled here; any other name reaching onAction is
        // ignored.
        switch (act.action) {
            case "real_name_show_auth":
                handleRealNameAuth(act);
                break;
            case "get_real_name_info":
                handleRealNameInfo(act);
                break;
        }
    }


    /**
     * Scheduled heartbeat runs are posted to the main looper, so the delay and the next request
     * always start from the main thread.
     */
    private final Handler heartBeatHandler = new Handler(Looper.getMainLooper());

    /**
     * Each scheduled run re-enters start with the stored action, so errors from later runs are
     * replied against the action that began the chain.
     */
    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            handleHeartBeatStart(heartBeatAction);
        }
    };

    /**
     * Removing callbacks cancels only a run that has not started yet; a request already sent is
     * stopped by its callback finding heartBeatAction null.
     */
    private void handleHeartBeatStop(Action act) {
        if (heartBeatHandler != null && heartBeatRunnable != null) {
            heartBeatHandler.removeCallbacks(heartBeatRunnable);
        }

        heartBeatAction = null;
    }

    private void handleHeartBeatStart(Action act) {
        // Stored first, so the anti-addiction dialog and the next scheduled run use this action.
        // A run still pending from an earlier start is dropped, so only one heartbeat chain runs.
        heartBeatAction = act;
        heartBeatHandler.removeCallbacks(heartBeatRunnable);

        // Only the presence of "sdk_last_info" decides whether a request is sent; without it the
        // caller gets ERROR_NOT_LOGIN and nothing is scheduled.
        CombSdkInfo sdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        EnvCombSdkInfo lastUserInfo = Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class);


        if (lastUserInfo != null) {

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("gameId", AppSDK.getInstance().getAppSDKConfig().GameID);
            paramsMap.put("gameTp", AppSDK.getInstance().getAppSDKConfig().GameTp);


            if (lastUserInfo != null) {
                paramsMap.put("uniqueId", lastUserInfo.getUniqueId());
                paramsMap.put("isRealName", lastUserInfo.isRealName());
                paramsMap.put("birthday", lastUserInfo.getBirthday());
            } else {
                paramsMap.put("uniqueId", sdkInfo.getUniqueId());
                paramsMap.put("isRealName", sdkInfo.isRealName());
                paramsMap.put("birthday", sdkInfo.getBirthday());
            }

            // Only non-zero envs send a timestamp
            if (AppSDK.getInstance().getAppSDKConfig().env != 0) {
                // The timestamp is in whole seconds, e.g. 12345678 ms becomes 12345.
                long userTimestamp = System.currentTimeMillis() / 1000;
                paramsMap.put("timestamp", userTimestamp);
            }
            paramsMap.put("originalChannel", AppSDK.getInstance().getAppSDKConfig().GameOriginChannel);
            paramsMap.put("currentChannel", AppSDK.getInstance().getAppSDKConfig().Channel);

            // heartJson is built only for the debug log; the request body comes from paramsMap
            // through json().
            String heartJson = Utils.mapToJson(paramsMap);
            Log.d(TAG, "heartJson=" + heartJson);


            // The request is tied to the SDK's activity lifecycle object.
            EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                    .api(new HeartBeatApi())
                    .json(paramsMap)
                    .request(new OnHttpListener<HttpData<HeartBeatData>>() {
                        @Override
                        public void onSucceed(HttpData<HeartBeatData> result) {
                            // A null result or meta, or a heartbeat stopped while this request
                            // was in flight, sends no reply and schedules no next run, so the
                            // heartbeat stops.
                            if (result == null || result.getMeta() == null || heartBeatAction == null)
                                return;

                            if (result.getMeta().getErrCode() == 0) {
                                // Keep the heartbeat going at the delay returned by the server
                                heartBeatData = result.getData();
                                if (heartBeatData != null) {
                                    // When the server returns alert info, the dialog is shown and
                                    // no next run is posted, so the heartbeat pauses until another
                                    // start call.
                                    if (heartBeatData.getAlertInfo() != null) {
                                        // TIME OUT -> SHOW DIALOG
                                        AntiAddictionDialog aDlg = new AntiAddictionDialog(heartBeatAction, heartBeatData.getAlertInfo());
                                        aDlg.show();
                                    } else {
                                        // The server delay is in seconds; 60 becomes 60000 ms, and
                                        // the L suffix makes the product a long.
                                        heartBeatHandler.postDelayed(heartBeatRunnable, heartBeatData.getDelay() * 1000L);
                                    }
                                } else {
                                    // Missing data with error code 0 ends the chain with
                                    // ERROR_HEART_BEAT; a non-zero code ends it with
                                    // ERROR_NETWORK_DATA.
                                    if (act != null)
                                        replyActionError(act.action, act.getTag(),
                                                StrConst.ERROR_HEART_BEAT, StrUtils.getString(StrConst.ERROR_HEART_BEAT));
                                }
                            } else {
                                if (act != null)
                                    replyActionError(act.action, act.getTag(),
                                            StrConst.ERROR_NETWORK_DATA, StrUtils.getString(StrConst.ERROR_NETWORK_DATA));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failed request replies a network error and schedules nothing, so
                            // the chain ends until start is called again.
                            if (act != null)
                                replyActionError(act.action, act.getTag(),
                                        StrConst.ERROR_NETWORK_ERROR, StrUtils.getString(StrConst.ERROR_NETWORK_ERROR));
                        }
                    });
        } else {
            if (act != null)
                replyActionError(act.action, act.getTag(),
                        StrConst.ERROR_NOT_LOGIN, StrUtils.getString(StrConst.ERROR_NOT_LOGIN));
        }
    }

    /**
     * Error code 0 replies the server's real-name data as a map to native; any other result or a
     * failed request replies a real-name check error.
     */
    private void handleCheckRealName(Action act) {
        EasyHttp.get(AppSDK.getInstance().getActivityLifecycle())
                .api(new CheckRealNameApi())
                .request(new OnHttpListener<HttpData<CheckRealNameData>>() {
                    @Override
                    public void onSucceed(HttpData<CheckRealNameData> result) {
                        if (result != null && result.getMeta() != null
                                && result.getMeta().getErrCode() == 0) {

                            CheckRealNameData realNameData = result.getData();
                            replyActionNativeSuccess(act.action, act.getTag(), Utils.objectToMap(realNameData));
                        } else {
                            replyActionError(act.action, act.getTag(),
                                    StrConst.ERROR_CHECK_REAL_NAME, StrUtils.getString(StrConst.ERROR_CHECK_REAL_NAME));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        replyActionError(act.action, act.getTag(),
                                StrConst.ERROR_CHECK_REAL_NAME_NET, StrUtils.getString(StrConst.ERROR_CHECK_REAL_NAME_NET));
                    }
                });
    }

    private void handleRealNameAuth(final Action act) {
        // The dialog is created on the UI thread of the current activity context, whatever thread
        // delivered the action.
        AppSDK.getInstance().getActContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RealNameAuthDialog realDlg = new RealNameAuthDialog(act);
                realDlg.show();
            }
        });
    }

    private void handleRealNameInfo(Action act) {
        // Precedence is the last user info, then the stored SDK info, then a bare realName false
        // with no birthday; every branch replies success.
        CombSdkInfo sdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        EnvCombSdkInfo lastUserInfo = Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class);
        if (lastUserInfo != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("birthday", lastUserInfo.getBirthday());
            paramsMap.put("realName", lastUserInfo.isRealName());
            replyActionSuccess(act.action, act.tag, paramsMap);
        } else if (sdkInfo != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("birthday", sdkInfo.getBirthday());
            paramsMap.put("realName", sdkInfo.isRealName());

            replyActionSuccess(act.action, act.tag, paramsMap);
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("realName", false);
            replyActionSuccess(act.action, act.tag, paramsMap);
        }
    }

    @Override
    public void onNativeAction(Action act) {
        // Logout and stop share one path, so logging out also cancels any pending heartbeat run.
        switch (act.action) {
            case "native-show-real-name-auth":
                handleRealNameAuth(act);
                break;

            case "native-shwo-anti-addiction-dialog":
                handleAntiAddictionDlg(act);
                break;

            case "native-user-login":
                handleAddictionConfig(act);
                break;
            case "native-start-heart-beat":
                handleHeartBeatStart(act);
                break;
            case "native-user-logout":
            case "native-stop-heart-beat":
                handleHeartBeatStop(act);
                break;
        }
    }

    private void handleAntiAddictionDlg(final Action act) {
        AppSDK.getInstance().getActContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without an "alertInfo" entry in act.extra, nothing is shown and no reply is
                // sent.
                AlertInfo alertInfo = SafeMap.transformTo(act.extra, "alertInfo", null);
                if (alertInfo != null) {
                    AntiAddictionDialog aDlg = new AntiAddictionDialog(act, alertInfo);
                    aDlg.show();
                }
            }
        });
    }

    private void handleAddictionConfig(final Action act) {

        EnvCombSdkInfo lastUserInfo = Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class);
        // Without stored last user info, the record is sent with an empty uniqueId.
        String uniqueId = "";
        if (lastUserInfo != null) {
            uniqueId = lastUserInfo.getUniqueId();
        }

        //记录年龄段
        JSONObject object = new JSONObject();
        // Each put is attempted in order and any exception is swallowed; a null act.extra skips
        // the "age" field, and the request is still sent.
        try {
            object.put("packageName", AppSDK.getInstance().getActContext().getPackageName());
            object.put("uniqueId", uniqueId);
            object.put("age", act.extra.get("age"));
        } catch (Exception ignored) {
        }

        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                .api(new RecordVerifyApi())
                .body(object.toString())
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // Only a response with error code 0 sends "real-name-success" to native;
                        // any other shows the same toast as a failure.
                        if (result == null || result.getMeta() == null || result.getMeta().getErrCode() != 0) {
                            Utils.showToast("获取实名信息失败,请稍后重试");
                            return;
                        }
                        // Success is reported to native as a new "real-name-success" action with
                        // tag 0, not as a reply to the login action.
                        Action newAction = new Action("real-name-success", 0);
                        replyActionToNative(newAction);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network failure shows the same toast as a rejected response and sends
                        // nothing to native.
                        Utils.showToast("获取实名信息失败,请稍后重试");
                    }
                });
    }
}
