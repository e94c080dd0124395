package com.lanbero;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.g.ApiEndpoints;
import com.alritra.alonesdk.AloneSdk;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.user.UserLogin;

import gameserver.GameServer;
import gameserver.PlatformRoutes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: AppSDK started on a Robolectric activity against a fresh game server stand-in.
 * Game replies go to replies; trail lists replies and watched native actions in order.
 */
public class PlatformRig {

    /** Records the native actions a test watches. */
    public static class NativeProbe extends ActionResponse {
        PlatformRig rig;

        public NativeProbe() throws SingletonException {
        }

        @Override
        public void onNativeAction(Action act) {
            rig.natives.add(act);
            rig.trail.add("native:" + act.action);
        }
    }

    public final GameServer server;
    public final PlatformRoutes platform;
    public final Activity activity;
    public final List<Action> replies = new CopyOnWriteArrayList<>();
    public final List<Action> natives = new CopyOnWriteArrayList<>();
    public final List<String> trail = new CopyOnWriteArrayList<>();
    private final List<Action> taken = new CopyOnWriteArrayList<>();

    public PlatformRig(String... watchedNatives) throws Exception {
        server = GameServer.start();
        platform = server.platform();
        ApiEndpoints.PROD_HOST = server.url();
        // The Alritra plug-in answers native-alritra-getcode through the alone SDK's server.
        AloneSdk.setAppId("20001");
        AloneSdk.getConfigs().setServer(server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSDK.getInstance().getAppSDKConfig().GameID = "1001";
        AppSDK.getInstance().startSDK(activity, act -> {
            replies.add(act);
            trail.add("reply:" + act.action);
        });
        // UserLogin keeps its flow state in statics, which outlive a test.
        UserLogin.isLoginDialogShow = false;
        UserLogin.loginAction = null;
        NativeProbe probe = ActionResponse.getInstance(NativeProbe.class);
        probe.rig = this;
        for (String name : watchedNatives) {
            ActionCenter.getInstance().addAction(name, probe);
        }
    }

    public void send(String json) {
        AppSDK.getInstance().receiveMsgFromHSDK(json);
    }

    public void sendNative(String name, Map<String, Object> extra) {
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action(name, 1, extra));
    }

    /** Runs the main looper until cond holds (10 s at most); HTTP answers come from other threads. */
    public void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out; trail " + trail);
    }

    /** Waits for the next reply named name that no earlier call returned. */
    public Action reply(String name) throws InterruptedException {
        Action[] found = new Action[1];
        await(() -> {
            for (Action a : replies) {
                if (name.equals(a.action) && !taken.contains(a)) {
                    found[0] = a;
                    taken.add(a);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** What the alone SDK hands back for its user userId. */
    public static Map<String, Object> codeReply(String userId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("tuyouUserId", userId);
        extra.put("tuyouAuthorCode", "code-" + userId);
        extra.put("userName", "name-" + userId);
        extra.put("userPicUrl", "http://pic/" + userId);
        extra.put("snsId", "sns-" + userId);
        return extra;
    }

    /** Logs in as the alone SDK's user userId through the user plug-in; returns the reply's extra. */
    public Map<String, Object> login(String userId) throws InterruptedException {
        sendNative("native-reply-alritra-getcode", codeReply(userId));
        return reply("").extra;
    }

    public int hits(String path) {
        int n = 0;
        for (String p : platform.requests) {
            n += p.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** Advances the main looper's clock, running what falls due. */
    public void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** True while a task is scheduled at least d from now (the heartbeat's next run). */
    public boolean scheduledBeyond(Duration d) {
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                >= SystemClock.uptimeMillis() + d.toMillis();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public void close() {
        server.stop();
    }
}
