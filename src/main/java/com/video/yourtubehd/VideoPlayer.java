/*
 * Full-screen activity that plays one YouTube video whose ID arrives in the KEY_VIDEOID intent
 * extra. onCreate reads the ID and initializes the player view with a key from Utils.getDevKey. On
 * success the video is loaded and the activity registers as the state listener, which hides the
 * progress bar when playback starts. If the user declines restricted content, the video is handed
 * to an external play intent and this activity finishes.
 */
package com.video.yourtubehd;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayer extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener, Constants {

    private String VIDEOID;

    private YouTubePlayerView mYouTubePlayerView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.player_youtube);
        // Null when the starting intent has no such extra.
        this.VIDEOID = this.getIntent().getStringExtra(KEY_VIDEOID);
        this.mYouTubePlayerView = (YouTubePlayerView) this.findViewById(R.id.player);
        this.mYouTubePlayerView.initialize(Utils.getDevKey(), this);
    }

    public boolean onCreateOptionsMenu(final Menu menu) {

        // Returning false keeps the options menu from being shown.
        return false;
    }

    public void onError(final YouTubePlayer.ErrorReason reason) {
        // Compares the enum constant's name as text. Any other error is ignored and the activity
        // stays open.
        if (reason.toString().equalsIgnoreCase("USER_DECLINED_RESTRICTED_CONTENT")) {
            this.startActivity(YouTubeIntents.createPlayVideoIntent(this.getApplicationContext(), this.VIDEOID));
            this.finish();
        }

    }

    /**
     * Failures are not reported, so the progress bar stays visible and no video plays.
     */
    public void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult result) {
    }

    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer player, final boolean wasRestored) {
        if (player != null) {
            // loadVideo loads the video and starts playing it right away.
            player.loadVideo(this.VIDEOID);
            player.setPlayerStateChangeListener(this);
        }

    }

    public void onLoaded(final String view) {
    }

    public void onLoading() {
    }

    public void onVideoEnded() {
    }

    public void onVideoStarted() {
        this.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }

    @Override
    public void onAdStarted() {

    }
}
