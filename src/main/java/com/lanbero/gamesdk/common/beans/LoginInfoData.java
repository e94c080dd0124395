/*
 * Carries the text, icon, simplified name and white icon of one login entry, all set by the
 * constructor, plus a mutable integer state.
 */
package com.lanbero.gamesdk.common.beans;

public class LoginInfoData {

    /**
     * The fields are public as well as exposed through getters, so callers may also write them
     * directly.
     */
    public Integer icon;

    public void setWhite_icon(Integer white_icon) {
        this.white_icon = white_icon;
    }

    public void setSimplyName(String simplyName) {
        this.simplyName = simplyName;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Integer getWhite_icon() {
        return white_icon;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getSimplyName() {
        return simplyName;
    }

    public Integer white_icon;
    public String simplyName;
    public String text;
    public void setText(String text) {
        this.text = text;
    }
    public String getText() {
        return text;
    }
    public LoginInfoData(String text,Integer icon,String simplyName,Integer white_icon){
        this.text =  text;
        this.icon =  icon;
        this.simplyName =  simplyName;
        this.white_icon =  white_icon;
    }
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The constructor does not set this, so every new instance starts at state 0 until setState is
     * called.
     */
    private int state = 0;
}
