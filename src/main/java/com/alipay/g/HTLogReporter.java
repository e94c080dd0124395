/*
 * Buffers HTLog entries and sends them in batches on a timer. addLog and addLogs fill in a missing
 * id, timestamp and extra map, enrich "track" events with device and config fields, append to
 * pendingLogs under the instance lock and call scheduleFlush. scheduleFlush posts flushRunnable
 * after intervalMs only while state is Idle. flushLogs swaps the buffer for a snapshot, builds one
 * JSON request with platform, device, account and game fields, and posts it. Success, failure and
 * an empty buffer all end in rescheduleFlush, so after the first add the cycle repeats every
 * interval for the life of the object.
 */
package com.alipay.g;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.HTLog;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.EasyHttp;
import com.lanbero.gamesdk.common.network.listener.HttpCallback;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 日志批量上报器
 * 通过缓冲队列 + 延迟调度机制，定时批量上报日志
 */
public class HTLogReporter {

    private final static String TAG = "HTLogReporter";

    /**
     * Sent as "accountId" only when non-null; until setAccountId is called, requests carry neither
     * this field nor "isForce".
     */
    private String accountId = null;

    /**
     * Sent as "isForce" only together with a non-null accountId, so setting it alone has no effect
     * on the request.
     */
    private boolean forceAccountId = false;

    /**
     * 上报状态
     */
    public enum ReportState {
        Idle,
        Running
    }
    /**
     * Running means a flush is posted or a request is still in flight; scheduleFlush returns early
     * while Running, so logs added in that window wait in pendingLogs for the next cycle.
     */
    private volatile ReportState state = ReportState.Idle;

    /**
     * 日志缓冲区
     */
    private final List<HTLog> pendingLogs = new ArrayList<>();

    /**
     * Started in the constructor, but the handler below is bound to the main looper rather than
     * this thread's looper, so flushRunnable runs on the main thread.
     */
    private final HandlerThread handlerThread;

    private final Handler handler;

    /**
     * 定时检查间隔(ms)
     */
    private int intervalMs;

