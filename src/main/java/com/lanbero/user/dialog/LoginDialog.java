/*
 * A login dialog that cannot be cancelled and shows one main sign-in button plus smaller
 * alternative buttons, each tagged with its login type string. onCreate must run initData before
 * initView, because initView reads the label and icon table and the order list that initData
 * fills. The agreement checkbox keeps its state as a Boolean tag on checkView. Tapping any login
 * button first checks that tag: if it is false, an agreement prompt opens; if it is true, btnLogin
 * maps the tag to a numeric type and startLoginAction sends it to native code along with the
 * current action's tag. Pressing back twice within one second ends the process.
 */
package com.lanbero.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.LoginInfoData;
import com.lanbero.gamesdk.common.utils.AgreementDialog;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.user.R;
import com.lanbero.user.UserActionResponse;
import com.lanbero.user.UserLogin;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginDialog extends Dialog {
    private static final String TAG = "Dialog";
    /**
     * Preference key that setAgreeCheck writes with the current checkbox state.
     */
    private static final String AGREENPROTOCOL = "sdk_protocol";
    private ImageView backImage = null;
    private ImageView closeImg = null;
    private LinearLayout loginBtnLayout;
    private FrameLayout frameLayout = null;
    private View otherTextView = null;
    private ImageView checkView = null;
    private Action currentAction = null;
    private LinearLayout otherLayout = null;
    /**
     * Login type of the main button, taken from the first entry of loginItemList. It stays empty
     * when that list is empty and is sent in the start-login event.
     */
    private String logViewType = "";
    /**
     * Time of the last startLoginAction call that went through, used for its one-second debounce.
     */
    private long lastLoginTime = 0L;
    /**
     * Maps each login type tag to its label, icons and pressed state. initData fills it before
     * initView reads it, and a type with no entry gets no button.
     */
    private HashMap<String, LoginInfoData> iconHashMap = new HashMap<>(8);
    /**
     * Shared by the main button and every alternative button, whose tag carries the login type.
     * While the box is unticked the agreement prompt opens instead, and choosing Agree only ticks
     * the box, so the user must tap a login button again to start the login.
     */
    private final View.OnClickListener loginClickListener = v -> {
        if (isUnchecked()) {
            new AgreementDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.Agree) {
                        setAgreeCheck(true);
                    } else if (v.getId() == R.id.notAgree) {
                        setAgreeCheck(false);
                    }
                }
            }).show();
        } else {
            btnLogin(v);
        }
    };
    private View loginView = null;
    private boolean isShowOtherLoginView;
    private ArrayList<String> loginItemList;
    /**
     * The close branch replies to the pending action, or to a new user_login_show_dialog action
     * with tag 0 when there is none, with the user-close error before dismissing. The checkbox
     * branch flips the agreement state.
     */
    private final View.OnClickListener listenerCallback = v -> {
        int id = v.getId();
        if (id == com.lanbero.gamesdk.common.R.id.closeImg) {
            Log.d(TAG, "closeImg");
            Action action;
            if (currentAction != null) {
                action = new Action(currentAction.action, currentAction.getTag(), null);
            } else {
                action = new Action("user_login_show_dialog", 0, null);
            }
            action.meta = new Action.ActionMeta(StrConst.ERROR_USER_CLOSE, StrUtils.getString(StrConst.ERROR_USER_CLOSE));
            UserActionResponse.getInstance().replyAction(action);
            dismiss();
        } else if (id == com.lanbero.gamesdk.common.R.id.checkView) {
            setCheckAgreement(v);
        }
    };

    /**
     * Keeps the action whose tag is echoed back in replies. Because the dialog cannot be
     * cancelled, a back press goes only through the override below.
     */
    public LoginDialog(Action act) {
        super(AppSDK.getInstance().getActContext(), R.style.DlgTheme);
        currentAction = act;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Time of the last back press that showed the exit toast.
     */
    private long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        // For example, a press at 0 ms shows the toast, a second press at 800 ms exits, and a
        // press at 1500 ms only shows the toast again.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            String msgStr = StrUtils.getString(AppSDK.getInstance().actContext, R.string.exit_game);
            Toast.makeText(getContext(), msgStr, Toast.LENGTH_SHORT).show();
            lastClickTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    private void btnLogin(View v) {
        // Maps "app-google" to 1, "app-facebook" to 2 and "app-vistor" to 3; a null, empty or
        // unknown tag does nothing.
        String loginType = (String) v.getTag();
        if (loginType != null && loginType.length() > 0) {
            switch (loginType) {
                case "app-google":
                    startLoginAction(1);
                    break;
                case "app-facebook":
                    startLoginAction(2);
                    break;
                case "app-vistor":
                    startLoginAction(3);
                    break;
                default:
                    break;
            }
        }
    }

    private void startLoginAction(int type) {
        long time = System.currentTimeMillis();
        // Debounce: with the last call at 5000 ms, a call at 5600 ms is dropped and one at 6000 ms
        // goes through and becomes the new reference.
        if (time - lastLoginTime < 1000L) return;
        lastLoginTime = time;
        // Sets the shared flag before the request goes to native code.
        UserLogin.isLoginDialogShow = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Echoes the current action's tag so the native reply can be matched to it; 0 is used when
        // the dialog was built without an action.
        if (currentAction != null) {
            UserActionResponse.getInstance().replyActionToNative("native-alritra-getcode", currentAction.getTag(), params);
        } else {
            UserActionResponse.getInstance().replyActionToNative("native-alritra-getcode", 0, params);
        }
    }

    /**
     * Returns true while the agreement has not been accepted.
     */
    public boolean isUnchecked() {
        if (checkView != null) {
            // The cast needs a Boolean tag, which initView sets before anything reads it. While
            // checkView is still null, the method reports unticked.
            return !(boolean) checkView.getTag();
        }
        return true;
    }

    public void setAgreeCheck(boolean checkStatus) {
        if (checkView != null) {
            // The tag, the stored preference and the drawable are updated together. The call does
            // nothing before initView has found checkView.
            checkView.setTag(checkStatus);
            Log.d(TAG, "checkStatus=" + checkStatus);
            if (checkStatus) {
                Utils.putPreBoolean(AGREENPROTOCOL, true);
                checkView.setImageResource(R.drawable.btn_checked);
            } else {
                Utils.putPreBoolean(AGREENPROTOCOL, false);
                checkView.setImageResource(R.drawable.btn_uncheck);
            }
        }
    }

    private void setCheckAgreement(View v) {
        Object status = v.getTag();
        // Only a Boolean tag is flipped; any other tag leaves the state unchanged.
        if (status instanceof Boolean) {
            setAgreeCheck(!((Boolean) status));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);
        // initView depends on the table and list that initData has just filled.
        initData();
        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initData() {
        Activity activity = AppSDK.getInstance().getActContext();
        iconHashMap.put("app-google", new LoginInfoData(
                StrUtils.getString(activity, R.string.google_login),
                R.drawable.google, "Google", R.drawable.google_white));
        iconHashMap.put("app-facebook", new LoginInfoData(
                StrUtils.getString(activity, R.string.facebook_login),
                R.drawable.facebook_log, "Facebook", R.drawable.facebook_white));
        iconHashMap.put("app-vistor", new LoginInfoData(
                StrUtils.getString(activity, R.string.quick_login),
                R.drawable.vistor_logo, StrUtils.getString(activity, R.string.quick_login), R.drawable.vistor_logo_white));
        // Whatever order the config list held is cleared and replaced with the three types in this
        // fixed order, so Google becomes the main button.
        loginItemList = AppSDK.getInstance().getLoginConfig().getLoginOrderConfig();
        loginItemList.clear();
        loginItemList.add("app-google");
        loginItemList.add("app-facebook");
        loginItemList.add("app-vistor");
        isShowOtherLoginView = AppSDK.getInstance().getLoginConfig().isShowOtherLoginView();
    }

    private void initView() {
        backImage = (ImageView) findViewById(com.lanbero.gamesdk.common.R.id.backImg);
        backImage.setVisibility(View.GONE);
        closeImg = (ImageView) findViewById(com.lanbero.gamesdk.common.R.id.closeImg);
        closeImg.setVisibility(View.GONE);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // The first type becomes the full-size main button. If that type has no table entry,
        // initView returns at once and builds nothing after it.
        if (loginItemList.size() > 0) {
            logViewType = loginItemList.get(0);
            LoginInfoData data = iconHashMap.get(logViewType);
            if (data == null) return;
            loginView = View.inflate(getContext(), R.layout.first_login_layout, null);
            loginBtnLayout = (LinearLayout) loginView.findViewById(R.id.loginBtn);
            loginBtnLayout.setTag(logViewType);
            loginBtnLayout.setOnClickListener(loginClickListener);
            ImageView loginIcon = (ImageView) loginView.findViewById(R.id.loginView);
            TextView loginText = (TextView) loginView.findViewById(R.id.loginText);
            loginIcon.setImageResource(data.getIcon());
            loginText.setText(data.getText());
            FrameLayout.LayoutParams fparms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            loginView.setLayoutParams(fparms);
            frameLayout.addView(loginView);
        }
        otherLayout = (LinearLayout) findViewById(R.id.otherLogin);
        otherTextView = findViewById(R.id.otherText);
        otherLayout.setVisibility(View.VISIBLE);
        otherTextView.setVisibility(View.VISIBLE);
        // Alternatives start at index 1 because index 0 is the main button, and only indices 1 to
        // 5 are used. Here that gives Facebook and the visitor button.
        for (int i = 1; i < loginItemList.size(); i++) {
            if (i > 5) return;
            String type = loginItemList.get(i);
            LoginInfoData info = iconHashMap.get(type);
            if (info != null) {
                LinearLayout linearLayout = (LinearLayout) View.inflate(getContext(), R.layout.other_layout, null);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparams.weight = 1.0f;
                linearLayout.setLayoutParams(lparams);
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.pic);
                TextView textView = (TextView) linearLayout.findViewById(R.id.text);
                imageView.setImageResource(info.getIcon());
                textView.setText(info.getSimplyName());
                linearLayout.setTag(type);
                // Swaps in the white icon on press and restores the normal icon on the next other
                // event. The state is stored on the shared LoginInfoData so the release knows a
                // press came first.
                linearLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            imageView.setImageResource(info.getWhite_icon());
                            info.setState(MotionEvent.ACTION_DOWN);
                        } else {
                            if (info.getState() == MotionEvent.ACTION_DOWN) {
                                imageView.setImageResource(info.getIcon());
                                info.setState(event.getAction());

                            }
                        }
                        // Returning false leaves the event unconsumed, so the click listener still
                        // fires.
                        return false;
                    }
                });
                linearLayout.setOnClickListener(loginClickListener);
                otherLayout.addView(linearLayout);
            }
        }
        checkView = (ImageView) findViewById(com.lanbero.gamesdk.common.R.id.checkView);
        // Set before setAgreeCheck and isUnchecked, which expect a Boolean tag. Every opening
        // starts unticked and writes false to the stored preference.
        checkView.setTag(false);
        setAgreeCheck(false);
        checkView.setOnClickListener(listenerCallback);
        TextView textView = (TextView) findViewById(R.id.textView);
        String str = StrUtils.getString(getContext(), R.string.logn_check);
        // Builds styled text with clickable parts, which LinkMovementMethod makes respond to taps.
        CharSequence builder = StrUtils.getSpannableString(AppSDK.getInstance().getActContext(), str);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        sendStartLoginEvent();
    }

    private void sendStartLoginEvent() {
        HashMap<String, Object> data = new HashMap<>(4);
        // Logged once per view build, together with the main button's type.
        data.put("start_callback", AppSDK.getInstance().getLoginConfig().getNetWorkLoginList());
        data.put("view", logViewType);
        HTLogUtils.htLogEvent("sdk_startlogin", data, null);
    }

}
