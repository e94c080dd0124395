// Stand-in for the barton GA analytics SDK (com.barton.log): see GASDKFactory.
package com.barton.log.manager;

public class GASDKManager {
    private static final GASDKManager INSTANCE = new GASDKManager();
    public boolean privacyAccepted;

    public static GASDKManager getInstance() {
        return INSTANCE;
    }

    public void acceptPrivacy() {
        privacyAccepted = true;
    }
}
