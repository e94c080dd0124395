package com.lanbero.alritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.alonesdk.AloneSdk;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionConst;

import launcher.GameBoot;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.SupportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The game's Alritra jobs, played through AppActivity and AppSDK as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class AlritraGameTest {
    private GameBoot game;

    @Before
    public void boot() throws Exception {
        game = new GameBoot();
        game.send("{\"action\":\"game-init\"}");
        assertEquals(0, game.await("game-init").meta.errCode);
    }

    @After
    public void close() {
        game.close();
    }

    @Test
    public void gameInitStartsTheAloneSdkAndAIHelpWhoseUnreadCountReachesTheGame() throws Exception {
        assertEquals(game.server.url() + "/", AloneSdk.getConfigs().getServer());
        assertEquals(0, game.await(ActionConst.REQ_ACTION_GET_MESSAGE_COUNT).extra.get("count"));
        AIHelpSupport.agentReplied();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, game.await(ActionConst.REQ_ACTION_GET_MESSAGE_COUNT).extra.get("count"));
    }

    @Test
    public void pricesReviewSupportAndReports() throws Exception {
        game.send("{\"action\":\"sdk-get-pay-currency\"}");
        Map<String, Object> prices = game.await("sdk-get-pay-currency").extra;
        assertEquals("USD", prices.get("currency"));
        assertEquals("0.99", prices.get("gem_60"));

        // The review flow runs once per install; later requests get no reply.
        int flows = ReviewManagerFactory.flowsLaunched;
        game.send("{\"action\":\"show-inapp-comment\"}");
        game.send("{\"action\":\"show-inapp-comment\"}");
        assertEquals(0, game.await("show-inapp-comment").meta.errCode);
        game.settle();
        assertFalse(game.replies.stream().anyMatch(a -> a.action.equals("show-inapp-comment")));
        assertEquals(flows + 1, ReviewManagerFactory.flowsLaunched);

        game.send("{\"action\":\"sdk-custom-service\"}");
        assertEquals(SupportActivity.class.getName(),
                shadowOf(game.activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A "once" event reaches Firebase the first time only; others every time.
        List<Map<String, Object>> events = FirebaseAnalytics.getInstance(game.activity).events;
        events.clear();
        for (String name : new String[]{"tutorial_once", "tutorial_once", "level_up"}) {
            game.send("{\"action\":\"report_af_log_post\",\"extra\":{\"eventName\":\"" + name + "\",\"extra\":{\"step\":1}}}");
        }
        assertEquals(2, events.size());
        assertEquals("tutorial_once", events.get(0).get("name"));
        assertEquals("level_up", events.get(1).get("name"));
        assertEquals(1, ((android.os.Bundle) events.get(1).get("params")).getInt("step"));
    }
}