    /**
     * intervalMs is the delay in milliseconds between flushes; nothing is scheduled until the
     * first addLog or addLogs call.
     */
    public HTLogReporter(int intervalMs) {
        this.intervalMs = intervalMs;
        this.handlerThread = new HandlerThread("htlog-reporter");
        this.handlerThread.start();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 通用延时刷新调度
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // 延时触发时，清空此延时锁，防止调度混乱
            handler.removeCallbacks(flushRunnable);
            // state is still Running here and stays so until the request finishes and
            // rescheduleFlush resets it.
            flushLogs();
        }
    };

    public void setAccountId(String id) {
        this.accountId = id;
    }

    public void setForceAccountId(boolean force) {
        this.forceAccountId = force;
    }


    /**
     * 刷新日志
     */
    private void flushLogs() {
        // 提取日志队列并加入快照用来上报
        List<HTLog> snapshot;
        // Copying and clearing under the lock means logs added from other threads during
        // serialisation go into the next batch instead of changing the list being sent.
        synchronized (this) {
            if (pendingLogs.size() <= 0) {
                rescheduleFlush();
                return;
            }
            snapshot = new ArrayList<>(pendingLogs);
            pendingLogs.clear();
        }

        if (snapshot.size() <= 0) {
            rescheduleFlush();
            return;
        }

        Map<String, Object> request = new HashMap<>();
        // platformId comes from the stored "sdk_info" object and is sent as an empty string when
        // none is stored.
        CombSdkInfo combInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        if (combInfo != null) {
            request.put("platformId", String.valueOf(combInfo.getUniqueId()));
        } else {
            request.put("platformId", "");
        }
        request.put("distinctId", String.valueOf(Utils.getDeviceID()));
        request.put("logSource", "app-sdk");
        request.put("clientInfo", Utils.getDeviceInfo());
        if (accountId != null) {
            request.put("accountId", accountId);
            request.put("isForce", forceAccountId);
        }
        request.put("gameId", AppSDK.getInstance().getAppSDKConfig().GameID);
        request.put("gameVersion", AppSDK.getInstance().getAppSDKConfig().GameVersion);
        request.put("logs", snapshot);
        request.put("gameTp", AppSDK.getInstance().getAppSDKConfig().GameTp);
        // The snapshot list is serialised as the "logs" array of this single request, so one flush
        // sends every buffered entry at once.
        String json = Utils.mapToJson(request);
        Log.d("HTLogReporter", "json = " + json);
        // 上报完成后重新调度下次刷新
        EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                .api(new LogReportApi())
                .json(json)
                .request(new HttpCallback<>(new OnHttpListener<LinkedTreeMap>() {
                    @Override
                    public void onSucceed(LinkedTreeMap result) {
                        // Both outcomes only reschedule; the snapshot is not put back on failure,
                        // so a failed batch is not resent.
                        rescheduleFlush();
                    }

                    @Override
                    public void onFail(Exception e) {
                        rescheduleFlush();
                    }
                }));
    }

    /**
     * 重新调度刷新
     */
    private void rescheduleFlush() {
        // Forcing state to Idle first lets scheduleFlush's Running guard pass, and removing any
        // pending post keeps at most one flushRunnable queued.
        synchronized (this) {
            handler.removeCallbacks(flushRunnable);
            state = ReportState.Idle;
            scheduleFlush();
        }
    }

    /**
     * 调度一次延时刷新，已在运行中则忽略
     */
    private void scheduleFlush() {
        // Checking and setting state under the same lock makes concurrent adds post only one
        // delayed flush per cycle.
        synchronized (this) {
            if (state == ReportState.Running) {
                Log.d(TAG, "日志上报状态 运行中");
                return;
            }
            state = ReportState.Running;
            // 使用 Handler 确保发送任务在主线程执行
            handler.postDelayed(flushRunnable, intervalMs);
        }
    }

    /**
     * 添加日志（线程安全）
     */
    public void addLog(HTLog log) {
        // Defaults are applied before the entry is queued: an empty logId gets a random UUID and a
        // timestamp of 0 or less becomes the current time in milliseconds.
        Log.d(TAG, "开始上报日志");
        if (TextUtils.isEmpty(log.logId)) {
            log.logId = UUID.randomUUID().toString();
        }
        if (log.timestamp <= 0) {
            log.timestamp = System.currentTimeMillis();
        }
        if (log.extra == null) log.extra = new HashMap<>();

        // Only eventType "track" is enriched; other entries are queued with whatever extra they
        // already carry.
        if ("track".equals(log.eventType)) {
            enrichLog(log);
        }
        Log.d(TAG, "日志内容填充队列");

        // Adding and scheduling share one lock, so the entry is in the buffer before any flush
        // this call triggers can take its snapshot.
        synchronized (this) {
            Log.d(TAG, "日志加入队列");
            pendingLogs.add(log);
            scheduleFlush();
        }
    }

    /**
     * 填充日志
     */
    private void enrichLog(HTLog log) {
        // Writes fixed keys into log.extra, overwriting any same-named values from the caller, and
        // reads most values from the shared AppSDK config.
        Activity activity = AppSDK.getInstance().getActContext();
        if (log.extra == null) {
            log.extra = new HashMap<>(32);
        }
        //渠道
        log.extra.put("sdk_current_channel", String.valueOf(AppSDK.getInstance().getAppSDKConfig().Channel));
        log.extra.put("game_channel", String.valueOf(AppSDK.getInstance().getAppSDKConfig().Channel));
        //接入客户端
        log.extra.put("sdk_client", "app");
        //appVersion
        if (TextUtils.isEmpty(AppSDK.getInstance().getAppSDKConfig().ClientVersion)) {
            // When the config has no ClientVersion, the package versionName is looked up once and
            // stored back into the config; a lookup exception is swallowed and leaves it empty.
            try {
                String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                AppSDK.getInstance().getAppSDKConfig().ClientVersion = version;
            } catch (Exception e) {
            }
        }
        log.extra.put("sdk_client_version", AppSDK.getInstance().getAppSDKConfig().ClientVersion);
        //sdk_trackplatform  sdk_c client端
        log.extra.put("sdk_trackplatform", "sdk_c");
        //日志发送时间 单位s 秒
        log.extra.put("sdk_time", System.currentTimeMillis() / 1000);
        //设备机型
        log.extra.put("device_model", Build.MODEL);

        //首次安装渠道 GameOriginChannel
        if (AppSDK.getInstance().getAppSDKConfig().GameOriginChannel != null) {
            // The same origin channel fills both keys; a null config value writes the literal
            // "unknow" to both instead.
            log.extra.put("sdk_first_channel", AppSDK.getInstance().getAppSDKConfig().GameOriginChannel);
            log.extra.put("game_origin_channel", AppSDK.getInstance().getAppSDKConfig().GameOriginChannel);
        } else {
            //未知渠道
            log.extra.put("sdk_first_channel", "unknow");
            log.extra.put("game_origin_channel", "unknow");
        }
        //匿名id
        log.extra.put("sdk_oaid", String.valueOf(AppSDK.getInstance().getAppSDKConfig().OAID));
        //手机厂商品牌
        log.extra.put("#manufacturer", Build.MANUFACTURER);
        //操作系统
        log.extra.put("#os", "Android");
        //sdk类型
        log.extra.put("#lib", "app");
        // sdk版本
        log.extra.put("#lib_version", String.valueOf(AppSDK.getInstance().getAppSDKConfig().SdkVersion));
        //#os_version 系统版本 VERSION.RELEASE
        log.extra.put("#os_version", Build.VERSION.RELEASE);
        //设备id 匿名android id  AndroidID
        log.extra.put("#device_id", String.valueOf(AppSDK.getInstance().getAppSDKConfig().AndroidID));
        //#network_type 网络类型
        log.extra.put("#network_type", Utils.getNetWorkType(activity));
        //#carrier 运营商
        log.extra.put("#carrier", Utils.getProvidersName());
        //#system_language  系统语言
        log.extra.put("#system_language", Utils.getSysLanguage());
        //tyid
        log.extra.put("tyid", AppSDK.getInstance().getAppSDKConfig().alriTraId);
    }

    /**
     * 添加日志列表（线程安全）
     */
    public void addLogs(List<HTLog> logs) {
        // Each entry is filled in place like in addLog, then the whole list is appended under one
        // lock so its entries stay contiguous and land in the same flush.
        for (HTLog log : logs) {
            if (TextUtils.isEmpty(log.logId)) {
                log.logId = UUID.randomUUID().toString();
            }
            if (log.timestamp <= 0) {
                log.timestamp = System.currentTimeMillis();
            }
            if (log.extra == null) log.extra = new HashMap<>();

            if ("track".equals(log.eventType)) {
                enrichLog(log);
            }
        }
        synchronized (this) {
            pendingLogs.addAll(logs);
            scheduleFlush();
        }
    }
}
