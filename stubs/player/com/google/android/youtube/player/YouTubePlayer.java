/*
 * Stand-in for the YouTube Android Player API, which no registry serves: just the members that
 * this app calls, with a plain player that shows the id of the video it plays.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    enum ErrorReason {
        /**
         * Two values here; the real enum has more.
         */
        NOT_PLAYABLE, USER_DECLINED_RESTRICTED_CONTENT
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
