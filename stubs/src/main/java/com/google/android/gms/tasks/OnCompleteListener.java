// Stand-in for Google Play services' task completion listener (outside code, not shipped with this SDK).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
