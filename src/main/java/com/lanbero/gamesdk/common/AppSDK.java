/*
 * Acts as the SDK's single shared hub. One lazily created instance holds the config objects, the
 * game's current Activity with its lifecycle helper, and the handler that receives actions back.
 * startSDK must run first: it records the Activity and handler, fills in the game version and IDs,
 * then sets up the HTTP client, logging and plugin registration. Actions sent from native code, or
 * parsed from JSON received from the other SDK, are tagged with their source and dispatched
 * through ActionCenter. The host Activity's callbacks are forwarded to every ActivityCallback that
 * ActionCenter returns, and results reach the game through onActionCallback.
 */
package com.lanbero.gamesdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.config.AdConfig;
import com.lanbero.gamesdk.common.config.AntiAddictionConfig;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.config.CodeConfig;
import com.lanbero.gamesdk.common.config.LoginConfig;
import com.lanbero.gamesdk.common.config.PayConfig;
import com.lanbero.gamesdk.common.config.SDKConfig;
import com.lanbero.gamesdk.common.config.ShareConfig;
import com.lanbero.gamesdk.common.logs.AndroidLogAdapter;
import com.lanbero.gamesdk.common.logs.DiskLogAdapter;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.DefaultRequestHandler;
import com.lanbero.gamesdk.common.network.EasyConfig;
import com.lanbero.gamesdk.common.network.LoggingInterceptor;
import com.lanbero.gamesdk.common.network.config.IRequestInterceptor;
import com.lanbero.gamesdk.common.network.cookie.CookiesManager;
import com.lanbero.gamesdk.common.network.lifecycle.ActivityLifecycle;
import com.lanbero.gamesdk.common.network.model.HttpHeaders;
import com.lanbero.gamesdk.common.network.model.HttpParams;
import com.lanbero.gamesdk.common.request.RequestServerManager;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.gamesdk.common.utils.notchtools.NotchTools;
import com.lanbero.gamesdk.common.utils.notchtools.core.NotchProperty;
import com.lanbero.gamesdk.common.utils.notchtools.core.OnNotchCallBack;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 单例类，维护SDK的一些基本配置
 */
public class AppSDK {
    private final static String TAG = "AppSDK";
    /**
     * Shared runtime settings that other methods read and write: logging switches, version
     * strings, device IDs, notch height and AppsFlyer conversion data.
     */
    private final AppSDKConfig config = new AppSDKConfig();

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AppSDK instance;
    private static final Object objectLock = new Object();
    /**
     * Static, so each startSDK call replaces the handler for the whole process; onActionCallback
     * drops actions while this is null.
     */
    private static ActionHandler actionHandler;

    private final LoginConfig loginConfig = new LoginConfig();

    private final PayConfig payConfig = new PayConfig();

    private final CodeConfig codeConfig = new CodeConfig();

    private final ShareConfig shareConfig = new ShareConfig();

    private final AdConfig adConfig = new AdConfig();
    private final SDKConfig sdkConfig = new SDKConfig();

    private final AntiAddictionConfig antiAddictionConfig = new AntiAddictionConfig();

    /**
     * Set by startSDK and swapped by onResume when a different Activity resumes; initNetworkConfig
     * builds its WebView from this value, so it must be set before initConfig runs.
     */
    public Activity actContext = null;

    /**
     * Rebuilt whenever actContext changes, so it always wraps the Activity stored above.
     */
    private ActivityLifecycle lifecycle = null;

    private PushCallback pushCallback = null;

    private AppSDK() {
    }

