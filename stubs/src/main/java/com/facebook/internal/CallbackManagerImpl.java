// Stand-in for the Facebook SDK's CallbackManager implementation (outside code, not shipped with this
// SDK): one callback per request code, the latest registration winning.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManagerImpl implements CallbackManager {
    public enum RequestCodeOffset {
        Login, Share, Message;

        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /**
     * RESULT_CANCELED is a cancel; an "error" extra, or a result that success cannot build, is an
     * error; anything else is a success carrying what success built from the result intent.
     */
    public static <R> boolean deliver(FacebookCallback<R> callback, int resultCode, Intent data, Function<Intent, R> success) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        R result = data != null && data.hasExtra("error") ? null : success.apply(data);
        if (result == null) {
            callback.onError(new FacebookException(data != null && data.hasExtra("error") ? data.getStringExtra("error") : "no result"));
        } else {
            callback.onSuccess(result);
        }
        return true;
    }
}
