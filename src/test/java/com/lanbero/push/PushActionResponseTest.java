/*
 * Robolectric tests of the push plug-in. Each test sends the game's JSON actions through
 * AppSDK.receiveMsgFromHSDK and reads the replies passed to the callback given to startSDK.
 * Because replies can come from worker and HTTP threads, reply(n) polls the main looper for up to
 * five seconds. login stores a CombSdkInfo under "sdk_info" and then dispatches native-user-login;
 * that registers a push token, and the tests use it before the message, account and tag checks. A
 * local GameServer answers the message-detail request.
 */
package com.lanbero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alipay.g.ApiEndpoints;
import com.google.gson.Gson;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.utils.Utils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PushActionResponseTest {
    private Activity activity;
    /**
     * Copy-on-write because other threads append while the test thread reads the size and items.
     */
    private final List<Action> replies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // startSDK runs anew before each test, with this list as the reply callback.
        AppSDK.getInstance().startSDK(activity, replies::add);
    }

    private void send(String json) {
        AppSDK.getInstance().receiveMsgFromHSDK(json);
    }

    /** Runs posted work until n replies have arrived (worker and HTTP replies come from other threads). */
    private Action reply(int n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; replies.size() < n && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails on too many replies as well as too few; n counts from 1, so reply(1) is the first.
        assertEquals(n, replies.size());
        return replies.get(n - 1);
    }

    private static int err(Action a) {
        return a.meta.errCode;
    }

    private void login(String uniqueId) {
        // The user is stored before the login action goes out so that its handler can read the
        // uniqueId; the account test shows it bound as type 1.
        Utils.setObjectByKey("sdk_info", new Gson().fromJson("{\"uniqueId\":\"" + uniqueId + "\"}", CombSdkInfo.class));
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-user-login", 0, new HashMap<>()));
    }

    @Test
    public void permissionCheckRequestAndSettingsPage() throws Exception {
        send("{\"action\":\"push-check-permission\"}");
        // With no notification permission granted, the check reports isOpen false.
        assertEquals(false, reply(1).extra.get("isOpen"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        send("{\"action\":\"push-check-permission\"}");
        assertEquals(true, reply(2).extra.get("isOpen"));

        // This action only requests POST_NOTIFICATIONS with request code 10010. Like the
        // settings-page action below, it sends no reply, which is why the count is still 2 at the
        // end.
        send("{\"action\":\"push-start-notifi\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10010, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        // The action name is as the plug-in defines it; it opens the app's notification settings
        // for this package.
        send("{\"action\":\"weibo-user-profile-page\"}");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(2, replies.size());
    }

    @Test
    public void localNotificationsAddRemoveAndRemoveAll() throws Exception {
        send("{\"action\":\"push-add-localnotifi\",\"extra\":{\"msgId\":7,\"title\":\"t\",\"content\":\"c\",\"sendTs\":90}}");
        // reply(1) may be called again; it just returns the first reply once more.
        assertEquals("push-add-localnotifi", reply(1).action);
        assertEquals(0, err(reply(1)));
        // Ids 12 and 2 share their last digit: each stays apart from the other.
        send("{\"action\":\"push-add-localnotifi\",\"extra\":{\"msgId\":12,\"title\":\"t\",\"content\":\"c\"}}");
        send("{\"action\":\"push-add-localnotifi\",\"extra\":{\"msgId\":2,\"title\":\"t\",\"content\":\"c\"}}");
        send("{\"action\":\"push-remove-localnotifi\",\"extra\":{\"msgId\":2}}");
        // Replies 2 and 3 answer the two adds, so reply 4 is the removal of id 2, which succeeds.
        assertEquals(0, err(reply(4)));
        send("{\"action\":\"push-remove-localnotifi\",\"extra\":{\"msgId\":12}}");
        assertEquals(0, err(reply(5)));
        send("{\"action\":\"push-remove-localnotifi\",\"extra\":{\"msgId\":12}}");
        // Removing an id that is already gone gives errCode 2.
        assertEquals(2, err(reply(6)));
        send("{\"action\":\"push-remove-localnotifi\",\"extra\":{}}");
        // A removal without msgId gives errCode 1.
        assertEquals(1, err(reply(7)));
        send("{\"action\":\"push-remove-all-localnotifi\"}");
        // Only id 7 remains, so remove-all succeeds; the next remove-all finds nothing and gives
        // errCode 2.
        assertEquals(0, err(reply(8)));
        send("{\"action\":\"push-remove-all-localnotifi\"}");
        assertEquals(2, err(reply(9)));
        assertEquals("push-remove-all-localnotifi", replies.get(8).action);
    }

    @Test
    public void getDataReturnsTheServersMessage() throws Exception {
        // PROD_HOST is pointed at the local server so that the detail request reaches it.
        GameServer server = GameServer.start();
        ApiEndpoints.PROD_HOST = server.url();
        try {
            // msgId goes as a string; the server answers id 42 with the title "New event".
            send("{\"action\":\"push-get-data\",\"extra\":{\"msgId\":\"42\"}}");
            Action detail = reply(1);
            assertEquals(0, err(detail));
            assertEquals("New event", detail.extra.get("title"));
            send("{\"action\":\"push-get-data\",\"extra\":{\"msgId\":\"\"}}");
            // An empty msgId gives errCode 1.
            assertEquals(1, err(reply(2)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginRegistersAndMessagesReachTheGameUntilLogout() throws Exception {
        // Login sends one register-token reply, whose token matches what XGPushConfig holds.
        login("u1");
        Action registered = reply(1);
        assertEquals("register-token", registered.action);
        assertNotNull(registered.extra.get("token"));
        assertEquals(XGPushConfig.getToken(activity), registered.extra.get("token"));

        // While a token is registered, delivery succeeds and the game gets the pass-through text
        // as "content".
        assertTrue(XGPushManager.deliverTextMessage(activity, "hi", "pass-through", "{}"));
        Action text = reply(2);
        assertEquals("on-transparent-message-arrived", text.action);
        assertEquals("pass-through", text.extra.get("content"));

        // The activity is resumed before the notification tap, and idleFor then moves the
        // main-looper clock ten seconds so that delayed work runs.
        AppSDK.getInstance().onResume(activity);
        XGPushManager.deliverNotificationClick(activity, 42, "New event", "A new event has started.", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Action click = reply(3);
        assertEquals("on-notification-message-clicked", click.action);
        assertEquals("New event", click.extra.get("title"));
        // The key name "isLauch" is used as the plug-in spells it.
        assertEquals(true, click.extra.get("isLauch"));

        // Logout sends unregister-token and clears the token, after which delivery returns false
        // and the message is dropped.
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-user-logout", 0, new HashMap<>()));
        assertEquals("unregister-token", reply(4).action);
        assertNull(XGPushConfig.getToken(activity));
        assertFalse(XGPushManager.deliverTextMessage(activity, "hi", "dropped", "{}"));
    }

    @Test
    public void accountAttributeAndTagActionsAnswerWithTheServiceData() throws Exception {
        login("u1");
        // Takes the register-token reply so that the counts below start at 2.
        reply(1);
        // The game's JSON gives the accounts as objects; login has bound the stored uniqueId as type 1.
        send("{\"action\":\"add-user-push-account\",\"extra\":{\"accountInfoList\":[{\"accountType\":2,\"accountName\":\"mail@game\"},{\"accountType\":3,\"accountName\":\"acc-3\"}]}}");
        // The reply's "data" is a JSON map keyed by account type, including the type-1 login
        // binding.
        assertEquals("{\"1\":\"u1\",\"2\":\"mail@game\",\"3\":\"acc-3\"}", reply(2).extra.get("data"));
        send("{\"action\":\"add-user-push-account\",\"extra\":{}}");
        // Without accountInfoList, and below without any extra, the reply carries 10111.
        assertEquals(10111, err(reply(3)));
        send("{\"action\":\"delete-user-push-account\",\"extra\":{\"accountName\":\"mail@game\"}}");
        // Deleting by name removes type 2 and keeps the others.
        assertEquals("{\"1\":\"u1\",\"3\":\"acc-3\"}", reply(4).extra.get("data"));
        send("{\"action\":\"delete-user-push-account\"}");
        assertEquals(10111, err(reply(5)));
        send("{\"action\":\"add-push-user-attributes\",\"extra\":{\"level\":3}}");
        // Attribute values come back as strings: level 3 becomes "3".
        assertEquals("{\"level\":\"3\"}", reply(6).extra.get("data"));
        send("{\"action\":\"push-query-tags\"}");
        assertEquals("{\"tags\":[],\"total\":0}", reply(7).extra.get("data"));
    }
}