    /**
     * Tries each plugin class name in turn. A module absent from the build only logs an error
     * inside instanceResponseByName and the next name is still tried, so this order is the order
     * in which present plugins register their actions.
     */
    private void actionCenterRegister() {
        instanceResponseByName("com.lanbero.gamesdk.common.sdk.SDKActionResponse");
        // 日志
        instanceResponseByName("com.lanbero.htlog.LogActionResponse");
        // 用户
        instanceResponseByName("com.lanbero.user.UserActionResponse");
        // 分享
        instanceResponseByName("com.lanbero.share.ShareActionResponse");
        // 防沉迷
        instanceResponseByName("com.lanbero.realname.RealNameActionResponse");
        // 推送
        instanceResponseByName("com.lanbero.push.PushActionResponse");

        //支付
        instanceResponseByName("com.lanbero.pay.PayActionResponse");
        //paypal
        instanceResponseByName("com.lanbero.paypal.PaypalActionResponse");
        //AppsFlyer
        instanceResponseByName("com.lanbero.appsflyer.AppsFlyerActionResponse");


        // 推特平台
        instanceResponseByName("com.lanbero.twitter.TwitterActionResponse");
        //Tuyoo平台
        instanceResponseByName("com.lanbero.alritra.AlritraActionResponse");
        //微信平台
        instanceResponseByName("com.lanbero.wechat.WechatActionResponse");
        //QQ平台
        instanceResponseByName("com.lanbero.qq.QqActionResponse");
        //一键登录平台
        instanceResponseByName("com.lanbero.onekey.OnekeyActionResponse");
        //支付宝平台
        instanceResponseByName("com.lanbero.alipay.AliPayActionResponse");
        //Facebook平台
        instanceResponseByName("com.lanbero.facebook.FacebookActionResponse");
        //Google平台
        instanceResponseByName("com.lanbero.google.GoogleActionResponse");
        //推送平台
        instanceResponseByName("com.lanbero.push.PushActionResponse");
    }

    /**
     * File logging is added only inside the logcat branch, so with isEnabledLogcat false,
     * isEnableWriteLogToFile has no effect.
     */
    private void configLogcat(Activity context) {
        if (config.isEnabledLogcat) {
            Log.addLogAdapter(new AndroidLogAdapter());
            if (config.isEnableWriteLogToFile) {
                Log.addLogAdapter(new DiskLogAdapter(context));
            }
        }
    }

