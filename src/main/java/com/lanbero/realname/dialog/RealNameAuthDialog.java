/*
 * Shows a dialog that the user cannot cancel. It collects a name and an ID-card number, checks
 * them locally and posts them to a verification endpoint. The constructor keeps the Action that
 * opened the dialog: its action name and tag go into every reply sent through
 * RealNameActionResponse, and its extra can hide the close button. Submit shows a host loading
 * view, then checks the name, the ID number and the minimum age, and reads two stored session
 * objects. On success it marks both objects as verified with the birthday, replies with the stored
 * user info, notifies the native side and dismisses. A double tap on the root layout copies the
 * stored uniqueId to the clipboard.
 */
package com.lanbero.realname.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.beans.CombSdkInfo;
import com.lanbero.gamesdk.common.beans.EnvCombSdkInfo;
import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.beans.UserInfo;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.network.EasyHttp;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrConst;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.lanbero.realname.IDCard;
import com.lanbero.realname.R;
import com.lanbero.realname.RealNameActionResponse;
import com.lanbero.realname.request.VerificationApi;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthDialog extends Dialog {

    private static final String TAG = "RealNameAuthDialog";

    private ImageView closeBtn;
    private TextView descText;

    private EditText inputName;
    private EditText inputId;
    private Button submit;
    /**
     * Request that opened this dialog; its action name and tag route every success or error reply
     * back to the caller.
     */
    private Action currentAction;
    /**
     * Read once in the constructor and applied in onCreate.
     */
    private boolean isHiddenClose;
    private LinearLayout total;

    /**
     * One listener serves both the close and submit buttons, branching on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.closeBtn) {
                // Closing counts as a user-cancel error for the caller, and that reply is sent
                // before the dialog dismisses.
                RealNameActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), StrConst.ERROR_USER_CLOSE, StrUtils.getString(StrConst.ERROR_USER_CLOSE));
                dismiss();
            } else if (v.getId() == R.id.submit) {
                //显示loading视图
                HashMap<String, Object> map = new HashMap<>();
                map.put("title", "认证中...");
                // Loading is shown before any check runs, so every early return below must hide it
                // again; failed input checks use the 3000 ms delayed hide.
                Action action = new Action("show_loading", 1, map);
                AppSDK.getInstance().sendActionFromNative(action);
                String name = inputName.getText().toString();
                //判断名字有没有输入，拦截
                if (name.length() == 0) {
                    hideLoading(true);
                    // The red border marks the bad field until a later submit finds it non-empty
                    // and restores the normal border.
                    inputName.setBackground(AppSDK.getInstance().getActContext().getDrawable(R.drawable.button_border_red_corner20));
                    Utils.showToast("请输入姓名");
                    return;
                } else {
                    inputName.setBackground(AppSDK.getInstance().getActContext().getDrawable(R.drawable.button_border_stroke_corner20));
                }
                String idnumber = inputId.getText().toString();
                //判断ID是否有效，id是否正确，拦截
                if ("111111201001011111".equals(idnumber)) {
                    inputId.setBackground(AppSDK.getInstance().getActContext().getDrawable(R.drawable.button_border_stroke_corner20));
                } else {
                    if (!IDCard.IDCardValidate(idnumber)) {
                        hideLoading(true);
                        inputId.setBackground(AppSDK.getInstance().getActContext().getDrawable(R.drawable.button_border_red_corner20));
                        Utils.showToast("身份证号码无效,请检查是否正确输入");
                        return;
                    } else {
                        inputId.setBackground(AppSDK.getInstance().getActContext().getDrawable(R.drawable.button_border_stroke_corner20));
                    }
                }
                // The birthday string comes from the ID number and is parsed with the yyyyMMdd
                // pattern. Only an age strictly below AddictionAge is refused: with a limit of 18,
                // age 17 is blocked and age 18 passes.
                String day = Utils.getBirthDay(idnumber);
                int age = Utils.getAgeByFormat(day, "yyyyMMdd");
                //达到防沉迷配置的年龄才放行
                if (age < AppSDK.getInstance().getAppSDKConfig().AddictionAge) {
                    Utils.showToast("亲爱的玩家您好，您的年龄尚未达到有关部门颁布的游戏适龄标准，因此暂时无法游玩，感谢您的关注！");
                    hideLoading(true);
                    return;
                }
                //年龄满足后加上实名信息，再发请求
                CombSdkInfo sdkInfo = Utils.getObjectByKey("sdk_info",CombSdkInfo.class);
                EnvCombSdkInfo envCombSdkInfo = Utils.getObjectByKey("sdk_last_info", EnvCombSdkInfo.class);
                // If either stored object is missing, no request is sent and the caller gets a
                // not-logged-in error, with the dialog left open.
                if (sdkInfo == null || envCombSdkInfo == null) {
                    hideLoading(false);
                    if (currentAction != null) {
                        RealNameActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), StrConst.ERROR_NOT_LOGIN, StrUtils.getString(StrConst.ERROR_NOT_LOGIN));
                    }
                } else {
                    //封装JSON,调用HTTP请求
                    Map<String, Object> params = new HashMap<>();
                    params.put("gameId", AppSDK.getInstance().getAppSDKConfig().GameID);
                    params.put("gameTp", AppSDK.getInstance().getAppSDKConfig().GameTp);
                    params.put("uniqueId", envCombSdkInfo.getUniqueId());
                    params.put("name", name);
                    params.put("idCard", idnumber);

                    // The body is these five fields as JSON; the log line records only that it is
                    // ready, not the name or ID.
                    final String json = Utils.mapToJson(params);
                    Log.d(TAG,"JsonData prepared");

                    EasyHttp.post(AppSDK.getInstance().getActivityLifecycle())
                    .api(new VerificationApi())
                    .json(json)
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            //隐藏loading，回调用户信息，提示
                            hideLoading(false);
                            // A missing body, a missing meta or a non-zero errCode each count as
                            // failure; the dialog stays open for another try.
                            if (result == null || result.getMeta() == null || result.getMeta().getErrCode() != 0) {
                                Utils.showToast("实名认证失败,请稍后重试");
                                RealNameActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), StrConst.ERROR_REAL_NAME_AUTH, StrUtils.getString(StrConst.ERROR_REAL_NAME_AUTH));
                                return;
                            }
                            //本地,实名信息
                            String birthDay = Utils.getBirthDay(idnumber);
                            sdkInfo.setBirthday(birthDay);
                            sdkInfo.setRealName(true);
                            Utils.setObjectByKey("sdk_info", sdkInfo);
                            envCombSdkInfo.setBirthday(birthDay);
                            envCombSdkInfo.setRealName(true);
                            Utils.setObjectByKey("sdk_last_info", envCombSdkInfo);
                            //回传登录回调返回对象回调到游戏端
                            if (currentAction != null) {
                                UserInfo userInfo = Utils.getObjectByKey("userinfo", UserInfo.class);
                                // The caller receives the stored user info as a map, not the
                                // verification response.
                                RealNameActionResponse.getInstance().replyAction(currentAction.action, currentAction.getTag(), Utils.objectToMap(userInfo));
                            }
                            Utils.showToast("实名认证成功");
                            //发送实名成功的消息到游戏
                            Action action = new Action("real-name-success", 0);
                            // Two separate native actions follow, one announcing success and one
                            // asking native code to start its heartbeat.
                            RealNameActionResponse.getInstance().replyActionToNative(action);

                            //发送心跳
                            Action heartBeatAction = new Action("native-start-heart-beat", 0);
                            RealNameActionResponse.getInstance().replyActionToNative(heartBeatAction);

                            //关闭界面
                            dismiss();
                        }

                        @Override
                        public void onFail(Exception e) {
                            //隐藏loading，失败回调错误
                            hideLoading(false);
                            // A network failure replies with an error but shows no toast and keeps
                            // the dialog open.
                            if (currentAction != null) {
                                RealNameActionResponse.getInstance().replyActionError(currentAction.action, currentAction.getTag(), StrConst.ERROR_REAL_NAME_AUTH_NET, StrUtils.getString(StrConst.ERROR_REAL_NAME_AUTH_NET));
                            }

                        }
                    });
                }
            }
        }
    };

    /**
     * Sends hide_loading to the host. When isdelay is true, the send is posted 3000 ms later
     * through a Handler bound to the calling thread's looper; the delayed callers run inside click
     * handling.
     */
    public void hideLoading(boolean isdelay) {
        if(isdelay){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Action action = new Action("hide_loading", 1, null);
                    AppSDK.getInstance().sendActionFromNative(action);
                }
            }, 3 * 1000);
        }else{
            Action action = new Action("hide_loading", 1, null);
            AppSDK.getInstance().sendActionFromNative(action);
        }

    }

    /**
     * Created in onCreate after the touch listener that reads it; this order works because touches
     * only arrive once onCreate has returned.
     */
    private GestureDetector detector;

    /**
     * Runs before onCreate and uses the SDK's current activity context. setCancelable(false) stops
     * the back key and outside taps from closing the dialog; in this class only the close button
     * and a successful verification call dismiss().
     */
    public RealNameAuthDialog(Action action) {
        super(AppSDK.getInstance().getActContext(), R.style.DlgTheme);
        setCancelable(false);
        // false is the default passed in, so the close button shows unless the extra asks to hide
        // it.
        isHiddenClose = SafeMap.transformTo(action.extra, "isHiddenClose", false);
        currentAction = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname_auth);

        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        descText = (TextView) findViewById(R.id.textView);
        inputName = (EditText) findViewById(R.id.inputName);
        inputId = (EditText) findViewById(R.id.inputId);
        submit = (Button) findViewById(R.id.submit);
        total = (LinearLayout) findViewById(R.id.total);

        closeBtn.setOnClickListener(clickListener);
        //根据参数隐藏或显示关闭按钮
        if (isHiddenClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        submit.setOnClickListener(clickListener);

        inputId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the ID field to the neutral border and clears its red error
                // state. The name field has no such watcher and changes only on the next submit.
                inputId.setBackground(AppSDK.getInstance().getActContext().getDrawable(R.drawable.button_border));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        total.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The copy keeps the original event's view-relative coordinates intact; it carries
                // raw screen coordinates to the detector and is recycled after use.
                MotionEvent screenEvent = MotionEvent.obtain(event);
                screenEvent.setLocation(event.getRawX(), event.getRawY());
                boolean handled = detector.onTouchEvent(screenEvent);
                screenEvent.recycle();
                return handled;
            }
        });

        detector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes onTouch consume the down event, so the layout
                // keeps receiving the rest of the gesture, which double-tap detection needs.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //双击复制uniqueId
                CombSdkInfo sdkInfo = Utils.getObjectByKey("sdk_info", CombSdkInfo.class);
                if(sdkInfo!=null){
                    // String.valueOf turns the id into text whatever its type; this reads
                    // sdk_info, not the envCombSdkInfo uniqueId sent in the request.
                    String uniqueId = String.valueOf(sdkInfo.getUniqueId());
                    Utils.copyStr(AppSDK.getInstance().getActContext(),uniqueId);
                }
                // Returning false leaves the event unconsumed; the copy has already been made.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

    }
}
