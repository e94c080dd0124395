// Stand-in for the Facebook SDK's ShareContent (outside code, not shipped with this SDK): what a share
// dialog posts.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }
}
