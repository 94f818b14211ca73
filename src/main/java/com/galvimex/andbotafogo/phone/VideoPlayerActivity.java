/*
 * Plays one YouTube video passed in as a parcelable extra. onCreate reads the extra and
 * initializes the player view with the API key from resources. On success the video's link is cued
 * unless the player restored its own state. A user-recoverable failure shows the library's error
 * dialog under PLAYER_REQUEST, and returning from it retries initialization through
 * getYouTubePlayerProvider.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.VideoFeed;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;

public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final String EXTRA_VIDEO = "extra_video";

    private static final int PLAYER_REQUEST = 6661;

    private YouTubePlayerView playerView;
    private VideoFeed video;

    public static void launch(Context context, VideoFeed video) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_VIDEO, video);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize(getString(R.string.api_youtube_key), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.VIDEO_DETAIL);
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // cueVideo loads the video without starting playback. It is skipped on restore so the
        // player keeps the video and position it already had.
        if (!wasRestored) {
            player.cueVideo(video.v_lnk);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Failures the user cannot recover from show nothing and leave the player empty.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, PLAYER_REQUEST).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLAYER_REQUEST) {
            // Retry initialization after returning from the error recovery dialog
            getYouTubePlayerProvider().initialize(getString(R.string.api_youtube_key), this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }
}
