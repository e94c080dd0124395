package com.alritra.gamecenter.android.third;

import android.net.Uri;
import android.text.TextUtils;

import com.alritra.alonesdk.share.TyShareBaseContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Turns the game's share content into Facebook's: a picture becomes a photo post, otherwise a link
 * becomes a link post with its quote.
 */
public class ShareParseUtil {

    /** Throws IllegalArgumentException for content with neither a picture nor an http(s) link. */
    public static <T extends TyShareBaseContent> ShareContent getChannelContentByTy(T content) {
        if (content == null) {
            throw new IllegalArgumentException("share content is null");
        }
        if (content.image != null) {
            return new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(content.image).build()).build();
        }
        Uri link = TextUtils.isEmpty(content.link) ? null : Uri.parse(content.link);
        if (link == null || !("http".equals(link.getScheme()) || "https".equals(link.getScheme()))) {
            throw new IllegalArgumentException("no picture and no http(s) link to share: " + content.link);
        }
        return new ShareLinkContent.Builder().setContentUrl(link).setQuote(content.quote).build();
    }
}
