// Stand-in for the Facebook SDK's login and share screen (outside code, not shipped with this SDK).
// Started for result with extra "action" = "login" or "share"; it finishes as a cancel. Tests and the
// launcher play the user by answering the activity result (extras: see LoginManager and ShareDialog).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
