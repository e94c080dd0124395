// Stand-in for Google Play services' ApiException (outside code, not shipped with this SDK): a failed call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
