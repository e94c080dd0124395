package com.lanbero.gamesdk.common.config;

import java.util.ArrayList;

/**
 * Login dialog settings.
 */
public class LoginConfig {
    private boolean dialogHiddenClose = false;
    private boolean showOtherLoginView = true;
    /** Login types in the order the dialog lists them; edited in place. */
    private final ArrayList<String> loginOrderConfig = new ArrayList<>();
    /** Login types the server offers. */
    private final ArrayList<String> netWorkLoginList = new ArrayList<>();

    public void setDialogHiddenClose(boolean dialogHiddenClose) {
        this.dialogHiddenClose = dialogHiddenClose;
    }

    public void setShowOtherLoginView(boolean showOtherLoginView) {
        this.showOtherLoginView = showOtherLoginView;
    }

    public boolean isShowOtherLoginView() {
        return showOtherLoginView;
    }

    public ArrayList<String> getLoginOrderConfig() {
        return loginOrderConfig;
    }

    public ArrayList<String> getNetWorkLoginList() {
        return netWorkLoginList;
    }
}
