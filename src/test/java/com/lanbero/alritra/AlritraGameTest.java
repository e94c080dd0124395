/*
 * Drives the game's login, binding, sharing, payment, review, support and event-report jobs end to
 * end through a GameBoot harness. Each test sends JSON actions with game.send, taps dialog views,
 * answers launched sign-in or share activities with game.answer, and reads replies with
 * game.await. Actions that go to plug-ins rather than the game are caught by NativeProbe, a
 * singleton ActionResponse registered for four native names before every test. Every test calls
 * start() first, so game-init must answer with errCode 0 before anything else is sent.
 */
package com.lanbero.alritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.alritra.alonesdk.AloneSdk;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionConst;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.beans.HTLog;

import launcher.GameBoot;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.SupportActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's Alritra jobs, played through AppActivity and AppSDK as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class AlritraGameTest {
    /** Native actions, which go to plug-ins rather than the game. */
    public static class NativeProbe extends ActionResponse {
        /**
         * The copy-on-write list lets last() and payEvent() iterate a snapshot without a
         * ConcurrentModificationException, even if onNativeAction adds an action during the loop.
         */
        final List<Action> seen = new CopyOnWriteArrayList<>();

        public NativeProbe() throws SingletonException {
        }

        /**
         * Receives each native action dispatched under a name this probe was registered for in
         * boot(), and only records it.
         */
        @Override
        public void onNativeAction(Action act) {
            seen.add(act);
        }

        /**
         * Scans all of seen and overwrites found on each match, so the most recent action of that
         * name wins, and it returns null when none arrived. Example: with seen holding getcode,
         * pay-reply, then getcode again, it returns the second getcode.
         */
        Action last(String name) {
            Action found = null;
            for (Action a : seen) {
                found = a.action.equals(name) ? a : found;
            }
            return found;
        }
    }

    /**
     * The action that opens the login dialog; login() and the cancelled sign-in case send it
     * before tapping.
     */
    private static final String SHOW = "{\"action\":\"user_login_show_dialog\"}";
    private GameBoot game;
    private NativeProbe probe;

    @Before
    public void boot() throws Exception {
        // A fresh GameBoot for each test; close() releases it after each one.
        game = new GameBoot();
        // getInstance hands back the same probe across tests, so its recorded actions are cleared
        // here; otherwise replies from earlier tests would satisfy last().
        probe = ActionResponse.getInstance(NativeProbe.class);
        probe.seen.clear();
        // Registration repeats before every test; these names cover the code reply, token reply,
        // pay reply and logged events that the assertions look for.
        for (String name : new String[]{"native-reply-alritra-getcode", "native-alritra-token_reply",
                "native-alritra-pay-reply", "native-htlog"}) {
            ActionCenter.getInstance().addAction(name, probe);
        }
    }

    @After
    public void close() {
        game.close();
    }

    private void start() throws InterruptedException {
        game.send("{\"action\":\"game-init\"}");
        assertEquals(0, game.await("game-init").meta.errCode);
    }

    /**
     * Reads the arguments as key, value, key, value, so an odd count throws
     * ArrayIndexOutOfBoundsException at pairs[i + 1]. Example: extras("token", "t", "user_id",
     * "fb-1") gives an Intent with two string extras.
     */
    private static Intent extras(String... pairs) {
        Intent data = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putExtra(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** Logs in from the dialog: tick the box, tap button, answer its sign-in; returns sdk-get-userId. */
    private Action login(String button, Intent answer) throws InterruptedException {
        game.send(SHOW);
        game.tap("checkView");
        game.tap(button);
        // app-vistor logins pass null and answer nothing; for every other button, answer must
        // return true.
        if (answer != null) {
            assertTrue(game.answer(Activity.RESULT_OK, answer));
        }
        Action user = game.await("sdk-get-userId");
        Action reply = game.await("user_login_show_dialog");
        assertEquals(0, reply.meta.errCode);
        // The dialog's uniqueId must equal the userId from sdk-get-userId, which ties the login
        // reply to the same account.
        assertEquals(user.extra.get("userId"), reply.extra.get("uniqueId"));
        return user;
    }

    @Test
    public void gameInitStartsTheAloneSdkAppsFlyerAndAIHelpWhoseUnreadCountReachesTheGame() throws Exception {
        // A different client id and a null map are seeded first, so the assertions below pass only
        // if game-init itself sets the AloneSdk client id and stores the AppsFlyer conversion
        // data.
        AloneSdk.getConfigs().setClientId("stale");
        AppSDK.getInstance().getAppSDKConfig().mConversionDataMap = null;
        start();
        assertEquals("YOUR_ALONE_CLIENT_ID", AloneSdk.getConfigs().getClientId());
        assertEquals("Organic", AppSDK.getInstance().getAppSDKConfig().mConversionDataMap.get("af_status"));
        // Before any agent reply, the unread count that reaches the game is 0.
        assertEquals(0, game.await(ActionConst.REQ_ACTION_GET_MESSAGE_COUNT).extra.get("count"));
        AIHelpSupport.agentReplied();
        // Advances the main looper's clock by a minute so that work posted there with a delay
        // runs; only after that is a count of 1 expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, game.await(ActionConst.REQ_ACTION_GET_MESSAGE_COUNT).extra.get("count"));
    }

    @Test
    public void loginThroughGoogleFacebookAndGuestLogoutAndAnUnansweredSignIn() throws Exception {
        start();
        // A Google sign-in answered with id g-1 logs in with snsId g-1 and leaves a last signed-in
        // Google account, which logout then clears.
        assertEquals("g-1", login("app-google", extras("id", "g-1", "name", "Ann", "id_token", "t1")).extra.get("snsId"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game.activity));
        // user-logout also signs out of the channels.
        game.send("{\"action\":\"user-logout\"}");
        game.await("user-logout");
        assertNull(GoogleSignIn.getLastSignedInAccount(game.activity));

        // Facebook's user_id becomes the snsId, and after logout the current access token is null.
        assertEquals("fb-1", login("app-facebook", extras("token", "t", "user_id", "fb-1")).extra.get("snsId"));
        game.send("{\"action\":\"user-logout\"}");
        game.await("user-logout");
        assertNull(AccessToken.getCurrentAccessToken());
        login("app-vistor", null);
        game.send("{\"action\":\"user-logout\"}");
        game.await("user-logout");

        // A sign-in answered with nothing: 10137 with the login_error text, shown on the dialog.
        game.send(SHOW);
        game.tap("checkView");
        game.tap("app-google");
        assertTrue(game.answer(Activity.RESULT_CANCELED, null));
        assertTrue(game.loop(10000, () -> probe.last("native-reply-alritra-getcode") != null));
        Action failed = probe.last("native-reply-alritra-getcode");
        assertEquals(10137, failed.meta.errCode);
        // errMsg only has to start with the login_error string, but the latest toast must show the
        // full message exactly.
        assertTrue(failed.meta.errMsg.startsWith(game.activity.getString(R.string.login_error)));
        assertEquals(failed.meta.errMsg, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenLoginAfterALoginUsesTheStoredAloneRecord() throws Exception {
        start();
        // Token login follows a guest login in the same boot; its uniqueId must equal that guest's
        // userId, and the Alritra token reply must carry errCode 0.
        Object userId = login("app-vistor", null).extra.get("userId");
        game.send("{\"action\":\"user-tokenlogin\"}");
        Action reply = game.await("user-tokenlogin");
        assertEquals(0, reply.meta.errCode);
        assertEquals(userId, reply.extra.get("uniqueId"));
        assertEquals(0, probe.last("native-alritra-token_reply").meta.errCode);
    }

    @Test
    public void bindPlatform() throws Exception {
        start();
        Object userId = login("app-vistor", null).extra.get("userId");
        // Binding starts from a guest account, and the Google id is attached to it.
        String bindGoogle = "{\"action\":\"user-bind-platform\",\"extra\":{\"bindType\":\"app-google\"}}";
        game.send(bindGoogle);
        assertTrue(game.answer(Activity.RESULT_OK, extras("id", "g-7", "name", "Bob", "id_token", "t7")));
        Action bound = game.await("user-bind-platform");
        assertEquals(0, bound.meta.errCode);
        // The reply's extra is a Base64 string of UTF-8 JSON; decoding it gives the Google name
        // Bob as userName.
        String shown = new String(Base64.getDecoder().decode((String) bound.extra.get("extra")), StandardCharsets.UTF_8);
        assertEquals("Bob", new JSONObject(shown).getString("userName"));
        Action user = game.await("sdk-get-userId");
        assertEquals("g-7", user.extra.get("snsId"));
        // Binding keeps the account: snsId becomes g-7 while userId stays the guest's.
        assertEquals(userId, user.extra.get("userId"));

        // Binding the same Google id a second time answers -101.
        game.send(bindGoogle);
        assertTrue(game.answer(Activity.RESULT_OK, extras("id", "g-7", "name", "Bob", "id_token", "t7")));
        assertEquals(-101, game.await("user-bind-platform").meta.errCode);
        // An empty bindType answers -100, and no sign-in is answered first.
        game.send("{\"action\":\"user-bind-platform\",\"extra\":{\"bindType\":\"\"}}");
        assertEquals(-100, game.await("user-bind-platform").meta.errCode);
    }

    @Test
    public void shareToPlatform() throws Exception {
        start();
        // Writes a real 4x4 PNG in the cache dir so that the type 1 share points at an existing
        // file.
        File picture = new File(game.activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String link = "{\"action\":\"user-share-to-platform\",\"extra\":{\"url\":\"https://game.example/invite\",\"title\":\"Join\"}}";
        game.send(link);
        assertTrue(game.answer(Activity.RESULT_OK, extras("post_id", "p1")));
        assertEquals(0, game.await("user-share-to-platform").meta.errCode);
        game.send("{\"action\":\"user-share-to-platform\",\"extra\":{\"type\":1,\"url\":\"" + picture + "\"}}");
        assertTrue(game.answer(Activity.RESULT_OK, extras("post_id", "p2")));
        assertEquals(0, game.await("user-share-to-platform").meta.errCode);

        // A cancelled share answers -103. An extra with neither url nor type answers -102. An
        // image path with ".gone" appended, which was never written, answers -101; the last two
        // cases answer no activity.
        game.send(link);
        assertTrue(game.answer(Activity.RESULT_CANCELED, null));
        assertEquals(-103, game.await("user-share-to-platform").meta.errCode);
        game.send("{\"action\":\"user-share-to-platform\",\"extra\":{}}");
        assertEquals(-102, game.await("user-share-to-platform").meta.errCode);
        game.send("{\"action\":\"user-share-to-platform\",\"extra\":{\"type\":1,\"url\":\"" + picture + ".gone\"}}");
        assertEquals(-101, game.await("user-share-to-platform").meta.errCode);
    }

    @Test
    public void pricesReviewSupportAndReports() throws Exception {
        start();
        game.send("{\"action\":\"sdk-get-pay-currency\"}");
        Map<String, Object> prices = game.await("sdk-get-pay-currency").extra;
        assertEquals("USD", prices.get("currency"));
        assertEquals("0.99", prices.get("gem_60"));
        // Routing the price path to an empty JSON object makes the same request answer errCode
        // 10000 instead of prices.
        game.server.route("/comb-pay-server/api/v1/goods/price", r -> "{}");
        game.send("{\"action\":\"sdk-get-pay-currency\"}");
        assertEquals(10000, game.await("sdk-get-pay-currency").meta.errCode);

        // The review flow runs once per install; later requests get no reply.
        int flows = ReviewManagerFactory.flowsLaunched;
        // Two requests go out back to back, but only one reply is awaited.
        game.send("{\"action\":\"show-inapp-comment\"}");
        game.send("{\"action\":\"show-inapp-comment\"}");
        assertEquals(0, game.await("show-inapp-comment").meta.errCode);
        game.settle();
        // After settling, game.replies holds no further show-inapp-comment reply, and
        // flowsLaunched grew by exactly one for the two requests.
        assertFalse(game.replies.stream().anyMatch(a -> a.action.equals("show-inapp-comment")));
        assertEquals(flows + 1, ReviewManagerFactory.flowsLaunched);

        game.send("{\"action\":\"sdk-custom-service\"}");
        // The support request shows up as the next started activity, SupportActivity.
        assertEquals(SupportActivity.class.getName(),
                shadowOf(game.activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A "once" event reaches Firebase and AppsFlyer the first time only; others every time.
        List<Map<String, Object>> events = FirebaseAnalytics.getInstance(game.activity).events;
        List<Map<String, Object>> afEvents = AppsFlyerLib.getInstance().events;
        // Both lists are cleared so that the indexes below count only these three reports.
        events.clear();
        afEvents.clear();
        for (String name : new String[]{"tutorial_once", "tutorial_once", "level_up"}) {
            game.send("{\"action\":\"report_af_log_post\",\"extra\":{\"eventName\":\"" + name + "\",\"extra\":{\"step\":1}}}");
        }
        // Three reports give two events on each side, tutorial_once once and level_up once;
        // level_up's Bundle params carry step 1 from the nested extra.
        assertEquals(List.of("tutorial_once", "level_up"), List.of(events.get(0).get("name"), events.get(1).get("name")));
        assertEquals(2, events.size());
        assertEquals(1, ((Bundle) events.get(1).get("params")).getInt("step"));
        assertEquals(List.of("tutorial_once", "level_up"), List.of(afEvents.get(0).get("name"), afEvents.get(1).get("name")));
        assertEquals(2, afEvents.size());
    }

    @Test
    public void googlePlayPayIsUnpaidUnlessTheTestSwitchPays() throws Exception {
        start();
        login("app-vistor", null);
        Map<String, Object> req = new HashMap<>();
        req.put("cpOrderid", "o-1");
        req.put("price", 0.99);
        req.put("prodId", "gem_60");
        req.put("orderId", "o-1");
        List<Map<String, Object>> afEvents = AppsFlyerLib.getInstance().events;
        afEvents.clear();

        // The pay request is dispatched straight to the native responses, not sent from the game.
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-alritra-pay-req", 1, req));
        assertTrue(game.loop(10000, () -> probe.last("native-alritra-pay-reply") != null));
        assertEquals("payError", probe.last("native-alritra-pay-reply").meta.errMsg);
        assertEquals("payfail", payEvent().extra.get("pay_state"));
        // Without the switch, the pay reply's errMsg is payError, the sdk_c_pay log reports
        // payfail, and AppsFlyer gets no event.
        assertTrue(afEvents.isEmpty());

        // Cleared so that last() and payEvent() see only the second attempt's actions.
        probe.seen.clear();
        // The switch is set only between the two attempts, and it is what turns the identical
        // request into a paid one below.
        BillingClient.testPayNextFlow = true;
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-alritra-pay-req", 1, req));
        assertTrue(game.loop(10000, () -> probe.last("native-alritra-pay-reply") != null));
        assertEquals(0, probe.last("native-alritra-pay-reply").meta.errCode);
        assertEquals("paysuccess", payEvent().extra.get("pay_state"));
        assertEquals("af_purchase", afEvents.get(afEvents.size() - 1).get("name"));
        // The revenue must be the boxed Float 0.99f; assertEquals would fail against the Double
        // 0.99 held in the request map.
        assertEquals(0.99f, ((Map<?, ?>) afEvents.get(afEvents.size() - 1).get("values")).get("af_revenue"));
    }

    /**
     * Returns the last sdk_c_pay HTLog among the probe's native-htlog actions, or null if there is
     * none; other action names give a null log and keep the previous match.
     */
    private HTLog payEvent() {
        HTLog found = null;
        for (Action a : probe.seen) {
            HTLog log = a.action.equals("native-htlog") ? (HTLog) a.extra.get("htlog") : null;
            found = log != null && "sdk_c_pay".equals(log.eventName) ? log : found;
        }
        return found;
    }
}
