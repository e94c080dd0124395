/*
 * Shows an agreement dialog whose text comes from a string resource turned into a spannable; its
 * agree and disagree buttons both forward the click to the caller's listener and then close the
 * dialog.
 */
package com.lanbero.gamesdk.common.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;

public class AgreementDialog extends Dialog {
    private Button agree, notAgree;

    public AgreementDialog(View.OnClickListener click) {
        // Built on the activity context held by AppSDK rather than on one passed in.
        super(AppSDK.getInstance().getActContext(), R.style.DlgTheme);
        this.click = click;
        // Only outside touches are blocked; the back key can still cancel, since setCancelable is
        // left at its default.
        this.setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons take the same path; the caller tells them apart by the view's id, and
            // the dialog closes even when no listener was given.
            if (v.getId() == R.id.Agree || v.getId() == R.id.notAgree) {
                if (AgreementDialog.this.click != null) {
                    AgreementDialog.this.click.onClick(v);
                }
                dismiss();
            }
        }
    };
    private View.OnClickListener click;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agreement_dialog);

        // Views are looked up only after setContentView, since before it the dialog has no layout
        // to search.
        this.agree = this.findViewById(R.id.Agree);
        this.notAgree = this.findViewById(R.id.notAgree);

        this.agree.setOnClickListener(clickListener);
        this.notAgree.setOnClickListener(clickListener);

        TextView dialogText = this.findViewById(R.id.agree_text);

        String rawText = StrUtils.getString(getContext(), R.string.alertMsg1);

        dialogText.setText(StrUtils.getSpannableString(AppSDK.getInstance().getActContext(), rawText));
        // Lets any clickable spans in the text react to taps.
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
