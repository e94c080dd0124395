package com.alritra.alonesdk.internal.event.injector;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.Injector;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;

import org.json.JSONException;

/**
 * Starts the alone SDK from the host's Application.
 */
public class AppInjectorImpl implements Injector.App {
    private static final AppInjectorImpl INSTANCE = new AppInjectorImpl();

    public static AppInjectorImpl get() {
        return INSTANCE;
    }

    /** Makes the context available to calls made before onCreate. */
    @Override
    public void attachBaseContext(Application app, Context base) {
        ThirdSDKManager.get().init(app);
    }

    /** Context and channel routing first, then the config's device details and ids. */
    @Override
    public void onCreate(Application app) {
        ThirdSDKManager.get().init(app);
        AloneConfigImpl config = AloneConfigImpl.get();
        config.init(app);
        config.initForAsyn(app);
        config.initGoogleAdid(app);
    }

    /** Reloads the SDK's texts for the new locale. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            Context ctx = ThirdSDKManager.get().getContext();
            AloneConfigImpl.get().setLangContent(LanguageUtil.jsonToMap(LanguageUtil.getLanguageContent(ctx)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
