// Stand-in for the Facebook SDK's Sharer (outside code, not shipped with this SDK): the share result.
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
