/*
 * Stand-in for the YouTube Android Player API, which no registry serves: just the members that
 * this app calls, with a plain player that shows the id of the video it plays.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS here; the real enum also lists failures.
     */
    SUCCESS
}
