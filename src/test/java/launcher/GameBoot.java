package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.g.ApiEndpoints;
import com.alritra.alonesdk.AloneSdk;
import com.lanbero.gamesdk.common.action.Action;

import gameserver.GameServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Boots the game as Android does, against the game server stand-in: points the SDK's hosts at the
 * server, lets Robolectric start GameApplication (the manifest's application) and the launcher
 * activity AppActivity, and collects the replies AppActivity prints (one JSON line each). Shared by
 * the launcher and the tests; close() stops the server and restores System.out.
 */
public class GameBoot implements AutoCloseable {
    private static final long TIMEOUT_MS = 10000;
    public final GameServer server;
    public final AppActivity activity;
    /** Replies the game received and nobody took with await yet. */
    public final List<Action> replies = Collections.synchronizedList(new ArrayList<>());
    private final PrintStream out = System.out;

    public GameBoot() throws IOException {
        server = GameServer.start();
        ApiEndpoints.PROD_HOST = ApiEndpoints.TEST_HOST = ApiEndpoints.DEV_HOST = server.url();
        AppActivity.serverUrl = server.url();
        // What the game's alone SDK resources (ty_server_url, ty_appId) give before game-init: the
        // Google Play channel fetches its billing points as the activity is created.
        AloneSdk.getConfigs().setServer(server.url());
        AloneSdk.setAppId("20001");
        System.setOut(new PrintStream(new OutputStream() {
            final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) throws IOException {
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                // Passed on whole, so that UTF-8 text prints intact.
                String text = line.toString(StandardCharsets.UTF_8);
                line.reset();
                out.println(text);
                if (text.startsWith("{\"action\"")) {
                    replies.add(new ObjectMapper().readValue(text, Action.class));
                }
            }
        }, true, StandardCharsets.UTF_8));
        // Pictures decode as on a device: a missing or broken file gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The game sends one action through its JS bridge. */
    public void send(String json) {
        AppActivity.receiveMsgFromJs(json);
    }

    /** Runs the main looper (HTTP answers come from other threads) for at most ms or until done. */
    public boolean loop(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until no reply came for half a second. */
    public void settle() throws InterruptedException {
        int[] seen = {-1};
        long[] since = {0};
        loop(TIMEOUT_MS * 3, () -> {
            if (replies.size() != seen[0]) {
                seen[0] = replies.size();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        });
    }

    /** Takes the first reply named action, running the main looper until it arrives. */
    public Action await(String action) throws InterruptedException {
        Action[] found = {null};
        loop(TIMEOUT_MS, () -> {
            synchronized (replies) {
                for (Action a : replies) {
                    if (a.action.equals(action)) {
                        replies.remove(a);
                        found[0] = a;
                        return true;
                    }
                }
                return false;
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no reply " + action + "; got " + replies.size() + " others");
        }
        return found[0];
    }

    /** The user answers the screen the SDK started for result (sign-in, share); false if none came. */
    public boolean answer(int resultCode, Intent data) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = {null};
        if (!loop(TIMEOUT_MS, () -> (started[0] = shadow.getNextStartedActivityForResult()) != null)) {
            return false;
        }
        shadow.receiveResult(started[0].intent, resultCode, data);
        return true;
    }

    /** The user taps a view of the top dialog, named by its id (e.g. "checkView") or its tag ("app-google"). */
    public void tap(String name) {
        view(name).performClick();
    }

    /** The user types text into a field of the top dialog, named as for tap (e.g. "inputName"). */
    public void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    private View view(String name) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View root = dialogs.get(i).getWindow().getDecorView();
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View view = id != 0 ? root.findViewById(id) : null;
                view = view != null ? view : root.findViewWithTag(name);
                if (view == null) {
                    throw new AssertionError("no view " + name);
                }
                return view;
            }
        }
        throw new AssertionError("no dialog open");
    }

    @Override
    public void close() {
        System.setOut(out);
        server.stop();
    }
}
