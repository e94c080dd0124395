/*
 * Robolectric tests of the user plug-in, run through PlatformRig against a game server. They cover
 * login by the alone SDK's code, token login, user info before and after logout, verify-code
 * login, and the login dialog with its agreement step. rig.trail records watched native actions as
 * "native:name" and replies as "reply:name", so the order of events can be asserted. rig.natives
 * lets the dialog test read the type of each code request.
 */
package com.lanbero.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.lanbero.PlatformRig;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.EnvCombSdkInfo;
import com.lanbero.gamesdk.common.beans.UserInfo;
import com.lanbero.gamesdk.common.utils.AgreementDialog;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.user.dialog.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    private PlatformRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void alritraCodeLogsInStoresTheUserAndRepliesAfterRealNameSuccess() throws Exception {
        // Both native names are watched so that the trail shows where the game's replies fall
        // between them.
        rig = new PlatformRig("native-user-login", "real-name-success");
        Map<String, Object> user = rig.login("u1");

        CombSdkInfo sdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
        assertEquals(sdkInfo.getUniqueId(), user.get("uniqueId"));
        assertEquals(Utils.getObjectByKey("userinfo", UserInfo.class).getToken(), user.get("token"));
        // Login saves the same user under sdk_info, sdk_last_info and userinfo, the last holding
        // the token the game was given.
        assertEquals(sdkInfo.getUniqueId(), Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class).getUniqueId());
        // Login sends exactly one verify-record request.
        assertEquals(1, rig.hits("/ucenter-app-server/api/vcomb/user/verify/record"));
        assertEquals(sdkInfo.getUniqueId(), rig.reply("sdk-get-userId").extra.get("userId"));
        // The game's reply goes out while real-name-success (sent once the record is answered) is
        // dispatched; the user plug-in is registered before the probe. (The push plug-in's
        // register-token also reaches the game after native-user-login.)
        rig.trail.remove("reply:register-token");
        // The bare "reply:" entry is the reply whose action name is empty, the same one awaited
        // below with reply("").
        assertEquals(Arrays.asList("native:native-user-login", "reply:sdk-get-userId", "reply:", "native:real-name-success"), rig.trail);

        // The server refuses a login without the alone SDK's author code and its code comes back.
        Map<String, Object> bad = new HashMap<>();
        bad.put("tuyouUserId", "u1");
        rig.sendNative("native-reply-alritra-getcode", bad);
        // The server's refusal code 1001 comes back in the empty-named reply.
        assertEquals(1001, rig.reply("").meta.errCode);
    }

    @Test
    public void tokenLoginChecksTheCachedUser() throws Exception {
        rig = new PlatformRig("native-alritra-token");
        rig.send("{\"action\":\"user-tokenlogin\"}");
        // With no cached user, token login replies 10018 at once.
        assertEquals(10018, rig.reply("user-tokenlogin").meta.errCode);

        rig.login("u2");
        rig.send("{\"action\":\"user-tokenlogin\"}");
        // With a cached user the check reaches native-alritra-token.
        rig.await(() -> rig.trail.contains("native:native-alritra-token"));

        rig.platform.sessions.clear();
        rig.send("{\"action\":\"user-tokenlogin\"}");
        Action rejected = rig.reply("user-tokenlogin");
        // Clearing the server's sessions makes it refuse the token: 10100, tag 2.
        assertEquals(10100, rejected.meta.errCode);
        assertEquals(2, rejected.tag);

        // Without the stored login answer the check carries no loginInfo and the server refuses.
        Utils.putPreString("allInfo", "");
        rig.send("{\"action\":\"user-tokenlogin\"}");
        assertEquals(10016, rig.reply("user-tokenlogin").meta.errCode);
    }

    @Test
    public void userInfoBeforeAndAfterLoginAndLogout() throws Exception {
        rig = new PlatformRig("native-user-logout");
        rig.send("{\"action\":\"user-getuserinfo\"}");
        Action none = rig.reply("user-getuserinfo");
        assertEquals(10048, none.meta.errCode);
        // Before login the info request gives 10048 with tag 2.
        assertEquals(2, none.tag);

        Map<String, Object> user = rig.login("u3");
        rig.send("{\"action\":\"user-getuserinfo\"}");
        Action info = rig.reply("user-getuserinfo");
        assertEquals(0, info.meta.errCode);
        assertEquals(user.get("uniqueId"), info.extra.get("uniqueId"));

        rig.send("{\"action\":\"user-logout\"}");
        assertEquals(0, rig.reply("user-logout").meta.errCode);
        // Logout replies 0, dispatches native-user-logout and removes sdk_info, so info gives
        // 10048 again.
        assertTrue(rig.trail.contains("native:native-user-logout"));
        assertNull(Utils.getObjectByKey("sdk_info", CombSdkInfo.class));
        rig.send("{\"action\":\"user-getuserinfo\"}");
        assertEquals(10048, rig.reply("user-getuserinfo").meta.errCode);
    }

    @Test
    public void verifyCodeThenCodeLogin() throws Exception {
        rig = new PlatformRig();
        rig.send("{\"action\":\"send_verify_code\",\"extra\":{\"mobile\":\"13800000000\"}}");
        assertEquals(0, rig.reply("send_verify_code").meta.errCode);
        // The code is read from the server's state; a successful login removes it there.
        String code = rig.platform.verifyCodes.get("13800000000");

        rig.send("{\"action\":\"user-codelogin\",\"extra\":{\"mobile\":\"13800000000\",\"code\":\"" + code + "\"}}");
        Map<String, Object> user = rig.reply("user-codelogin").extra;
        // The first code login creates exactly one account and replies with token and timestamp.
        assertEquals(1, rig.platform.accounts.size());
        assertFalse(rig.platform.verifyCodes.containsKey("13800000000"));
        assertTrue(user.containsKey("token") && user.containsKey("timestamp"));
        rig.send("{\"action\":\"user-getuserinfo\"}");
        assertEquals(user.get("uniqueId"), rig.reply("user-getuserinfo").extra.get("uniqueId"));

        // The code is used once: the server refuses it now and its error comes back.
        rig.send("{\"action\":\"user-codelogin\",\"extra\":{\"mobile\":\"13800000000\",\"code\":\"" + code + "\"}}");
        assertTrue(rig.reply("user-codelogin").meta.errCode != 0);

        rig.server.stop();
        rig.send("{\"action\":\"user-codelogin\",\"extra\":{\"mobile\":\"13800000000\",\"code\":\"1\"}}");
        // With the server stopped the request fails, and the reply carries 10016.
        assertEquals(10016, rig.reply("user-codelogin").meta.errCode);
    }

    @Test
    public void loginDialogAsksForTheAgreementThenRequestsEachLoginType() throws Exception {
        rig = new PlatformRig("native-alritra-getcode");
        String show = "{\"action\":\"user_login_show_dialog\"}";
        rig.send(show);
        Dialog login = PlatformRig.dialog();
        assertTrue(login instanceof LoginDialog);
        // Before the agreement is accepted, the login button opens AgreementDialog and sends no
        // code request.
        login.findViewById(R.id.loginBtn).performClick();
        Dialog agreement = PlatformRig.dialog();
        assertTrue(agreement instanceof AgreementDialog);
        assertFalse(rig.trail.contains("native:native-alritra-getcode"));
        agreement.findViewById(R.id.Agree).performClick();
        // After agreeing, the same button sends the first request, type 1.
        login.findViewById(R.id.loginBtn).performClick();
        // Each opening starts unticked; tick the box, then tap Facebook, then visitor.
        for (int i = 0; i < 2; i++) {
            rig.send(show);
            login = PlatformRig.dialog();
            login.findViewById(com.lanbero.gamesdk.common.R.id.checkView).performClick();
            ((ViewGroup) login.findViewById(R.id.otherLogin)).getChildAt(i).performClick();
        }
        List<Object> types = new ArrayList<>();
        for (Action a : rig.natives) {
            if (a.action.equals("native-alritra-getcode")) {
                types.add(a.extra.get("type"));
            }
        }
        // Child 0 of otherLogin asks for type 2 and child 1 for type 3, after the button's type 1.
        assertEquals(Arrays.asList(1, 2, 3), types);

        login.onBackPressed();
        // Back on the login dialog shows the exit-game toast.
        assertEquals(rig.activity.getString(R.string.exit_game), ShadowToast.getTextOfLatestToast());

        // The alone SDK's answer logs in, closes the dialog and answers the dialog's action.
        rig.sendNative("native-reply-alritra-getcode", PlatformRig.codeReply("u4"));
        // The answer closes the dialog and the dialog's action replies 0.
        assertEquals(0, rig.reply("user_login_show_dialog").meta.errCode);
        assertFalse(login.isShowing());
    }
}
