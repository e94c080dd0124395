/*
 * Singleton ShareService that forwards every share to the channel registered under the Facebook
 * client id in ThirdSDKManager, passing the caller's callback through unchanged.
 */
package com.alritra.alonesdk.share;

import com.alritra.alonesdk.internal.AlriTraClientID;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

public class ShareServiceImpl implements ShareService {
    private static final ShareServiceImpl INSTANCE = new ShareServiceImpl();

    public static ShareServiceImpl get() {
        return INSTANCE;
    }

    @Override
    public <T extends TyShareBaseContent> void share(T content, ShareResultCallback<T> callback) {
        ThirdSDKManager.get().share(AlriTraClientID.facebook, content, callback);
    }
}
