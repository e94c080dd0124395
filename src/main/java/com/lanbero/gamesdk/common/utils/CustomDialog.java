/*
 * Shows a dialog whose title, message, button texts and button visibility come from an Action's
 * extra map, and reports the user's choice through an ActionCallback. Each report is a new Action
 * copying the original's action and tag, with extra "action" set to "action" for the agree button
 * or "cancel" for the disagree button or back key; cancel also sets meta.errCode to -1. The
 * constructor reads and stores the settings, and onCreate applies them to the views.
 */
package com.lanbero.gamesdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.action.Action;

import java.util.HashMap;

public class CustomDialog extends Dialog {

    private String message;
    private String title;
    private boolean haveAction;
    private boolean haveCancel;
    private String actionText;
    private String cancelText;

    private TextView titleView;
    private TextView dialogText;
    private TextView disagreeBtn;
    private TextView agreeBtn;
    private LinearLayout ll_action;
    private ActionCallback mActionCallback;
    private Action mAction;
    private Activity activity;

    @Override
    public void onBackPressed() {
        // Back is reported as a cancel only when both a callback and the source action exist; the
        // dialog closes either way, even though it is marked not cancelable.
        if (mActionCallback != null && mAction != null) {
            Action action = new Action();
            action.action = mAction.action;
            action.tag = mAction.tag;
            action.extra = new HashMap<>();
            action.meta = new Action.ActionMeta(0, "");
            action.meta.errCode = -1;
            action.extra.put("action", "cancel");
            mActionCallback.onActionCallback(action);
        }
        this.dismiss();
    }

    public CustomDialog(Activity ctx, Action action, ActionCallback actionCallback) {
        super(ctx, R.style.DlgTheme);
        activity = ctx;
        mAction = action;
        // A null callback leaves the field null, which later suppresses every report.
        if (actionCallback != null) {
            mActionCallback = actionCallback;
        }
        // Missing keys fall back to the defaults given here: empty text, an action button shown,
        // no cancel button, and button labels from string resources.
        this.message = SafeMap.transformTo(action.extra, "message", "");
        this.message = StrUtils.utfToStr(message);
        this.title = SafeMap.transformTo(action.extra, "title", "");
        this.title = StrUtils.utfToStr(title);
        this.haveAction = SafeMap.transformTo(action.extra, "action", true);
        this.haveCancel = SafeMap.transformTo(action.extra, "cancel", false);
        this.actionText = SafeMap.transformTo(action.extra, "actionTest", StrUtils.getString(AppSDK.getInstance().actContext, R.string.btn_sure));
        this.cancelText = SafeMap.transformTo(action.extra, "cancelTest", StrUtils.getString(AppSDK.getInstance().actContext, R.string.btn_cancel));
        this.setCanceledOnTouchOutside(false);
        // Neither outside touches nor the default back handling cancel the dialog; onBackPressed
        // above does its own closing.
        this.setCancelable(false);
    }

    /**
     * Without a callback the listener returns before dismiss, so the dialog stays open; ids other
     * than the two buttons skip the report but still close it.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Action action = new Action();
            action.action = mAction.action;
            action.tag = mAction.tag;
            action.extra = new HashMap<>();
            action.extra.put("action", "action");
            // errCode starts at 0 for the agree path and is set to -1 only on cancel.
            action.meta = new Action.ActionMeta(0, "");
            int btnId = v.getId();
            if (mActionCallback == null) return;
            if (btnId == R.id.agreeBtn) {
                action.extra.put("action", "action");
                mActionCallback.onActionCallback(action);
            } else if (btnId == R.id.disagreeBtn) {
                action.meta.errCode = -1;
                action.extra.put("action", "cancel");
                mActionCallback.onActionCallback(action);
            }
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_dialog);

        this.titleView = this.findViewById(R.id.titleView);
        this.dialogText = this.findViewById(R.id.dialogText);
        this.dialogText.setMovementMethod(LinkMovementMethod.getInstance());

        this.disagreeBtn = this.findViewById(R.id.disagreeBtn);
        this.ll_action = this.findViewById(R.id.ll_action);
        this.agreeBtn = this.findViewById(R.id.agreeBtn);
        if (click != null) {
            this.disagreeBtn.setOnClickListener(click);
            this.agreeBtn.setOnClickListener(click);
        }

        // An empty title or message leaves whatever text the layout supplies.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            this.dialogText.setText(message);
        }

        // A hidden button uses GONE so it takes no space in the layout.
        if (haveAction) {
            this.agreeBtn.setVisibility(View.VISIBLE);
            this.agreeBtn.setText(actionText);
        } else {
            this.agreeBtn.setVisibility(View.GONE);
        }

        if (haveCancel) {
            this.disagreeBtn.setVisibility(View.VISIBLE);
            this.disagreeBtn.setText(cancelText);
        } else {
            this.disagreeBtn.setVisibility(View.GONE);
        }
    }
}
