// Stand-in for Google Sign-In's account picker screen (outside code, not shipped with this SDK). It
// picks nothing and finishes as a cancel; tests and the launcher play the user by answering the
// activity result instead (see GoogleSignIn for the result extras).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