    /**
     * Checks instance before and after taking objectLock, so calls made after creation skip the
     * lock entirely.
     */
    public static AppSDK getInstance() {
        if (instance == null) {
            synchronized (objectLock) {
                if (instance == null) {
                    instance = new AppSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置，不需要上层调用。
     * SDK内部调用。
     */
    private void initConfig(Activity context) {
        // Network setup comes first and plugin registration last, so the log lines written by
        // instanceResponseByName go through the adapters configureLogcat has just added.
        initNetworkConfig(context);
        configLogcat(context);
        actionCenterRegister();
    }


    /**
     * 配置网络请求：cookie管理、日志拦截，并为每个请求带上WebView的User-Agent
     *
     * @param context
     */
    private void initNetworkConfig(Activity context) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The same cookie manager goes to the OkHttp builder and to EasyConfig, so both share one
        // cookie store.
        CookiesManager cookiesManager = new CookiesManager();
        builder.cookieJar(cookiesManager);

        // Request logging uses the same switch as logcat output.
        if (config.isEnabledLogcat) {
            builder.addInterceptor(new LoggingInterceptor());
        }

        // Creates a temporary WebView only to read the default browser User-Agent, then destroys
        // it; WebView has to be created on the main thread, so startSDK must be called there.
        WebView initWebview = new WebView(AppSDK.getInstance().getActContext());
        WebSettings settings = initWebview.getSettings();
        initWebview.getSettings().setJavaScriptEnabled(true);
        final String userAgent = settings.getUserAgentString();
        initWebview.destroy();

        // The built client is handed to EasyConfig together with the outside-platform server
        // address, a request handler bound to the Activity, and a header interceptor; a retry
        // count of 0 turns automatic retries off.
        EasyConfig.with(builder.build())

                .setCookiesManager(cookiesManager)

                .setServer(RequestServerManager.getInstance().getOutPlatformServer())

                .setHandler(new DefaultRequestHandler(context))

                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void intercept(String url, String tag,
                                          HttpParams params, HttpHeaders headers) {
                        // Adds the captured User-Agent to the headers of every request; if none
                        // was read, requests keep their default header.
                        if (userAgent != null) {
                            headers.put("User-Agent", userAgent);
                        }
                    }
                })

                .setRetryCount(0)
                .setRetryTime(200L)
                .into();
    }

    /**
     * 初始化AndroidID，OAID置空。
     */
    private void initOaidConfig() {
        // Only AndroidID comes from the device; OAID is always set to an empty string here.
        config.AndroidID = Utils.getAndroidID();
        config.OAID = "";
    }

    /**
     * 通过反射加载插件的action响应并注册
     *
     * @param className 响应类的完整类名
     * @return 动作响应，加载失败时为null
     */
    private ActionResponse instanceResponseByName(String className) {
        // Each plugin class must expose a public static no-argument getInstance. Passing the Class
        // object as the receiver works because Java reflection ignores the receiver for static
        // methods.
        try {
            Class clsActionResopnse = Class.forName(className);
            final Method method = clsActionResopnse.getMethod("getInstance");
            ActionResponse result = (ActionResponse) method.invoke(clsActionResopnse);
            // A plugin whose getInstance returns null is neither registered nor logged, and null
            // is returned.
            if (result != null) {
                result.registerAction();
                Log.d("AppSDK", "插件:" + className + "已加载");
                return result;
            }
        } catch (Throwable e) {
            Log.d("AppSDK", "error=" + e.getMessage());
        }
        return null;
    }

    /**
     * act对外方法，将其转换为string,用以客户端与Egert端通信
     *
     * @param act 传递message信息
     * @return 转换的string 数据
     */
    public String actionToEgretMessage(Action act) {
        // Serialization is left entirely to ActionCenter; this and actionToMessage only give
        // outside callers a way in.
        return ActionCenter.getInstance().actionToEgretMessage(act);
    }

    public String actionToMessage(Action act) {
        return ActionCenter.getInstance().actionToMessage(act);
    }

    /**
     * 用来适配刘海屏幕手机,在activity的OnCreat中调用
     *
     * @param activity 游戏的主act
     */
    public void fullScreenForActivityOnCreate(Activity activity) {
        // Stores the notch height in config when NotchTools reports the screen's notch properties,
        // so other code can read it later from getAppSDKConfig.
        NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(activity, new OnNotchCallBack() {
            @Override
            public void onNotchPropertyCallback(NotchProperty notchProperty) {
                config.mNotchHeight = notchProperty.geNotchHeight();
            }
        });
    }

    /**
     * 获取游戏主act
     *
     * @return act属性
     */
    public Activity getActContext() {
        return actContext;
    }

    /**
     * 获取游戏act生命周期管理
     *
     * @return
     */
    public ActivityLifecycle getActivityLifecycle() {
        return lifecycle;
    }


    /**
     * 获取广告配置
     *
     * @return 广告配置
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AntiAddictionConfig getAntiAddictionConfig() {
        return antiAddictionConfig;
    }

    /**
     * 获取常量的配置
     *
     * @return 常量信息
     */
    public AppSDKConfig getAppSDKConfig() {
        return config;
    }

    /**
     * 获取打包时间
     *
     * @return
     */
    public String getBuildTime() {
        return config.BuildTime;
    }

    /**
     * 获取验证码注册时的配置
     *
     * @return
     */
    public CodeConfig getCodeConfig() {
        return codeConfig;
    }

    /**
     * 获取登录信息
     *
     * @return
     */
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    /**
     * 获取支付配置信息
     *
     * @return
     */
    public PayConfig getPayConfig() {
        return payConfig;
    }

    public PushCallback getPushCallback() {
        return pushCallback;
    }

    /**
     * 获取SDK版本号
     *
     * @return sdk版本号信息
     */
    public String getSDKVersion() {
        return config.SdkVersion;
    }

    /**
     * 获取SDKConfig配置
     *
     * @return
     */
    public SDKConfig getSdkConfig() {
        return sdkConfig;
    }


    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * 初始化sdk
     */
    public void handleInit() {
        // Dispatches a "game-init" action with code 0 through the native path, so it carries tag
        // 1.
        sendActionFromNative(new Action("game-init", 0, null));
    }

    /**
     * 初始化AppsFlyer
     */
    public void initAppsFlyer(Application application, String dev_key, final ActionCallback actionCallback) {
        // Runs only when the AppsFlyer library is on the classpath; otherwise the method does
        // nothing and actionCallback is never called.
        if (Utils.isSupportClass("com.appsflyer.AppsFlyerLib")) {
            AppsFlyerLib.getInstance().setDebugLog(false);
            // One Action and one extra map are shared by all four listener methods, so keys pile
            // up. For example, after a conversion success and then an attribution failure, the
            // second callback sees both onConversionDataSuccess and onAttributionFailure in extra.
            final Action action = new Action();
            action.extra = new HashMap<>();

            // A value of 0 sets no minimum gap, so each app open can count as a new session.
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);


            AppsFlyerLib.getInstance().init(dev_key, new AppsFlyerConversionListener() {
                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    if (actionCallback != null) {
                        action.extra.put("onAppOpenAttribution", map);
                        actionCallback.onActionCallback(action);
                    }
                }

                @Override
                public void onAttributionFailure(String failure) {
                    if (actionCallback != null) {

                        action.extra.put("onAttributionFailure", failure);
                        actionCallback.onActionCallback(action);
                    }
                }

                @Override
                public void onConversionDataFail(String failure) {

                    if (actionCallback != null) {

                        action.extra.put("onConversionDataFail", failure);
                        actionCallback.onActionCallback(action);
                    }

                }

                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {

                    // Conversion data is saved in config even when no actionCallback was given, so
                    // it can still be read later.
                    AppSDK.getInstance().getAppSDKConfig().mConversionDataMap = map;

                    if (actionCallback != null) {
                        action.extra.put("onConversionDataSuccess", map);
                        actionCallback.onActionCallback(action);
                    }
                }
            }, application);
        }

    }

    /**
     * 初始化push（空实现）
     *
     * @param activity 入口act
     */
    public void initPush(Activity activity) {
    }

    /**
     * 将action回调给上层设置的ActionHandler
     *
     * @param act 回调的action
     */
    public void onActionCallback(Action act) {
        // Actions produced before startSDK sets a handler are dropped here.
        if (actionHandler != null) {
            actionHandler.onAction(act);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarding method below gets the current callback list from ActionCenter and skips
        // null entries; an empty or null list means nothing is called.
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onCreate(savedInstanceState);
                }
            }
        }
    }

    /**
     * 监听act销毁
     */
    public void onDestroy() {
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onDestroy();
                }
            }
        }
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Every callback receives the key event even after one has claimed it. The result is true
        // if any callback returns true: with callbacks returning false, true, false, all three run
        // and the method returns true.
        boolean isIntercept = false;
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    if (listener.onKeyDown(keyCode, event)) {
                        isIntercept = true;
                    }
                }
            }
        }
        return isIntercept;
    }

    /**
     * 监听act的onNewIntent
     *
     * @param intent 跳转intent
     */
    public void onNewIntent(Intent intent) {
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onNewIntent(intent);
                }
            }
        }
    }

    public void onPause(Activity act) {
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onPause(act);
                }
            }
        }
    }

    /**
     * 监听权限请求的回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限数值
     * @param grantResults 结果数组
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * 监听act恢复，act变化时更新主act及其生命周期管理
     *
     * @param act 当前act
     */
    public void onResume(Activity act) {

        // startSDK must have run first, since actContext is dereferenced here. A new lifecycle
        // helper is built only when a different Activity resumes, so resuming the same Activity
        // keeps the existing one.
        if (!actContext.equals(act)) {
            actContext = act;
            lifecycle = new ActivityLifecycle(act);
        }

        List<ActivityCallback> lists = ActionCenter.getInstance().getAllCallbacks();
        if (lists != null && lists.size() > 0) {
            for (ActivityCallback listener : lists) {
                if (listener != null) {
                    listener.onResume(act);
                }
            }
        }
    }

    /**
     * 用来适配刘海屏幕手机，在activity的OnWindowFocusChanged中调用
     *
     * @param activity 启动游戏的activity
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // Full-screen handling is reapplied only when the window gains focus; losing focus does
        // nothing.
        if (hasFocus) {
            NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(activity);
        }
    }

    /**
     * 接收从HorGames SDK传递的Message，解析为Action后分发
     *
     * @param msg Action的JSON字符串
     */
    public void receiveMsgFromHSDK(String msg) {
        Log.d("TAG", "receiveMsgFromHSDK调用 =" + msg);
        // The JSON is read into an Action with the Jackson ObjectMapper. Tag 2 marks actions that
        // arrived from the other SDK; text that fails to parse is printed and then dropped without
        // being dispatched.
        ObjectMapper omap = new ObjectMapper();
        try {
            Action act = omap.readValue(msg, Action.class);
            if (act != null) {
                act.setTag(2);
                ActionCenter.getInstance().dispatchActionToResponses(act);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same path for an Action that is already built: a null Action is ignored, and any other gets
     * tag 2 before dispatch.
     */
    public void receiveMsgFromHSDK(Action act) {
        if (act != null) {
            act.setTag(2);
            ActionCenter.getInstance().dispatchActionToResponses(act);
        }
    }

    /**
     * 从原生端发送Action，分发给各响应
     *
     * @param act 要分发的action
     */

    public void sendActionFromNative(Action act) {
        // Tag 1 marks actions that started on the native side, which lets responses tell them
        // apart from tag 2 messages.
        if (act != null) {
            act.setTag(1);
            ActionCenter.getInstance().dispatchActionToResponses(act);
        }
    }

    //设置push的状态
    public void setPushCallback(PushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    /**
     * 启动SDK：补全游戏版本号，记录主act与回调处理，并初始化配置
     *
     * @param context    游戏的主act
     * @param actHandler action回调处理
     */
    public void startSDK(Activity context, ActionHandler actHandler) {
        try {
            // The package versionName is used only when no GameVersion was set beforehand. If the
            // lookup throws, the value stays empty and startup continues.
            if (TextUtils.isEmpty(getAppSDKConfig().GameVersion)) {
                getAppSDKConfig().GameVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            // 获取版本号失败时保持原值
        }
        // The handler and Activity are stored before initConfig, because initNetworkConfig reads
        // the Activity back through getInstance to create its WebView.
        actionHandler = actHandler;
        actContext = context;
        lifecycle = new ActivityLifecycle(context);
        AppSDKConfig appSDKConfig = AppSDK.getInstance().getAppSDKConfig();
        // When mComGameID is empty it falls back to GameID, so later readers get a value whenever
        // GameID itself was set.
        if (TextUtils.isEmpty(appSDKConfig.mComGameID)) {
            AppSDK.getInstance().getAppSDKConfig().mComGameID = appSDKConfig.GameID;
        }
        // Device IDs are filled in before network setup and plugin registration, so plugins that
        // read config while registering already see AndroidID.
        initOaidConfig();
        initConfig(actContext);
    }

    /**
     * 初始化（空实现）
     *
     * @param context 上下文环境
     */
    public void initSDK(Context context, String oppoSecret, String vivoAppId) {
    }

}
