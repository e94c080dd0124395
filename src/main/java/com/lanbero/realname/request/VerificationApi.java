/*
 * Describes the ID-card authentication request to the anti-addiction server path, returning an
 * empty host and carrying no fields.
 */
package com.lanbero.realname.request;

import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;

public class VerificationApi implements IRequestServer, IRequestApi {


    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getApi() {
        return UrlConst.PATH_USER_CENTER_ID_CARD_VERIF;
    }
}
