package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alritra.alonesdk.internal.config.Configs;

/**
 * Short toasts from any thread, shown on the main thread.
 */
public class SDKToast {
    public static void Toast(final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Configs.ctx(), msg, Toast.LENGTH_SHORT).show());
    }
}
