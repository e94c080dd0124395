package com.alritra.alonesdk.share;

import android.graphics.Bitmap;

import java.util.UUID;

/**
 * Base of the contents a game shares; each share carries its own track id for the share events.
 * A picture (image) is shared as a photo, otherwise the link with its quote.
 */
public class TyShareBaseContent {
    public String trackId = UUID.randomUUID().toString();
    public String link;
    public String quote;
    public Bitmap image;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{trackId=" + trackId + ", link=" + link + ", quote=" + quote
                + ", image=" + (image != null) + "}";
    }
}
