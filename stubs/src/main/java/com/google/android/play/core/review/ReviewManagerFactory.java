// Stand-in for Play In-App Review's ReviewManagerFactory (outside code, not shipped with this SDK). The
// review service it makes completes the request with a new ReviewInfo and the flow at once, as Play does
// when it decides not to show the review card; launchReviewFlow counts the flows launched.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    /** Review flows launched so far. */
    public static int flowsLaunched;

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                flowsLaunched++;
                return Tasks.forResult(null);
            }
        };
    }
}
