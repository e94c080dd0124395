// Stand-in for Play In-App Review's ReviewInfo (outside code, not shipped with this SDK): the opaque
// ticket that requestReviewFlow hands out and launchReviewFlow takes.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
