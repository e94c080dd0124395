// Stand-in for the Facebook SDK's LoginManager (outside code, not shipped with this SDK): a plain login
// service. logInWithReadPermissions starts FacebookActivity (extra "permissions": the asked ones) for
// result with the Login request code. Its result: RESULT_CANCELED cancels; extra "error" fails with that
// message; otherwise extra "token" (required, else an error) with "user_id", "permissions" (granted,
// comma list; default the asked ones) and "expires_in" (long seconds; default 60 days) becomes the
// current access token and the login success.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final int LOGIN = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    private ArrayList<String> asked = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN,
                (resultCode, data) -> CallbackManagerImpl.deliver(callback, resultCode, data, this::login));
    }

    private LoginResult login(Intent data) {
        String token = data == null ? null : data.getStringExtra("token");
        if (token == null) {
            return null;
        }
        String granted = data.getStringExtra("permissions");
        long expiresIn = data.getLongExtra("expires_in", 60L * 24 * 3600);
        AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"),
                new LinkedHashSet<>(granted == null ? asked : Arrays.asList(granted.split(","))),
                System.currentTimeMillis() + expiresIn * 1000);
        AccessToken.setCurrentAccessToken(accessToken);
        return new LoginResult(accessToken);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        asked = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra("action", "login").putStringArrayListExtra("permissions", asked), LOGIN);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
