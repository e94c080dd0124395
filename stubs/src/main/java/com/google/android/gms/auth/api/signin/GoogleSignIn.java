// Stand-in for Google Sign-In's GoogleSignIn entry point (outside code, not shipped with this SDK): a
// plain sign-in service. The sign-in intent opens SignInActivity; its result intent carries the account
// the user chose as extras "id" (required), "email", "name", "photo" (a URL), "id_token" and
// "auth_code"; no "id" (or no intent, as on cancel) means no account. The last signed-in account is
// kept for this process until sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException("sign-in ended without an account"));
        }
        String photo = data.getStringExtra("photo");
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("name"), photo == null ? null : Uri.parse(photo),
                data.getStringExtra("id_token"), data.getStringExtra("auth_code"));
        return Tasks.forResult(lastAccount);
    }
}
