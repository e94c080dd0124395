package com.alritra.alonesdk.share;

import java.util.UUID;

/**
 * Base of the contents a game shares; each share carries its own track id for the share events.
 */
public class TyShareBaseContent {
    public String trackId = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{trackId=" + trackId + "}";
    }
}
