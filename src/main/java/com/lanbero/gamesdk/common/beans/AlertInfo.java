package com.lanbero.gamesdk.common.beans;

/**
 * An anti-addiction notice to show to the player.
 */
public class AlertInfo {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
