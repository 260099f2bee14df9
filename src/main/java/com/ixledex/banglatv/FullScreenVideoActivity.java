/*
 * Plays one YouTube video full screen, using the id passed under the "yid" extra. onCreate starts
 * player initialization with this activity as the listener, and the success callback loads the
 * video unless the player restored its own state. When the activity was launched with the "push"
 * flag, back opens the splash screen instead of returning.
 */
package com.ixledex.banglatv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.banglatv.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixledex.banglatv.helper.YouTubePlayerBaseActivity;

public class FullScreenVideoActivity extends YouTubePlayerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);

        // Hide the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubePlayerView.initialize(getResources().getString(R.string.youtube_api_key), this);
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {

        // Returns the same view that onCreate initialized, so the base class works with that
        // player.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored)
            player.loadVideo(getIntent().getStringExtra("yid"));

    }

    @Override
    public void onBackPressed() {
        boolean isPush = getIntent().getBooleanExtra("push", false);

        if (isPush) {
            Intent intent = new Intent(FullScreenVideoActivity.this, Splash.class);
            startActivity(intent);
            finish();
        } else super.onBackPressed();
    }
}
