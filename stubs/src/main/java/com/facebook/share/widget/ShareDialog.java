// Stand-in for the Facebook SDK's ShareDialog (outside code, not shipped with this SDK): a plain share
// service. show() starts FacebookActivity (extras "action" = "share", "link", "quote", "photos" = the
// picture count) for result with the Share request code. Its result: RESULT_CANCELED cancels; extra
// "error" fails with that message; anything else is a success whose Sharer.Result carries extra "post_id".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private static final int SHARE = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(SHARE, (resultCode, data) -> CallbackManagerImpl.deliver(
                callback, resultCode, data, result -> new Sharer.Result(result == null ? null : result.getStringExtra("post_id"))));
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(activity, FacebookActivity.class).putExtra("action", "share");
        if (content.getContentUrl() != null) {
            intent.putExtra("link", content.getContentUrl().toString());
        }
        if (content instanceof ShareLinkContent) {
            intent.putExtra("quote", ((ShareLinkContent) content).getQuote());
        } else if (content instanceof SharePhotoContent) {
            intent.putExtra("photos", ((SharePhotoContent) content).getPhotos().size());
        }
        activity.startActivityForResult(intent, SHARE);
    }
}
