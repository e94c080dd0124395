package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

/**
 * Account, identity, payment and channel calls of the alone SDK. Each answer arrives through its
 * callback with error 0 and the method's success code, or a non-zero error and a failure code:
 * getIdentity 3, loginByIdentity 0, getLoginData 11, loginByToken 0, checkIdentity 5, bindSns 17,
 * pay 23.
 */
public interface AloneApi {

    void pay(PayReq req, Callback<String> callback);

    /** type is a channel name ("google", "facebook") or "tyGuest" for the device's guest identity. */
    void getIdentity(String type, HashMap<String, String> extras, Callback<IdentityInfo> callback);

    void loginByIdentity(IdentityInfo identity, Callback<LoginInfo> callback);

    /** data true when the identity already belongs to an account. */
    void checkIdentity(IdentityInfo identity, Callback<Boolean> callback);

    void bindSns(String userId, IdentityInfo identity, Callback<LoginInfo> callback);

    void logoutAccount(String type);

    /** data is a JSON list of the stored {type, token} login records, newest first ("" when none); all false keeps only the newest. */
    void getLoginData(boolean all, Callback<String> callback);

    void loginByToken(TokenInfo token, Callback<LoginInfo> callback);

    /** Hands a JSON command to a channel; a null callback and unknown channels are accepted. */
    void thirdExtendWithCallback(String channel, String jsonParams, Callback<String> callback);
}
