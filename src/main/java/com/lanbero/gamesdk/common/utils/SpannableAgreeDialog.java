/*
 * Shows a modal consent dialog whose body text has two tappable links, one to a user policy page
 * and one to a privacy policy page, each opened in WebBrowser. onCreate inflates the layout, gives
 * the caller's one click listener to both the agree and disagree buttons, and fills the body from
 * getClickableSpan. That method needs a game id from the AppSDK config or from SDKConfig, and ends
 * the process if neither has one. Pressing back finishes the host activity and exits the process
 * rather than dismissing the dialog.
 */
package com.lanbero.gamesdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.WebBrowser;
import com.lanbero.gamesdk.common.config.SDKConfig;
import com.lanbero.gamesdk.common.logs.Log;

public class SpannableAgreeDialog extends Dialog {

    private Activity activity;
    private View.OnClickListener click;
    private String title;
    private TextView disagreeBtn;
    private TextView agreeBtn;
    private TextView dialogText;
    private TextView titleView;

    /**
     * Outside touches and the back key do not cancel the dialog; back is handled by onBackPressed
     * below instead.
     */
    public SpannableAgreeDialog(Activity context, View.OnClickListener clickListener) {
        super(context, R.style.DlgTheme);
        this.click = clickListener;
        this.activity = context;
        this.title = title;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Builds the body from launch_dialog_content and links the first occurrence of the service and
     * privacy strings, so both must occur in it (indexOf gives -1 otherwise). For example, in
     * "Read Terms and Privacy" with service "Terms", serviceStart is 5 and the link covers indexes
     * 5 to 10.
     */
    private SpannableString getClickableSpan() {
        String gameId = AppSDK.getInstance().getAppSDKConfig().GameID;
        if (gameId == null) {
            gameId = SDKConfig.gameId;
        }
        if (gameId == null) {
            Log.e("SpannableAgreeDialog", "未初始化GameId");
            // The policy URLs cannot be built without a game id, so the process ends with status
            // -1 instead of returning.
            System.exit(-1);
        }
        String lang = StrUtils.getString(activity, R.string.lang);
        // Both URLs carry the game id and the lang resource as query parameters after the hash.
        final String userPolicy = "https://policy.example/gmv2-user-policy/#/?gameId=" + gameId + "&" + "language=" + lang;
        final String privacyPolicy = "https://policy.example/gmv2-privacy-policy/#/?gameId=" + gameId + "&" + "language=" + lang;
        String str = StrUtils.getString(getContext(), R.string.launch_dialog_content);
        String service = StrUtils.getString(getContext(), R.string.service);
        String privacy = StrUtils.getString(getContext(), R.string.privacy);

        int serviceStart = str.indexOf(service);
        int privacyStart = str.indexOf(privacy);

        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebBrowser.class);
                intent.putExtra("url", userPolicy);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        }, serviceStart, serviceStart + service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers the same range as the click span, so the linked words are shown
        // in a different colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#52A9F3")), serviceStart, serviceStart + service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebBrowser.class);
                intent.putExtra("url", privacyPolicy);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        }, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#52A9F3")), privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public void onBackPressed() {
        // Finishing the activity and then calling System.exit(0) closes the whole app, so leaving
        // by back does not continue into the game.
        activity.finish();
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agree_dialog);
        titleView = (TextView) findViewById(R.id.titleView);
        dialogText = (TextView) findViewById(R.id.dialogText);
        disagreeBtn = (TextView) findViewById(R.id.disagreeBtn);
        agreeBtn = (TextView) findViewById(R.id.agreeBtn);
        // Both buttons share this listener, so it has to tell them apart by the view it receives.
        if (click != null) {
            disagreeBtn.setOnClickListener(click);
            agreeBtn.setOnClickListener(click);
        }
        // getClickableSpan runs twice here, once for the check and once for the text, and each run
        // builds a new spannable.
        if (getClickableSpan() != null) {
            dialogText.setText(getClickableSpan());
            // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the
            // links would not respond.
            dialogText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (title != null) {
            titleView.setText(title);
        }
    }
}
