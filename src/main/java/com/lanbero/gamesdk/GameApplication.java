/*
 * Application entry point that passes lifecycle events to the AloneSdk injector and gives each
 * non-main process its own WebView data directory. In onCreate it then sets the launch config and
 * starts the attribution and analytics SDKs. attachBaseContext runs before onCreate, so the
 * injector sees the base context first.
 */
package com.lanbero.gamesdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.barton.log.GASDKFactory;
import com.barton.log.builder.GAConfiguration;
import com.barton.log.ebarton.BaseUrl;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.config.SDKConfig;
import com.alritra.alonesdk.AloneSdk;

import org.cocos2dx.javascript.AppActivity;

public class GameApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AloneSdk.getAppInjector().onCreate(this);
        // From Android 9, processes cannot share a WebView data directory, so each secondary
        // process gets its own suffix. This must run before that process creates any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        initLaunch();

        AppSDK.getInstance().initAppsFlyer(this,"YOUR_APPSFLYER_DEV_KEY",null);


        initGASDK();
    }

    private void initGASDK(){
        // Registers the application first; the configuration is then built and the instance is
        // created from it.
        GASDKFactory.onApplicationCreate(this);
        GAConfiguration configuration = new GAConfiguration.Builder()
                // 上下文
                .withContext(this)
                //设置域名
                .withBaseUrl(BaseUrl.INTERNATIONAL)
                //申请到的项目id
                .withProjectId("YOUR_GA_PROJECT_ID")
                //申请到的客户端id
                .withClientId("YOUR_GA_CLIENT_ID")
                //申请到的游戏id
                .withGameId("YOUR_GA_GAME_ID")
                .build();

        GASDKFactory.createGASDK(configuration);

    }

    private void initLaunch() {
        // These are static fields on SDKConfig, set here before the SDK start-up calls later in
        // onCreate.
        SDKConfig.activityClass = AppActivity.class;
        SDKConfig.gameId = "xyzw_tymix";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AloneSdk.getAppInjector().attachBaseContext(this, this);

    }
}
