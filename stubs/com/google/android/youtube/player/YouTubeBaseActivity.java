// Stands in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player
// API, which can't be had: the plain activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
