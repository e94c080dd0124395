/*
 * Robolectric tests that drive two SDK dialogs through their real views. CustomDialog is shown for
 * a "show-dialog" action and its confirm button, cancel button and back key each report one Action
 * to the callback passed in, here collected in a list. SpannableAgreeDialog puts clickable spans
 * in its text, and the first of them starts WebBrowser, which loads the URL it was given.
 */
package com.lanbero.gamesdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.WebBrowser;
import com.lanbero.gamesdk.common.action.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void customDialogRepliesConfirmAndCancelToItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK singleton's actContext is pointed at this activity before any dialog is built;
        // it is static state, so it outlives this test.
        AppSDK.getInstance().actContext = activity;
        List<Action> replies = new ArrayList<>();
        Action ask = new Action("show-dialog", 2, new HashMap<>());
        ask.extra.put("message", "Update?");
        // The test later closes a dialog with disagreeBtn and with the back key while this flag is
        // set.
        ask.extra.put("cancel", true);

        CustomDialog dialog = new CustomDialog(activity, ask, replies::add);
        dialog.show();
        TextView sure = dialog.findViewById(R.id.agreeBtn);
        assertEquals("Update?", ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        assertEquals(activity.getString(R.string.btn_sure), sure.getText().toString());
        // A confirm tap closes the dialog and adds one reply: extra "action" is "action" and
        // errCode is 0.
        sure.performClick();
        assertFalse(dialog.isShowing());

        CustomDialog second = new CustomDialog(activity, ask, replies::add);
        second.show();
        second.findViewById(R.id.disagreeBtn).performClick();
        // Shown again after the cancel tap so that onBackPressed acts on a showing dialog.
        second.show();
        second.onBackPressed();

        // One confirm reply and two cancel replies, one from the button and one from back. Each
        // cancel keeps the action name "show-dialog", with extra "action" set to "cancel" and
        // errCode -1.
        assertEquals(3, replies.size());
        assertEquals("action", replies.get(0).extra.get("action"));
        assertEquals(0, replies.get(0).meta.errCode);
        for (Action cancel : replies.subList(1, 3)) {
            assertEquals("show-dialog", cancel.action);
            assertEquals("cancel", cancel.extra.get("action"));
            assertEquals(-1, cancel.meta.errCode);
        }
    }

    @Test
    public void agreeDialogServiceLinkOpensThePolicyInWebBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The game id set here must appear as gameId=g1 in the policy URL built below.
        AppSDK.getInstance().getAppSDKConfig().GameID = "g1";
        SpannableAgreeDialog dialog = new SpannableAgreeDialog(activity, null);
        dialog.show();

        TextView text = dialog.findViewById(R.id.dialogText);
        Spanned content = (Spanned) text.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // Two links; the first starts at the first place the service string occurs in the text.
        assertEquals(2, links.length);
        String service = activity.getString(R.string.service);
        assertEquals(content.toString().indexOf(service), content.getSpanStart(links[0]));
        links[0].onClick(text);

        // The click starts WebBrowser and passes the address in the "url" extra, carrying the game
        // id and the lang resource.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.contains("gameId=g1&language=" + activity.getString(R.string.lang)));

        // WebBrowser is started with that same intent; its WebView is the first child of the
        // content view and loads exactly that URL.
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, started).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
