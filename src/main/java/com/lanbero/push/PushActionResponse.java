/*
 * Routes push-related actions from the game to the XGPushManager and XGPushConfig push SDK, and
 * answers each one through the ActionResponse reply methods. registerAction binds every action
 * name to the one shared instance. onAction then runs the game requests, while onNativeAction
 * registers push on login and unregisters it on logout. Local notifications are added through the
 * SDK and removed by deleting rows from a messagetoshow table opened through a lazily created
 * XGHelper, with the work done on the SDK's worker thread. The notice permission is checked or
 * requested according to the Android version, and onResume and onPause keep a foreground flag.
 */
package com.lanbero.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.EasyHttp;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.request.api.GetPushMessageApi;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.gamesdk.common.utils.XGHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tpns.baseapi.base.util.CommonWorkingThread;
import com.tencent.tpns.baseapi.base.util.TTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushActionResponse extends ActionResponse implements ActivityCallback {
    private static final String TAG = PushActionResponse.class.getSimpleName();
    /**
     * Created on the first local-notification action and then shared by the add, remove-one and
     * remove-all tasks, each of which closes the database it opened.
     */
    private XGHelper xgHelper;
    /**
     * Written only by onResume and onPause, and read through getLaunchState.
     */
    private boolean isLaunch = false;
    public PushActionResponse() throws SingletonException {
    }

    /**
     * Returns the instance that ActionResponse keeps for this class. Any exception is swallowed
     * and null is returned, so registerAction would then register null as the handler.
     */
    public static PushActionResponse getInstance() {
        try {
            return ActionResponse.getInstance(PushActionResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
    @Override
    public void registerAction() {
        // Every name below maps to this single instance; the switches in onAction and
        // onNativeAction decide which method runs.
        PushActionResponse inst = getInstance();
        // 注册native分发的功能块
        ActionCenter.getInstance().addAction("native-game-init", inst);
        ActionCenter.getInstance().addAction("native-user-login", inst);
        // 登出
        ActionCenter.getInstance().addAction("native-user-logout", inst);

        // Opens the app's notification settings page and sends no reply.
        ActionCenter.getInstance().addAction("weibo-user-profile-page", inst);
        // 查询是否有通知权限
        ActionCenter.getInstance().addAction("push-check-permission",inst);
        // 设置通知权限
        ActionCenter.getInstance().addAction("push-start-notifi",inst);
        ActionCenter.getInstance().addAction("push-get-data",inst);
        ActionCenter.getInstance().addAction("push-add-localnotifi",inst);
        // 移除通知
        ActionCenter.getInstance().addAction("push-remove-localnotifi",inst);
        // 移除所有通知
        ActionCenter.getInstance().addAction("push-remove-all-localnotifi",inst);
        ActionCenter.getInstance().addAction("add-push-user-attributes",inst);
        ActionCenter.getInstance().addAction("delete-user-push-account",inst);
        ActionCenter.getInstance().addAction("add-user-push-account",inst);
        ActionCenter.getInstance().addAction("push-query-tags",inst);
    }

    @Override
    public void onAction(final Action act) {
        // Names without a case are ignored. Most handlers reply themselves, some later from SDK
        // callbacks or a worker thread.
        switch (act.action) {
            case "weibo-user-profile-page":
                skipPageSetNotice();
                break;
            case "add-push-user-attributes":
                handleAddAttributes(act);
                break;
            case "delete-user-push-account":
                handleDeleteUserPushAccount(act);
                break;
            case "add-user-push-account":
                handleAddUserPushAccount(act);
                break;
            case "push-query-tags":
                handleQueryPushTags(act);
                break;
            case "push-start-notifi":
                handleNoticePermission(act);
                break;
            case "push-check-permission":
                haveNoticePermission(act);
                break;
            case "push-add-localnotifi":
                addLocalMessage(act);
                break;
            case "push-remove-localnotifi":
                removeOneLocalMessage(act);
                break;
            case "push-remove-all-localnotifi":
                removeAllLocalMessage(act);
                break;
            case "push-get-data":
                requestLocalMessage(act);
                break;
        }
    }

    /**
     * True only while the activity is between onResume and onPause; it stays false until the first
     * resume.
     */
    public boolean getLaunchState(){
        return isLaunch;
    }

    private void handleSetAccessKey(Action act) {
        // A missing accessKey yields null and the ERROR_DATA_NULL reply; any non-null string, even
        // an empty one, is passed to the SDK.
        String accessKey = SafeMap.transformTo(act.extra, "accessKey", null);
        if (null != accessKey) {
            XGPushConfig.setAccessKey(AppSDK.getInstance().getActContext(), accessKey);
            replyActionSuccess(act.action,act.getTag());
        } else {
            replyActionError(act.action,act.getTag(),
                    StrConst.ERROR_DATA_NULL, StrUtils.getString(StrConst.ERROR_DATA_NULL));
        }
    }

    private void handleSetAccessId(Action act) {
        // A missing accessId defaults to 0L and is still written to the config. A non-numeric
        // value fails the Number cast with ClassCastException.
        long accessId = ((Number) SafeMap.transformTo(act.extra, "accessId", 0L)).longValue();
        XGPushConfig.setAccessId(AppSDK.getInstance().getActContext(), accessId);
        replyActionSuccess(act.action,act.getTag());
    }

    /**
     * 获取推送token及厂商通道token
     *
     * @param act
     */
    private void handlePushToken(Action act) {
        // Both values go into the reply map unchecked, under token and otherToken.
        String token = XGPushConfig.getToken(AppSDK.getInstance().getActContext());
        String otherToken = XGPushConfig.getOtherPushToken(AppSDK.getInstance().getActContext());
        HashMap<String, Object> res = new HashMap<>();
        res.put("token", token);
        res.put("otherToken", otherToken);
        replyActionSuccess(act.action,act.getTag(),res);
    }

    /**
     * 清除所有已绑定的账号
     *
     * @param act
     */
    private void handleClearUserPushAccount(Action act) {
        // Replies with success straight after the call, without waiting for any SDK result.
        XGPushManager.clearAccounts(AppSDK.getInstance().getActContext());
        replyActionSuccess(act.action,act.getTag());
    }

    /**
     * 删除1个帐户
     *
     * @param act
     */
    private void handleDeleteUserPushAccount(final Action act) {
        // Without accountName no SDK call is made and ERROR_DATA_NULL is returned; otherwise the
        // reply waits for the SDK callback.
        String accountName = SafeMap.transformTo(act.extra, "accountName", null);
        if (null != accountName) {
            XGPushManager.delAccount(AppSDK.getInstance().getActContext(), accountName, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // A success reply carries the SDK's raw data object and flag under data and
                    // flag. The other SDK callbacks in this class build the same shape.
                    HashMap<String, Object> resData = new HashMap<>();
                    resData.put("data", data);
                    resData.put("flag", flag);
                    replyActionSuccess(act.action, act.getTag(), resData);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    // On failure the SDK's own error code and message are forwarded unchanged.
                    replyActionError(act.action, act.getTag(), errCode, msg);
                }
            });
        } else {
            replyActionError(act.action, act.getTag(),
                    StrConst.ERROR_DATA_NULL, StrUtils.getString(StrConst.ERROR_DATA_NULL));
        }
    }

    private void handleAddUserPushAccount(final Action act) {
        // The game's JSON gives each account as an object with accountType and accountName.
        List<Map<String, Object>> accounts = SafeMap.transformTo(act.extra, "accountInfoList", null);
        if (null != accounts) {
            List<XGPushManager.AccountInfo> infoList = new ArrayList<>();
            // An entry missing accountType gets 0, and one missing accountName gets an empty
            // string. An empty list still reaches upsertAccounts.
            for (Map<String, Object> account : accounts) {
                infoList.add(new XGPushManager.AccountInfo(SafeMap.transformTo(account, "accountType", 0), SafeMap.transformTo(account, "accountName", "")));
            }
            // Adds or updates the listed accounts; the reply is sent from the callback.
            XGPushManager.upsertAccounts(AppSDK.getInstance().getActContext(), infoList, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {

                    HashMap<String, Object> resData = new HashMap<>();
                    resData.put("data", data);
                    resData.put("flag", flag);
                    replyActionSuccess(act.action, act.getTag(), resData);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    replyActionError(act.action, act.getTag(), errCode, msg);
                }
            });
        } else {
            replyActionError(act.action, act.getTag(),
                    StrConst.ERROR_DATA_NULL, StrUtils.getString(StrConst.ERROR_DATA_NULL));
        }
    }

    private void handleAddAttributes(final Action act) {
        // A null extra sends an empty attribute map. Otherwise each value becomes its toString
        // text, so 5 becomes "5", and a null value throws NullPointerException.
        Map<String, Object> tempAttr = act.extra;
        HashMap<String, String> attributes = new HashMap<>();
        if (null != tempAttr) {
            Set<String> keys = tempAttr.keySet();
            for (String key : keys) {
                attributes.put(key, tempAttr.get(key).toString());
            }
        }
        // "addAttributes" is the operation name given to the SDK; the reply waits for its
        // callback.
        XGPushManager.upsertAttributes(AppSDK.getInstance().getActContext(), "addAttributes", attributes, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                HashMap<String, Object> resData = new HashMap<>();
                resData.put("data", data);
                resData.put("flag", flag);
                replyActionSuccess(act.action, act.getTag(), resData);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                replyActionError(act.action, act.getTag(), errCode, msg);
            }
        });
    }

    /**
     * 查询标签
     *
     * @param act
     */
    private void handleQueryPushTags(final Action act) {
        // "queryTags" names the operation, and 0 and 100 are passed as the range arguments.
        XGPushManager.queryTags(AppSDK.getInstance().getActContext(), "queryTags", 0, 100, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                HashMap<String, Object> resData = new HashMap<>();
                resData.put("data", data);
                resData.put("flag", flag);
                replyActionSuccess(act.action, act.getTag(), resData);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                replyActionError(act.action, act.getTag(), errCode, msg);
            }
        });
    }

    @Override
    public void onNativeAction(Action act) {
        // Login and logout arrive here rather than in onAction; other native names are ignored.
        switch (act.action) {
            case "native-user-login":
                pushRegister(act);
                break;
            case "native-user-logout":
                pushUnregister(act);
                break;
        }
    }

    private void pushUnregister(Action act) {
        // Only logs the outcome; no reply is sent for the logout action.
        XGPushManager.unregisterPush(AppSDK.getInstance().getActContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TAG", "反注册成功");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TAG", "反注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    private void pushRegister(Action act) {
        Log.d(TAG, "初始化推送");
        Activity activity = AppSDK.getInstance().getActContext();
        // 按配置开启调试日志
        XGPushConfig.enableDebug(AppSDK.getInstance().getActContext(), AppSDK.getInstance().getAppSDKConfig().isPushLogEnable);
        XGPushConfig.enableOtherPush(activity, true); //启动厂商通道

        XGPushConfig.enablePullUpOtherApp(activity, true);// 允许拉起其他应用

        // Account binding waits for a successful registration. A failed registration is dropped
        // without a log entry or a retry.
        XGPushManager.registerPush(activity, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                bindingAccount(activity, data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
    }

    private void bindingAccount(Activity activity, Object data) {
        // Reads the stored sdk_info object. Without it, or with an empty unique id, no account is
        // bound.
        CombSdkInfo sdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        if (sdkInfo != null && !TextUtils.isEmpty(sdkInfo.getUniqueId())) {
            // Binds the unique id as an account of type 1; the callback ignores both outcomes.
            XGPushManager.AccountInfo accountInfo = new XGPushManager.AccountInfo(1, sdkInfo.getUniqueId());
            List<XGPushManager.AccountInfo> infoList = new ArrayList<>();
            infoList.add(accountInfo);
            //绑定
            XGPushManager.upsertAccounts(activity, infoList, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                }
            });
        }
    }

    private void handleNoticePermission(Action act) {
        Activity actContext = AppSDK.getInstance().getActContext();
        // S_V2 is API 32, so the request is made only on API 33 and up, where POST_NOTIFICATIONS
        // is a runtime permission. On older versions nothing happens, and in neither case is a
        // reply sent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            // Uses request code 10010; onRequestPermissionsResult below does nothing with the
            // result.
            ActivityCompat.requestPermissions(actContext, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10010);
        }
    }
    private void haveNoticePermission(Action act) {
        // Replaces whatever extra the caller sent, so the reply holds only isOpen.
        act.extra = new HashMap<>();
        boolean isOpen = noticeState();
        act.extra.put("isOpen",isOpen);
        replyActionSuccess(act.action, act.getTag(), act.extra);
    }

    private void skipPageSetNotice() {
        Activity actContext = AppSDK.getInstance().getActContext();
        Intent intent = new Intent();
        // Opens the system notification settings screen for this app's package.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, actContext.getPackageName());
        actContext.startActivity(intent);
    }

    private boolean noticeState() {
        boolean isOpen;
        Activity actContext = AppSDK.getInstance().getActContext();
        // On API 33 and up, checks the runtime permission and also stores the notice preference as
        // true. On older versions it asks NotificationManagerCompat whether notifications are
        // enabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            Utils.putPreBoolean("notice", true);
            int permissionState = ActivityCompat.checkSelfPermission(actContext, Manifest.permission.POST_NOTIFICATIONS);
            isOpen = (permissionState == PackageManager.PERMISSION_GRANTED);
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(actContext);
            isOpen = notificationManager.areNotificationsEnabled();
        }
        return isOpen;
    }

    /**
     * role: 添加本地push
     */
    private void addLocalMessage(final Action act){
        // Lazy creation runs on the caller's thread before the task is queued, so the task finds
        // xgHelper already set.
        if(xgHelper == null) {
            xgHelper = new XGHelper(AppSDK.getInstance().getActContext());
        }
        // A missing or zero msgId is rejected with code 1 before any database work.
        final int msgid = SafeMap.transformTo(act.extra, "msgId", 0);
        if(msgid == 0) {
            replyActionError(act.action,act.getTag(), 1, "NO MSGID ID");
            return;
        }
        // The delete, the message build and the SDK call run on the SDK's worker thread, and the
        // replies are sent from that thread.
        CommonWorkingThread.getInstance().execute(new TTask() {
            @Override
            public void TRun() {
                try {
                    // nowTs is taken once and feeds both the scheduled time and the stored msgId,
                    // so both describe the same moment.
                    long nowTs = System.currentTimeMillis();
                    // 先移除同一msgId的旧通知
                    SQLiteDatabase database = xgHelper.getWritableDatabase();
                    // Deleting first leaves at most one pending notification per msgId: a stored
                    // id of the nowTs*10000+msgId form set below, less msgId, is a multiple of
                    // 10000.
                    database.delete("messagetoshow", "(msgid - ?) % 10000 = 0", new String[]{String.valueOf(msgid)});
                    database.close();
                    String title = SafeMap.transformTo(act.extra, "title", "");
                    String content = SafeMap.transformTo(act.extra, "content", "");
                    // Read again, with default 1, but the check above has already ensured a
                    // non-zero msgId.
                    int messageId = SafeMap.transformTo(act.extra, "msgId", 1);
                    // Only an Integer or a Double is used as the delay. A Long, a string or a
                    // missing value leaves it at 0, which schedules the notification for the
                    // current minute.
                    Object sendTs = SafeMap.transformTo(act.extra, "sendTs", new Object());
                    double tsTime = 0;
                    if (sendTs instanceof Integer) {
                        tsTime = (int) sendTs;
                    } else if (sendTs instanceof Double) {
                        tsTime= (double) sendTs;
                    }
                    XGLocalMessage message = new XGLocalMessage();
                    message.setTitle(title);
                    message.setBuilderId(System.currentTimeMillis());
                    message.setStyle_id(0);
                    message.setContent(content);
                    message.setType(1);
                    // sendTs为相对当前时间的延迟秒数
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HH-mm");
                    // For example, sendTs 90 gives nowTs + 90000 ms. The text splits into day,
                    // hour and minute, so seconds are dropped and the time falls to the start of
                    // its minute.
                    String dateName = simpleDateFormat.format(nowTs+tsTime*1000);
                    String[] date = dateName.split("-");
                    // Receives the eight-digit day; the next two calls get the two-digit hour and
                    // minute.
                    message.setDate(date[0]);
                    message.setHour(date[1]);
                    message.setMin(date[2]);
                    // A random id from 0 to 999, independent of msgId.
                    message.setNotificationId((int) (Math.random()*1000));
                    // For example, nowTs 1700000000000 and msgId 42 give 17000000000000042. The
                    // value stays far below the long limit, and its last four digits are what the
                    // deletes match.
                    message.setMsgId(nowTs*10000+messageId);
                    XGPushManager.addLocalNotification(AppSDK.getInstance().getActContext(), message);
                    // Success means the SDK accepted the notification, not that it has been shown.
                    replyActionSuccess(act.action,act.getTag());
                } catch (Exception e) {
                    // Any failure, including a database error, replies code 3 with the exception
                    // message appended.
                    replyActionError(act.action,act.getTag(), 3,"OTHER ERROR"+e.getMessage());
                }
            }
        });
    }
    private void removeOneLocalMessage(final Action act){
        if(xgHelper == null) {
            xgHelper = new XGHelper(AppSDK.getInstance().getActContext());
        }
        final int msgid = SafeMap.transformTo(act.extra, "msgId", 0);
        if(msgid == 0) {
            replyActionError(act.action,act.getTag(), 1, "NO MSGID ID");
            return;
        }
        CommonWorkingThread.getInstance().execute(new TTask() {
            @Override
            public void TRun(){
                try {
                    SQLiteDatabase database = xgHelper.getWritableDatabase();
                    // Uses the same match as addLocalMessage. Error 2 is returned when no row
                    // matched.
                    int delCounts = database.delete("messagetoshow", "(msgid - ?) % 10000 = 0", new String[]{String.valueOf(msgid)});
                    if (delCounts > 0) {
                        replyActionSuccess(act.action,act.getTag());
                    } else {
                        replyActionError(act.action,act.getTag(), 2, "NO FOUND MSGID");
                    }
                    database.close();
                }catch (Exception e){
                    replyActionError(act.action,act.getTag(), 3,"OTHER ERROR"+e.getMessage());
                }
            }
        });
    }
    private void removeAllLocalMessage(final Action act) {
        if(xgHelper == null) {
            xgHelper = new XGHelper(AppSDK.getInstance().getActContext());
        }
        CommonWorkingThread.getInstance().execute(new TTask() {
            @Override
            public void TRun() {
                try{
                    SQLiteDatabase database = xgHelper.getWritableDatabase();
                    // Removes every row with a positive _id. An empty table gives code 2 rather
                    // than success.
                    int delCounts = database.delete("messagetoshow", "_id > 0", null);
                    if (delCounts > 0) {
                        replyActionSuccess(act.action,act.getTag());
                    } else {
                        replyActionError(act.action,act.getTag(), 2, "NO FOUND MESSAGE");
                    }
                    database.close();
                }catch (Exception e){
                    replyActionError(act.action,act.getTag(), 3,"OTHER ERROR"+e.getMessage());
                }
            }
        });
    }

    private void requestLocalMessage(final Action action){
        // msgId is read as a string here, unlike the integer msgId of the local-notification
        // actions. An empty or missing value gives code 1.
        String msgid = SafeMap.transformTo(action.extra, "msgId", "");
        if (TextUtils.isEmpty(msgid)) {
            replyActionError(action.action,action.getTag(),1, "NO TEMPLATE ID");
            return;
        }
        // The request is tied to the activity lifecycle object given to EasyHttp, and the reply is
        // sent from the listener.
        EasyHttp.get(AppSDK.getInstance().getActivityLifecycle()).api(new GetPushMessageApi(msgid))
                .request(new OnHttpListener<HttpData<Map<String, Object>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String,Object>> result) {
                        if (result != null) {
                            // Meta errCode 0 with data replies with the data map, and 0 without
                            // data gives code 2. A non-zero errCode is forwarded with its message,
                            // a null meta gives 3 and a null result gives 4.
                            if (result.getMeta() != null && result.getMeta().getErrCode() == 0) {
                                if (result.getData() != null){
                                    Map<String, Object> detail = result.getData();
                                    replyActionSuccess(action.action,action.getTag(),detail);
                                } else {
                                    replyActionError(action.action,action.getTag(),2, "NO DETAIL DATA");
                                }
                            } else {
                                replyActionError(
                                        action.action,
                                        action.getTag(),
                                        result.getMeta() != null ? result.getMeta().getErrCode() : 3,
                                        result.getMeta() != null ? result.getMeta().getMessage() : "Error No Message"
                                );
                            }
                        } else {
                            replyActionError(action.action,action.getTag(),4, "NO DATA");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport failures also use code 4, with the exception message appended.
                        replyActionError(action.action,action.getTag(),4, "NETWORK ERROR:" + e.getMessage());
                    }
                });
    }

    /**
     * Apart from the pause and resume flag, the lifecycle callbacks do nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {}
    @Override
    public void onPause(Activity activity) {
        isLaunch = false;
    }
    @Override
    public void onResume(Activity activity) {
        isLaunch = true;
    }
    @Override
    public void onNewIntent(Intent intent) {}
    @Override
    public void onDestroy() {}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning false leaves key events unconsumed by this handler.
        return false;
    }
}
