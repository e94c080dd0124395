// Stand-in for Google Play services' Tasks factory (outside code, not shipped with this SDK): the
// other stand-ins answer their calls with finished tasks made here.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
