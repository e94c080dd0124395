/*
 * Exercises the action bus. A JSON message passed to receiveMsgFromHSDK reaches every
 * ActionResponse registered under its action name through ActionCenter, and replies flow to the
 * callback given to startSDK. Native replies reach the responses registered for the native name,
 * and lifecycle calls on AppSDK reach each ActivityCallback. A second test checks that
 * fullScreenForActivityOnCreate sets the full-screen flag and short-edge cutout mode on the
 * window.
 */
package com.lanbero.gamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionBusTest {

    /** Echoes "test-echo" to the game and on to native listeners; follows the lifecycle. */
    public static class Echo extends ActionResponse implements ActivityCallback {
        /**
         * The counts live on an instance that getInstance shares across tests, so the test resets
         * them before sending.
         */
        int actions, pauses;

        public Echo() throws SingletonException {
        }

        @Override
        public void registerAction() {
            ActionCenter.getInstance().addAction("test-echo", this);
        }

        /**
         * Sends the native reply before the game reply, both reusing the incoming tag and extra,
         * so a native listener sees the same map the game gets back.
         */
        @Override
        public void onAction(Action act) {
            actions++;
            replyActionToNative("test-native", act.getTag(), act.extra);
            replyActionSuccess(act.action, act.getTag(), act.extra);
        }

        @Override public void onPause(Activity activity) { pauses++; }
        @Override public void onCreate(Bundle savedInstanceState) { }
        @Override public void onResume(Activity activity) { }
        @Override public void onDestroy() { }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        @Override public void onNewIntent(Intent intent) { }
    }

    /** A second response for the same name, also listening natively. */
    public static class Listener extends ActionResponse {
        int actions;
        /**
         * Listener is not an ActivityCallback, so it must be missing from getAllCallbacks.
         */
        final List<Action> natives = new ArrayList<>();

        public Listener() throws SingletonException {
        }

        @Override
        public void registerAction() {
            ActionCenter.getInstance().addAction("test-echo", this);
            ActionCenter.getInstance().addAction("test-native", this);
        }

        @Override
        public void onAction(Action act) {
            actions++;
        }

        @Override
        public void onNativeAction(Action act) {
            natives.add(act);
        }
    }

    @Test
    public void gameActionsRoundTripThroughTheBus() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Action> replies = new ArrayList<>();
        AppSDK.getInstance().startSDK(activity, replies::add);
        // Both are singletons that keep state across tests, hence the resets on the next two
        // lines.
        Echo echo = ActionResponse.getInstance(Echo.class);
        Listener listener = ActionResponse.getInstance(Listener.class);
        echo.actions = echo.pauses = listener.actions = 0;
        listener.natives.clear();
        // Echo registers twice to check that a duplicate registration under one name still runs it
        // only once.
        echo.registerAction();
        echo.registerAction();
        listener.registerAction();

        AppSDK.getInstance().receiveMsgFromHSDK("{\"action\":\"test-echo\",\"tag\":0,\"extra\":{\"n\":6},\"from\":\"game\"}");
        // An action with no registered response yields no reply, so replies stays at one.
        AppSDK.getInstance().receiveMsgFromHSDK("{\"action\":\"nobody-listens\"}");

        // Each response of the name runs once, the duplicate registration included.
        assertEquals(1, echo.actions);
        assertEquals(1, listener.actions);
        assertEquals(1, listener.natives.size());
        assertEquals(6, listener.natives.get(0).extra.get("n"));
        assertEquals(1, replies.size());
        Action reply = replies.get(0);
        assertEquals("test-echo", reply.action);
        // The reply carries tag 2 although the message carried tag 0, and errCode 0 marks success.
        assertEquals(2, reply.tag);
        assertEquals(0, reply.meta.errCode);

        // The reply's JSON is what receiveMsgFromHSDK reads.
        String json = AppSDK.getInstance().actionToMessage(reply);
        // Parsed with the Jackson 1 ObjectMapper, the extra comes back as {n: 6}.
        Map<?, ?> parsed = new org.codehaus.jackson.map.ObjectMapper().readValue(json, HashMap.class);
        assertEquals("test-echo", parsed.get("action"));
        assertEquals(Collections.singletonMap("n", 6), parsed.get("extra"));

        // Lifecycle reaches each ActivityCallback once, however many names it has.
        List<ActivityCallback> callbacks = ActionCenter.getInstance().getAllCallbacks();
        // Although registered under test-echo twice, echo appears only once in the callback list,
        // so onPause reaches it once.
        assertEquals(1, Collections.frequency(callbacks, echo));
        assertFalse(callbacks.contains(listener));
        AppSDK.getInstance().onPause(activity);
        assertEquals(1, echo.pauses);
    }

    @Test
    public void fullScreenUsesTheNotchArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSDK.getInstance().fullScreenForActivityOnCreate(activity);
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Masking with FLAG_FULLSCREEN tests only that bit, so other window flags do not affect
        // the check.
        assertEquals(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, lp.flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
    }
}
