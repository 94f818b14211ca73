// Stands in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube
// Android Player API, which can't be had: the outcome of initialising a player. The stand-in
// player always initialises, so only SUCCESS exists and nothing is there for the user to repair.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * No error has a resolution dialog here: null.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
