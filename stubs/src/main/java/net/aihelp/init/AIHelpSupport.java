// Stand-in for the AIHelp support-chat SDK (outside code, not shipped with this SDK). A plain support
// service: it reports itself initialised (on the main thread) after init, keeps the count of unread
// agent replies in the app's preferences, polls it on the main thread (the first poll and every change
// reach the callback), and opens its screen (SupportActivity) on show, which marks everything read.
// agentReplied() does what the service does when an agent answers the player.
package net.aihelp.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.ui.SupportActivity;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    static final long POLL_INTERVAL_MS = 60_000;
    private static Context context;
    private static boolean initialised;
    private static OnAIHelpInitializedCallback initCallback;
    private static OnMessageCountArrivedCallback countCallback;
    /** Each polling start gets a new generation; older polling loops stop at their next turn. */
    private static int pollGeneration;

    public static void init(Context ctx, String apiKey, String domain, String appId) {
        context = ctx.getApplicationContext();
        initialised = false;
        main().post(() -> {
            initialised = true;
            if (initCallback != null) {
                initCallback.onAIHelpInitialized();
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initCallback = callback;
        if (initialised) {
            main().post(callback::onAIHelpInitialized);
        }
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        countCallback = callback;
        int generation = ++pollGeneration;
        main().post(() -> poll(generation, -1));
    }

    public static void show(String entranceId) {
        if (context == null) {
            return;
        }
        prefs().edit().putInt("unread", 0).apply();
        context.startActivity(new Intent(context, SupportActivity.class)
                .putExtra(SupportActivity.EXTRA_ENTRANCE, entranceId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** An agent answers the player: one more unread message. */
    public static void agentReplied() {
        if (context != null) {
            prefs().edit().putInt("unread", prefs().getInt("unread", 0) + 1).apply();
        }
    }

    private static void poll(int generation, int lastCount) {
        if (generation != pollGeneration) {
            return;
        }
        int count = prefs().getInt("unread", 0);
        if (count != lastCount) {
            countCallback.onMessageCountArrived(count);
        }
        main().postDelayed(() -> poll(generation, count), POLL_INTERVAL_MS);
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("aihelp_stand_in", Context.MODE_PRIVATE);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
