package com.lanbero.realname.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.AlertInfo;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.realname.R;
import com.lanbero.realname.RealNameActionResponse;

/**
 * Shows the server's anti-addiction alert. Quit and switch-account answer the action that opened
 * it, under its name and tag, with 10071 and 10072, then dismiss. Back and outside taps cannot
 * dismiss it. With no action, the buttons only dismiss.
 */
public class AntiAddictionDialog extends Dialog {

    private final Action currentAction;
    private final AlertInfo alertInfo;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int code = v.getId() == R.id.quitBtn ? StrConst.ERROR_GAME_ADDICTION_QUIT : StrConst.GAME_ADDICTION_SWITCH_ACCOUNT;
            if (currentAction != null) {
                RealNameActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), code, StrUtils.getString(code));
            }
            dismiss();
        }
    };

    public AntiAddictionDialog(Action action, AlertInfo alertInfo) {
        super(AppSDK.getInstance().getActContext(), R.style.DlgTheme);
        setCancelable(false);
        currentAction = action;
        this.alertInfo = alertInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anti_addiction_dialog);
        // An alert without a title keeps the layout's own title.
        if (!TextUtils.isEmpty(alertInfo.getTitle())) {
            ((TextView) findViewById(R.id.alertTitle)).setText(alertInfo.getTitle());
        }
        ((TextView) findViewById(R.id.alertText)).setText(alertInfo.getText());
        ((Button) findViewById(R.id.quitBtn)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.switchBtn)).setOnClickListener(clickListener);
    }
}
