/*
 * Serves as the base for activities that host a YouTube player, with each subclass supplying its
 * player through getPlayerProvider. When initialization fails with a user-recoverable error, the
 * library's error dialog is shown with request code 1. When a result with code 1 comes back, the
 * provider is initialized again with the API key resource. Any other failure shows a long toast
 * built from the error_player format string.
 */
package com.ixledex.banglatv.helper;

import android.content.Intent;
import android.widget.Toast;

import com.app.banglatv.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class YouTubePlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.error_player), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            getPlayerProvider().initialize(getResources().getString(R.string.youtube_api_key), this);
        }
    }
}
