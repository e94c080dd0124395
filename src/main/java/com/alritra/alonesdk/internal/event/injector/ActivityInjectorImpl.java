/*
 * Forwards the host activity's lifecycle calls straight to ThirdSDKManager and keeps no state.
 * onCreate passes the activity, while the result and destroy calls pass only their own arguments.
 */
package com.alritra.alonesdk.internal.event.injector;

import android.app.Activity;
import android.content.Intent;

import com.alritra.alonesdk.Injector;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

/**
 * Hands the game activity's create / result / destroy to the channels.
 */
public class ActivityInjectorImpl implements Injector.Act {
    /**
     * Shared instance; with no fields, one object serves every activity.
     */
    private static final ActivityInjectorImpl INSTANCE = new ActivityInjectorImpl();

    public static ActivityInjectorImpl get() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Activity activity) {
        ThirdSDKManager.get().onActivityCreate(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on unfiltered; every result reaches the channel manager whatever its request
        // code.
        ThirdSDKManager.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        ThirdSDKManager.get().onActivityDestroy();
    }
}
