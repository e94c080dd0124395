// Stand-in for the game's main activity (the Cocos2d-x JS engine and the game, not shipped with this
// SDK). It does what the game's activity does with the SDK and no more: sets the game's config, goes
// full screen, starts the SDK with a handler that prints each reply as one JSON line, forwards its
// lifecycle to AppSDK and the alone SDK, and offers the JS bridge call (receiveMsgFromJs).
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alritra.alonesdk.AloneSdk;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.config.AppSDKConfig;
import com.lanbero.gamesdk.common.config.SDKConfig;

public class AppActivity extends Activity {
    /** The server URL setting (AppSDKConfig.serverUrl, the alone SDK's server); runs point it at this machine. */
    public static String serverUrl = "https://alone.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSDKConfig config = AppSDK.getInstance().getAppSDKConfig();
        config.GameID = SDKConfig.gameId;
        config.ty_appId = "20001";
        config.ty_clientid = "YOUR_ALONE_CLIENT_ID";
        config.ty_projectId = "YOUR_GA_PROJECT_ID";
        config.serverUrl = serverUrl;
        AppSDK.getInstance().fullScreenForActivityOnCreate(this);
        AppSDK.getInstance().startSDK(this, act -> System.out.println(AppSDK.getInstance().actionToMessage(act)));
        AppSDK.getInstance().onCreate(savedInstanceState);
        AloneSdk.getActInjector().onCreate(this);
    }

    /** The JS bridge: the game hands the SDK one action as a JSON string. */
    public static void receiveMsgFromJs(String msg) {
        AppSDK.getInstance().receiveMsgFromHSDK(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSDK.getInstance().onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        AloneSdk.getActInjector().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return AppSDK.getInstance().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        AppSDK.getInstance().onDestroy();
        AloneSdk.getActInjector().onDestroy();
        super.onDestroy();
    }
}
