package com.lanbero.gamesdk.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SDKActionResponseTest {

    public static class InitListener extends ActionResponse {
        final List<Action> inits = new ArrayList<>();

        public InitListener() throws SingletonException {
        }

        @Override
        public void onNativeAction(Action act) {
            inits.add(act);
        }
    }

    @Test
    public void gameInitStartsNativeListenersAndLoadingGoesToTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Action> replies = new ArrayList<>();
        AppSDK.getInstance().startSDK(activity, replies::add);
        InitListener listener = ActionResponse.getInstance(InitListener.class);
        listener.inits.clear();
        ActionCenter.getInstance().addAction("native-game-init", listener);

        AppSDK.getInstance().receiveMsgFromHSDK("{\"action\":\"game-init\",\"tag\":2}");

        assertEquals(1, listener.inits.size());
        assertEquals("native-game-init", listener.inits.get(0).action);
        assertEquals(1, replies.size());
        assertEquals("game-init", replies.get(0).action);
        assertEquals(2, replies.get(0).tag);
        assertEquals(0, replies.get(0).meta.errCode);

        // The real-name dialog's loading overlay requests reach the game.
        Map<String, Object> title = new HashMap<>();
        title.put("title", "...");
        AppSDK.getInstance().sendActionFromNative(new Action("show_loading", 1, title));
        AppSDK.getInstance().sendActionFromNative(new Action("hide_loading", 1, null));
        assertEquals(3, replies.size());
        assertEquals("show_loading", replies.get(1).action);
        assertEquals(title, replies.get(1).extra);
        assertEquals("hide_loading", replies.get(2).action);
    }
}
