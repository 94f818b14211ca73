// Stands in for com.google.android.youtube.player.YouTubePlayer of the YouTube Android Player API,
// which can't be had: the player handed to OnInitializedListener, with the members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video of that id without starting it. */
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
