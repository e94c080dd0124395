package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Hooks the host forwards to the alone SDK: App from its Application, Act from the game activity.
 */
public interface Injector {

    interface App {
        void attachBaseContext(Application app, Context base);

        void onCreate(Application app);

        void onConfigurationChanged(Configuration newConfig);
    }

    interface Act {
        void onCreate(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }
}
