/*
 * Robolectric tests of the real-name plug-in. They run through PlatformRig, which is built with
 * the native action names to record in its trail, logs users in against a game server, counts
 * requests per path with hits, and moves the scheduler with advance. The first test drives the
 * verification dialog and its input checks. The second follows the heartbeat ping: its server-set
 * delay, the alert dialog, and stopping by stop action or logout.
 */
package com.lanbero.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbero.PlatformRig;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.realname.dialog.AntiAddictionDialog;
import com.lanbero.realname.dialog.RealNameAuthDialog;

import gameserver.GameServer;
import gameserver.PlatformRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The path counted to follow heartbeat pings.
     */
    private static final String PING = "/anti_addiction-server/api/v1/comb/ping";
    private PlatformRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Fills both fields of the verification dialog, then taps submit.
     */
    private void submit(Dialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(R.id.inputName)).setText(name);
        ((EditText) dialog.findViewById(R.id.inputId)).setText(id);
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void authDialogChecksInputVerifiesAndReplies() throws Exception {
        rig = new PlatformRig("native-start-heart-beat");
        Map<String, Object> user = rig.login("r1");
        rig.send("{\"action\":\"get_real_name_info\"}");
        assertEquals(false, rig.reply("get_real_name_info").extra.get("realName"));

        rig.send("{\"action\":\"real_name_show_auth\"}");
        // Closing the dialog without submitting gives errCode 10017.
        PlatformRig.dialog().findViewById(R.id.closeBtn).performClick();
        assertEquals(10017, rig.reply("real_name_show_auth").meta.errCode);

        rig.send("{\"action\":\"real_name_show_auth\"}");
        Dialog dialog = PlatformRig.dialog();
        assertTrue(dialog instanceof RealNameAuthDialog);
        submit(dialog, "", "110101199003071233");
        // An empty name shows the enter-name toast.
        rig.await(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        submit(dialog, "Li Lei", "110101199003071234");
        rig.await(() -> "身份证号码无效,请检查是否正确输入".equals(ShadowToast.getTextOfLatestToast()));
        // A well-formed ID that is too young shows the age toast and leaves the dialog open.
        submit(dialog, "Li Lei", "110101202006011230"); // under AddictionAge (8)
        rig.await(() -> ShadowToast.getTextOfLatestToast().contains("年龄尚未达到"));
        assertTrue(dialog.isShowing());

        // A valid submit replies 0 with the user's uniqueId, saves birthday 19900307 in sdk_info,
        // dispatches native-start-heart-beat, closes the dialog, and leads to exactly one ping.
        submit(dialog, "Li Lei", "110101199003071233");
        Action verified = rig.reply("real_name_show_auth");
        assertEquals(0, verified.meta.errCode);
        assertEquals(user.get("uniqueId"), verified.extra.get("uniqueId"));
        assertEquals("19900307", Utils.getObjectByKey("sdk_info", CombSdkInfo.class).getBirthday());
        assertTrue(rig.trail.contains("native:native-start-heart-beat"));
        assertFalse(dialog.isShowing());
        rig.await(() -> rig.hits(PING) == 1);

        rig.send("{\"action\":\"get_real_name_info\"}");
        Map<String, Object> info = rig.reply("get_real_name_info").extra;
        assertEquals(true, info.get("realName"));
        assertEquals("19900307", info.get("birthday"));
    }

    @Test
    public void heartbeatFollowsTheServerDelayAlertsAndStopsOnLogout() throws Exception {
        rig = new PlatformRig();
        rig.sendNative("native-start-heart-beat", null);
        // Starting the heartbeat with no user logged in gives errCode 10048.
        assertEquals(10048, rig.reply("native-start-heart-beat").meta.errCode); // nobody logged in
        PlatformRoutes.Account account = rig.platform.accounts.get(rig.login("r2").get("uniqueId"));
        // The server-side account is marked real-named with an adult birthday, so pings get no
        // alert for now.
        account.realName = true;
        account.birthday = "19900307";
        rig.platform.heartbeatDelay = 120;
        Duration delay = Duration.ofSeconds(120);
        // A beat pending more than 100 s ahead stands for one scheduled at the server's 120 s
        // delay.
        Duration almost = Duration.ofSeconds(100);

        rig.sendNative("native-start-heart-beat", null);
        rig.await(() -> rig.hits(PING) == 1 && rig.scheduledBeyond(almost));
        // Moving the clock one delay sends ping 2, which schedules the next beat again.
        rig.advance(delay);
        rig.await(() -> rig.hits(PING) == 2 && rig.scheduledBeyond(almost));

        // The server now answers with an alert: the dialog shows and the beat is not rescheduled.
        account.realName = false;
        rig.advance(delay);
        rig.await(() -> PlatformRig.dialog() instanceof AntiAddictionDialog && PlatformRig.dialog().isShowing());
        Dialog alert = PlatformRig.dialog();
        assertEquals("Anti-addiction notice", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(rig.scheduledBeyond(almost));
        // Quit answers the heartbeat action with 10071 and tag 1, and closes the alert; the alert
        // came from ping 3.
        alert.findViewById(R.id.quitBtn).performClick();
        Action quit = rig.reply("native-start-heart-beat");
        assertEquals(10071, quit.meta.errCode);
        assertEquals(1, quit.tag);
        assertFalse(alert.isShowing());

        account.realName = true;
        rig.sendNative("native-start-heart-beat", null);
        // Restarting pings at once, giving ping 4, and schedules again.
        rig.await(() -> rig.hits(PING) == 4 && rig.scheduledBeyond(almost));
        // A second start while a beat is pending still leaves one beat per delay.
        rig.sendNative("native-start-heart-beat", null);
        rig.await(() -> rig.hits(PING) == 5);
        // The sleeps give background requests time to send any extra ping; after one delay only
        // ping 6 arrives, so the two starts did not double the beat.
        Thread.sleep(200);
        rig.advance(delay);
        rig.await(() -> rig.scheduledBeyond(almost));
        Thread.sleep(200);
        assertEquals(6, rig.hits(PING));

        // Stopped while a beat is in flight: its late answer schedules nothing.
        CountDownLatch held = new CountDownLatch(1);
        // The handler saved here is wrapped so that ping 7 is held until the latch opens, and it
        // is put back afterwards.
        GameServer.Route ping = rig.server.route(PING, null);
        rig.server.route(PING, r -> {
            held.await();
            return ping.answer(r);
        });
        rig.advance(delay);
        // The stop arrives while ping 7 waits; once released, its answer leaves no beat pending.
        rig.sendNative("native-stop-heart-beat", null);
        held.countDown();
        rig.await(() -> rig.hits(PING) == 7);
        Thread.sleep(200);
        rig.advance(Duration.ZERO);
        assertFalse(rig.scheduledBeyond(almost));
        rig.server.route(PING, ping);

        rig.sendNative("native-start-heart-beat", null);
        rig.await(() -> rig.hits(PING) == 8 && rig.scheduledBeyond(almost));
        rig.send("{\"action\":\"user-logout\"}");
        // Logout cancels the pending beat, so a full delay later the count is still 8.
        assertFalse(rig.scheduledBeyond(almost));
        rig.advance(delay);
        Thread.sleep(200);
        assertEquals(8, rig.hits(PING));
    }
}
