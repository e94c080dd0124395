/*
 * Puts an activity's window into sticky immersive full screen that may draw into the display
 * cutout, and reports the cutout's top inset to a callback. Call
 * fullScreenUseStatusForActivityOnCreate when the activity is created and
 * fullScreenUseStatusForOnWindowFocusChanged on focus changes; both hide the bars through
 * hideSystemBars.
 */
package com.lanbero.gamesdk.common.utils.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lanbero.gamesdk.common.utils.notchtools.core.NotchProperty;
import com.lanbero.gamesdk.common.utils.notchtools.core.OnNotchCallBack;

/**
 * Full-screen (immersive) mode that also uses the notch area, and the notch height.
 */
public class NotchTools {
    /**
     * A single shared instance with no state; each method works only on the activity passed in.
     */
    private static final NotchTools instance = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return instance;
    }

    /**
     * Goes full screen into the notch area and reports the notch height once the window is laid
     * out.
     */
    public void fullScreenUseStatusForActivityOnCreate(Activity activity, final OnNotchCallBack callBack) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists from API 28; SHORT_EDGES lets content reach into a
        // cutout on a short edge. Below 28 only the flags apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        hideSystemBars(activity);
        final View decor = window.getDecorView();
        // Posted so the insets are read after the decor view is attached; before that
        // getRootWindowInsets can be null and the height would stay 0.
        decor.post(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                WindowInsets insets = decor.getRootWindowInsets();
                // Below API 28, without insets or without a cutout, the callback still fires with
                // height 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        // The top safe inset in pixels, e.g. 80 with an 80-pixel notch in
                        // portrait; in landscape the notch is on a side and this is 0.
                        height = cutout.getSafeInsetTop();
                    }
                }
                // With a null callback the window still goes full screen; only the report is
                // skipped.
                if (callBack != null) {
                    callBack.onNotchPropertyCallback(new NotchProperty(height));
                }
            }
        });
    }

    /**
     * The system bars come back when the window loses focus; hide them again.
     */
    public void fullScreenUseStatusForOnWindowFocusChanged(Activity activity) {
        hideSystemBars(activity);
    }

    private void hideSystemBars(Activity activity) {
        // The LAYOUT flags keep the content size steady as bars show and hide; IMMERSIVE_STICKY
        // lets a swipe show the bars briefly without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
