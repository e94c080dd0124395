// Stand-in for Google Sign-In's GoogleSignInClient (outside code, not shipped with this SDK): see
// GoogleSignIn for how the sign-in activity answers.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** Starts SignInActivity, told what the game asked for. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class)
                .putExtra("id_token_client_id", options.idTokenClientId)
                .putExtra("auth_code_client_id", options.authCodeClientId)
                .putExtra("request_email", options.email);
    }

    /** Answers the last signed-in account without asking the user. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException("sign-in required"));
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
